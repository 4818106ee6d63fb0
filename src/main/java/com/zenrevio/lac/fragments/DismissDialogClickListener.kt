/*
 * Closes the alert dialog it was given whenever the view it is attached to is clicked.
 */
package com.zenrevio.lac.fragments

import android.app.AlertDialog
import android.view.View

class DismissDialogClickListener(val alertDialogMain: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        alertDialogMain.dismiss()
    }
}
