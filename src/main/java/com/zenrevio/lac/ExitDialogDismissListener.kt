/*
 * Stateless singleton dialog button listener that just dismisses the clicked dialog.
 */
package com.zenrevio.lac

import android.content.DialogInterface

internal object ExitDialogDismissListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
