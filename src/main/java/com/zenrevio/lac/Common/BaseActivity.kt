/*
 * An open, empty AppCompatActivity that other activities can extend.
 */
package com.zenrevio.lac.Common

import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity()
