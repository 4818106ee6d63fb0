/*
 * Singleton dialog button listener that dismisses its dialog and ignores which button fired.
 */
package com.zenrevio.lac

import android.content.DialogInterface

internal object PurchaseDialogDismissListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
