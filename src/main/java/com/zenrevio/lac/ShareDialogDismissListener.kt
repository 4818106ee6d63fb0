/*
 * Stateless listener whose only action is closing the dialog that was clicked.
 */
package com.zenrevio.lac

import android.content.DialogInterface

internal object ShareDialogDismissListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
