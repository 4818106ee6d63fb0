/*
 * Drives the app under Robolectric against the in-memory backend server from TestSupport to check
 * the notification sound switch, logout and the status 555 session end, each from sign-in through
 * HomeActivity. Each test signs in with its own account id, so each gets its own user on the one
 * server the class loader shares. The tests read the app's shared preferences with pref to see the
 * token and sound setting, and overwrite the token with utils.store_pref to send one the server
 * does not know. answeringEveryCall briefly points Retrofit at a server that answers everything
 * with 503, to show that failures change neither the preferences nor the session.
 */
package com.zenrevio.lac

import android.view.View
import android.widget.EditText
import com.zenrevio.lac.Common.utils
import com.zenrevio.lac.fragments.SupportFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SessionTest {
    /** Starts the app to home and waits for its calls: the stored sound setting is restored without set_sound's call. */
    private fun startWithoutSoundCall(): HomeActivity {
        val toasts = ShadowToast.shownToastCount()
        val home = launchHome().get()
        val lastDialog = ShadowDialog.getLatestDialog()
        // Waits for the most recent dialog to close before counting toasts, so any toast from the
        // startup answers is already counted.
        waitFor("home calls") { !lastDialog.isShowing }
        assertEquals(toasts, ShadowToast.shownToastCount()) // set_sound would toast its answer
        return home
    }

    @Test
    fun soundSwitchIsStoredAndRestoredWithoutACall() {
        signIn("SessionTest-sound")
        val home = startWithoutSoundCall()
        assertTrue(home.switchNotification.isChecked)
        home.switchNotification.performClick()
        // The preference is written once the call's answer has run on the main looper, so the
        // check has to wait for it.
        waitFor("sound stored") { pref(utils.notification_sound_on_off) == "Off" }
        assertFalse(startWithoutSoundCall().switchNotification.isChecked)
        // The same id finds the same server user, whose sound field the earlier switch changed.
        signIn("SessionTest-sound") // the server kept the setting
        assertEquals("Off", pref(utils.notification_sound_on_off))
    }

    @Test
    fun logoutAfterConfirmEndsTheSessionCancelKeepsIt() {
        signIn("SessionTest-logout")
        val token = pref(utils.sp_token)
        val home = launchHome().get()
        home.findViewById<View>(R.id.relative_Logout).performClick()
        val popup = ShadowAlertDialog.getLatestAlertDialog()
        // Cancel must close the popup without logging out, so the stored token stays as it was.
        popup.findViewById<View>(R.id.logoutpopup_cancel).performClick()
        assertFalse(popup.isShowing)
        assertEquals(token, pref(utils.sp_token))

        home.findViewById<View>(R.id.relative_Logout).performClick()
        ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.logoutbtn).performClick()
        waitFor("logout") { home.isFinishing }
        next(home, LoginActivity::class.java)
        assertEquals("", pref(utils.sp_token))

        // Logout removed this token from the server's usersByToken, so putting it back makes
        // home's first call answer status 555.
        utils.store_pref(utils.sp_common, app, utils.sp_token, token) // the old token is refused now
        val again = launchHome().get()
        waitFor("status 555") { again.isFinishing }
        next(again, LoginActivity::class.java)
    }

    @Test
    fun status555ClearsTheSessionAndOpensLogin() {
        signIn("SessionTest-expired")
        val home = launchHome().get()
        // Waits for home's quote answer so the startup calls are finished before the token is
        // replaced, leaving the support message as the call that meets status 555.
        waitFor("quote") { pref(utils.sp_quoteDATE).isNotEmpty() }
        utils.store_pref(utils.sp_common, app, utils.sp_token, "dropped-by-server")
        home.findViewById<View>(R.id.relative_support).performClick()
        waitFor("support") { shown(home) is SupportFragment }
        home.findViewById<EditText>(R.id.etMsg_support).setText("Hello")
        home.findViewById<View>(R.id.btn_Support).performClick()
        waitFor("status 555") { home.isFinishing }
        next(home, LoginActivity::class.java)
        // Status 555 empties the whole sp_common file, not only the token.
        assertTrue(app.getSharedPreferences(utils.sp_common, 0).all.isEmpty())
    }

    @Test
    fun errorAnswersKeepTheSoundSettingAndTheSession() {
        signIn("SessionTest-error")
        val home = startWithoutSoundCall()
        // Each call gets a 503 with no body, so the switch's failed call must leave the stored
        // "On".
        answeringEveryCall(503) { home.switchNotification.performClick() }
        assertEquals("On", pref(utils.notification_sound_on_off))

        answeringEveryCall(503) {
            home.findViewById<View>(R.id.relative_Logout).performClick()
            ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.logoutbtn).performClick()
        }
        assertFalse(home.isFinishing)
        assertTrue(pref(utils.sp_token).isNotEmpty())
    }
}
