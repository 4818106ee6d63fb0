/*
 * Dismisses the AlertDialog given at construction when the view is clicked; the view is ignored.
 */
package com.zenrevio.lac

import android.app.AlertDialog
import android.view.View

internal class LogoutCancelListener(private val alertDialogMain: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        alertDialogMain.dismiss()
    }
}
