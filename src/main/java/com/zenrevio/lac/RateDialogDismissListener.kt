/*
 * Dismisses whichever dialog it is attached to when clicked; holds no state.
 */
package com.zenrevio.lac

import android.content.DialogInterface

internal object RateDialogDismissListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
