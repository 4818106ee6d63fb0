/*
 * Covers the launcher activity. With no session it goes to LoginActivity and saves the device's
 * ANDROID_ID. With a stored session the home screen shows the account's email.
 */
package com.zenrevio.lac

import android.provider.Settings
import com.zenrevio.lac.Common.utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Test
    fun freshInstallOpensLoginAndStoresDeviceId() {
        // A known value goes into the secure settings, so the stored device id can be compared
        // exactly.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-42")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        next(main, LoginActivity::class.java)
        assertTrue(main.isFinishing)
        assertEquals("device-42", pref(utils.sp_device_id, utils.sp_name))
    }

    @Test
    fun storedSessionOpensHome() {
        signIn("launch-1")
        assertTrue(pref(utils.sp_token).isNotEmpty())
        val home = launchHome().get()
        assertEquals("launch-1@mail.test", home.tvemail_Nav.text.toString())
    }
}
