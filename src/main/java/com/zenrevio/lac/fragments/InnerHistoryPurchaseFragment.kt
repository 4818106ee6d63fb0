package com.zenrevio.lac.fragments

/**
 * These keys are private to this file, so they cannot clash with others of the same name.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
