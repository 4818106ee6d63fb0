/*
 * Text watcher whose three callbacks all do nothing, so attaching it leaves the field and its text
 * unchanged.
 */
package com.zenrevio.lac.fragments

import android.text.Editable
import android.text.TextWatcher

class SearchTextWatcher : TextWatcher {
    override fun afterTextChanged(editable: Editable) {


    }

    override fun beforeTextChanged(
        charSequence: CharSequence,
        start: Int,
        count: Int,
        after: Int
    ) {

    }

    override fun onTextChanged(
        s: CharSequence,
        start: Int,
        before: Int,
        count: Int
    ) {


    }
}
