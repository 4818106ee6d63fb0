/*
 * Checks the home screen's confirmation dialogs and the force-update dialog under Robolectric. The
 * confirm helper empties the activity's record of started activities before it presses the latest
 * alert's positive button, so the intent it returns belongs to that press alone. The first test
 * runs rate, share and exit through it in turn. The second test calls ForceUpdateAsync's
 * onPostExecute by reflection with chosen store versions. It compares the latest dialog before and
 * after each call to tell whether a new one was shown.
 */
package com.zenrevio.lac

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    /** Presses the positive button of the alert dialog shown last and returns the activity it starts. */
    private fun confirm(home: HomeActivity): Intent? {
        // Takes every earlier start off the queue; otherwise a start left over from a previous
        // step would be returned as this press's result.
        while (shadowOf(home).nextStartedActivity != null) Unit
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The exit dialog starts nothing, so a finishing activity also ends the wait; confirm then
        // returns null, and the exit step ignores that.
        waitFor("button handled") { shadowOf(home).peekNextStartedActivity() != null || home.isFinishing }
        return shadowOf(home).nextStartedActivity
    }

    /**
     * Collects the text of every TextView under view, depth first, so the update dialog's title
     * and button labels can be checked without knowing its layout ids.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun rateOpensStoreShareSendsTextAndBackOnHomeAsksToExit() {
        signIn("DialogsTest-r")
        val home = launchHome().get()
        home.findViewById<View>(R.id.relative_rate).performClick()
        val rate = confirm(home)!!
        assertEquals(Intent.ACTION_VIEW, rate.action)
        assertEquals("market://details?id=com.zenrevio.lac", rate.dataString)

        home.findViewById<View>(R.id.relative_Share).performClick()
        val share = confirm(home)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.isNotEmpty())

        home.onBackPressed()
        val exit: AlertDialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Application Exit", shadowOf(exit).title.toString())
        confirm(home)
        assertTrue(home.isFinishing)
    }

    @Test
    fun forceUpdateDialogOnlyWhenStoreVersionIsNewer() {
        signIn("DialogsTest-u")
        val home = launchHome().get()
        // onPostExecute is looked up with a String parameter and made accessible, so the dialog
        // decision runs at once without the background store lookup.
        val onPostExecute = HomeActivity.ForceUpdateAsync::class.java.getDeclaredMethod("onPostExecute", String::class.java)
        onPostExecute.isAccessible = true
        val before = ShadowDialog.getLatestDialog()

        // The constructor takes the installed version and invoke passes the store version. Equal
        // pairs ("1.0"/"1.0", "1.0.1"/"1.0.1") must show nothing, so the latest dialog stays the
        // same object.
        onPostExecute.invoke(home.ForceUpdateAsync("1.0", home), "1.0")
        onPostExecute.invoke(home.ForceUpdateAsync("1.0.1", home), "1.0.1")
        assertSame(before, ShadowDialog.getLatestDialog())

        // A store version of "2.0" above the installed "1.0" must open a new dialog.
        onPostExecute.invoke(home.ForceUpdateAsync("1.0", home), "2.0")
        val update = ShadowDialog.getLatestDialog()
        assertNotSame(before, update)
        assertTrue(update.isShowing)
        assertTrue(texts(update.window!!.decorView).containsAll(listOf("Update Available", "Yes", "Later")))
    }
}
