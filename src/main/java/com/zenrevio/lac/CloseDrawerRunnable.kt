/*
 * Closes the start-side drawer of the static HomeActivity.homeActivity instance when run.
 */
package com.zenrevio.lac

import android.view.Gravity

internal object CloseDrawerRunnable : Runnable {
    override fun run() {
        HomeActivity.homeActivity.drawer.closeDrawer(Gravity.START)
    }
}
