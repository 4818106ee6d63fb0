/*
 * Tests how the home screen reads the device location. A last known GPS fix, or a later update, is
 * stored as latitude, longitude and geocoded country. With no provider enabled, the app asks for
 * the location settings, and a point with no country stores an empty one. DeviceGeocoder replaces
 * Geocoder for the whole class through @Config and answers from a shared companion field, which
 * each test sets before launching home. grantLocation grants the permissions before every test.
 */
package com.zenrevio.lac

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zenrevio.lac.Common.utils
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LocationTest.DeviceGeocoder::class])
class LocationTest {
    /** The device's geocoder. Robolectric's ShadowGeocoder keeps its answer per instance, and the
     *  app makes a new Geocoder on every lookup, so this one answers [country] for every instance. */
    @Implements(Geocoder::class)
    class DeviceGeocoder {
        /**
         * Shared by every Geocoder instance and kept between tests until set again; null gives an
         * Address without a country name.
         */
        companion object { var country: String? = "" }

        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
            listOf(Address(Locale.UK).apply { countryName = country })
    }

    /**
     * A getter, so each use reads the shadow of the application's current LocationManager.
     */
    private val locations get() = shadowOf(app.getSystemService(LocationManager::class.java))

    /**
     * Sets the fix time; the update uses 2000, later than the 1000 of the last known fix.
     */
    private fun fix(lat: Double, lng: Double, time: Long) =
        Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng; this.time = time }

    /** Turns GPS on with [lat], [lng] as its last known fix. */
    private fun lastKnownGpsFix(lat: Double, lng: Double) {
        locations.setLocationEnabled(true)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(lat, lng, 1000))
    }

    /** The location-settings screens [home] started for a result (the shared record also holds plain starts). */
    private fun settingsRequests(home: Activity) = generateSequence { shadowOf(home).nextStartedActivityForResult }
        .filter { it.intent.action == Settings.ACTION_LOCATION_SOURCE_SETTINGS }.toList()

    @Before
    fun grantLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    @Test
    fun lastLocationFillsPlaceAndCountryAndUpdatesFollow() {
        signIn("LocationTest-1")
        lastKnownGpsFix(53.35, -6.26)
        DeviceGeocoder.country = "Ireland"
        val home = launchHome().get()
        waitFor("location stored") { pref(utils.sp_country) == "Ireland" }
        // Coordinates are stored in the Double's string form: 53.35 becomes "53.35" and -40.0
        // becomes "-40.0".
        assertEquals("53.35", pref(utils.sp_lat))
        assertEquals("-6.26", pref(utils.sp_long))
        // With GPS enabled, no settings screen is requested.
        assertEquals(0, settingsRequests(home).size)
        assertEquals("Ireland", openCreateCandle(home).etCountry.text.toString())

        DeviceGeocoder.country = "France"
        locations.simulateLocation(fix(48.85, 2.35, 2000))
        waitFor("location update") { pref(utils.sp_country) == "France" }
    }

    @Test
    fun noProviderEnabledAsksForTheLocationSettings() {
        signIn("LocationTest-2")
        locations.setLocationEnabled(false)
        val home = launchHome().get()
        // single fails if launching made no settings request or made more than one.
        val request = settingsRequests(home).single()
        assertEquals(1, request.requestCode)

        // Turned down: the app explains and, on ALLOW, asks again.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Allow Location to be access for app to allow to add your candle from your country.",
            ask.findViewById<TextView>(android.R.id.message)!!.text.toString())
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The first request was already taken off the record by the earlier call, so any match
        // here is the new one.
        waitFor("asked again") { settingsRequests(home).any { it.requestCode == 1 } }
    }

    @Test
    fun aPointWithNoCountryStoresNoneAndClosingBeforeConnectingIsFine() {
        signIn("LocationTest-3")
        lastKnownGpsFix(30.0, -40.0)
        DeviceGeocoder.country = null // at sea
        launchHome()
        // The stored longitude shows the fix was handled; the country read next must then be empty
        // rather than missing.
        waitFor("location stored") { pref(utils.sp_long) == "-40.0" }
        assertEquals("", pref(utils.sp_country))

        // With the permissions denied, home is created and then paused, stopped and destroyed; the
        // test passes if this teardown does not throw.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        launchHome().pause().stop().destroy()
    }
}
