/*
 * Holds two private string keys in a file-level class named Intro2FragmentKt.
 */
@file:JvmName("Intro2FragmentKt")

package com.zenrevio.lac.fragments

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
