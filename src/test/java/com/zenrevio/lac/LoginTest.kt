/*
 * Tests sign-in from LoginActivity with Google and Facebook. answerGoogleSignIn taps the Google
 * button and hands the given intent back as the result of the sign-in screen it started.
 * newLoginScreen reads Backend.server before it builds the activity. A Google result with no
 * account must leave the screen open with nothing stored, while a full account stores the profile
 * and defaults and opens the intro. Facebook results are checked for their profile fields, and a
 * 503 answer must keep the login screen open.
 */
package com.zenrevio.lac

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.facebook.CallbackManager
import com.zenrevio.lac.Common.utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Taps img_google on [login] and answers the host's sign-in screen with [account]. */
internal fun answerGoogleSignIn(login: LoginActivity, account: Intent) {
    login.findViewById<View>(R.id.img_google).performClick()
    // nextStartedActivity is the sign-in intent the tap just started; receiveResult hands account
    // back to the activity as RESULT_OK.
    shadowOf(login).receiveResult(shadowOf(login).nextStartedActivity, Activity.RESULT_OK, account)
}

internal fun newLoginScreen(): LoginActivity {
    // The value is not used; only reading it matters, and it happens before the activity is built.
    Backend.server
    return Robolectric.buildActivity(LoginActivity::class.java).setup().get()
}

/**
 * The order matters, because stored values are compared by position: name, email, social id,
 * photo.
 */
private val sessionKeys = listOf(utils.sp_name, utils.sp_email, utils.sp_socialid, utils.sp_profile)

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Test
    fun googleSignInStoresTheAccountAndOpensIntro() {
        val login = newLoginScreen()
        answerGoogleSignIn(login, Intent()) // the host answers without an account
        // Running the main looper lets any pending start or finish happen before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(login.isFinishing)
        assertNull(shadowOf(login).nextStartedActivity)
        assertEquals("", pref(utils.sp_token))

        answerGoogleSignIn(login, Intent().putExtra("id", "LoginTest-g").putExtra("displayName", "Grace")
            .putExtra("email", "grace@mail.test").putExtra("photoUrl", "http://pics.test/grace.png"))
        waitFor("login") { login.isFinishing }
        next(login, IntroActivity::class.java)
        // Besides the account fields, a new Google user gets total_candle "5", isfree "1" and
        // notification sound "On".
        assertEquals(listOf("Grace", "grace@mail.test", "LoginTest-g", "http://pics.test/grace.png", "5", "1", "On"),
            (sessionKeys + listOf(utils.sp_total_candle, utils.sp_isfree, utils.notification_sound_on_off)).map { pref(it) })
        assertTrue(pref(utils.sp_token).isNotEmpty())
    }

    @Test
    fun facebookSignInReadsTheGraphProfileAndOpensIntro() {
        val login = newLoginScreen()
        login.findViewById<View>(R.id.img_facebook).performClick()
        val request = shadowOf(login).nextStartedActivityForResult
        // The tap must start the Facebook login with CallbackManager's login request code, and the
        // result is given back for that same intent.
        assertEquals(CallbackManager.LOGIN_REQUEST_CODE, request.requestCode)
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("id", "LoginTest-fb")
            .putExtra("name", "Finn").putExtra("email", "finn@mail.test").putExtra("picture", "http://pics.test/finn.jpg"))
        waitFor("login") { login.isFinishing }
        next(login, IntroActivity::class.java)
        assertEquals(listOf("Finn", "finn@mail.test", "LoginTest-fb", "http://pics.test/finn.jpg"), sessionKeys.map { pref(it) })
        assertTrue(pref(utils.sp_token).isNotEmpty())
    }

    @Test
    fun errorAnswerKeepsTheLoginScreenAndFacebookWithoutEmailStillSignsIn() {
        val login = newLoginScreen()
        answeringEveryCall(503) {
            // The Google result arrives while every call answers 503; the screen stays open and no
            // token is stored.
            answerGoogleSignIn(login, Intent().putExtra("id", "LoginTest-e").putExtra("displayName", "Eve").putExtra("email", "eve@mail.test"))
        }
        assertFalse(login.isFinishing)
        assertEquals("", pref(utils.sp_token))

        login.findViewById<View>(R.id.img_facebook).performClick()
        shadowOf(login).receiveResult(shadowOf(login).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra("id", "LoginTest-fb-noemail").putExtra("name", "Nia"))
        waitFor("login") { login.isFinishing }
        next(login, IntroActivity::class.java)
        // take(3) leaves out the photo key, since no picture was given.
        assertEquals(listOf("Nia", "", "LoginTest-fb-noemail"), sessionKeys.take(3).map { pref(it) })
    }
}
