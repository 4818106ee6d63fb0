/*
 * Declares two private string key constants, visible only inside this file.
 */
@file:JvmName("AboutFragmentKt")

package com.zenrevio.lac.fragments

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
