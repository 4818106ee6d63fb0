package com.zenrevio.lac.fragments

/**
 * These keys repeat the names in MapFragment; being private, each file keeps its own copy.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
