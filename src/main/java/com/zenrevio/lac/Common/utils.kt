/*
 * Shared helpers and app-wide state, all held in a companion object: preference key names, a flag
 * for a slide-up panel, a fragment stack, and helpers for fragment swaps, view animations, reverse
 * geocoding, timezone text and date reformatting. Each preference helper opens the file named by
 * its sp_name argument in private mode. The panel helpers keep is_open in step with the panel's
 * visibility. changefragment_round relies on fragmentStack already holding the fragment that
 * frame_container_home currently shows.
 */
package com.zenrevio.lac.Common

import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.location.Address
import android.view.View
import android.view.animation.AnimationUtils
import android.location.Geocoder
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.zenrevio.lac.R
import com.zenrevio.lac.Retrofit.home.GetDataItem

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.GregorianCalendar
import java.util.Stack
import java.util.TimeZone

import kotlin.math.abs

class utils {

    companion object {
        /**
         * Must be assigned before it is first read, or Kotlin throws
         * UninitializedPropertyAccessException.
         */
        lateinit var list: List<GetDataItem>
        var menuid: Int = 0
        /**
         * Used as a preferences file name: wakeupreciever reads notification_sound_on_off from the
         * file named by this value.
         */
        var sp_common: String
        var sp_email: String
        var sp_name: String
        var sp_ids: String
        var sp_profile: String
        var sp_total_candle: String
        var notification_sound_on_off: String
        var sp_socialid: String
        var sp_token: String
        var sp_firebase_token: String
        var sp_isfree: String
        var sp_lat: String
        var sp_long: String
        var sp_device_id: String
        var sp_country: String
        var licence_key: String
        /**
         * Holds the fragments added to frame_container_home by changefragment_round, newest on
         * top. It starts empty in init.
         */
        var fragmentStack: Stack<Fragment>

        /**
         * Set to true only by show_view and to false only by hide_view.
         */
        var is_open = false
        var selected_img: String = ""
        var sp_quoteId: String
        var sp_quoteTXT: String
        var sp_quoteDATE: String
        var sp_expiredate: String

        var sp_IsAlarm: String
        var sp_Listtype: String

        init {

            sp_common = "sp_common"
            sp_email = "sp_email"
            sp_name = "sp_name"
            sp_socialid = "sp_socialid"
            sp_ids = "sp_ids"
            sp_token = "sp_token"
            sp_profile = "sp_profile"
            sp_total_candle = "sp_total_candle"
            notification_sound_on_off = "notification_sound_on_off"
            sp_firebase_token = "sp_firebase_token"
            sp_isfree = "sp_isfree"
            sp_lat = "sp_lat"
            sp_long = "sp_long"
            sp_device_id = "sp_device_id"
            sp_country = "sp_country"

            licence_key =
                "YOUR_BASE64_LICENSE_KEY"
            fragmentStack = Stack()
            sp_quoteId = "quote_Id"
            sp_quoteTXT = "quotetxt"
            sp_quoteDATE = "quotedate"
            sp_expiredate = "expiredate"
            sp_IsAlarm = "is_alarm"
            sp_Listtype = "list_type"

        }


        /**
         * Starts bottom_down on the panel, then sets both views GONE in the same call, so is_open
         * turns false before the animation ends.
         */
        fun hide_view(activity: FragmentActivity?, linear: LinearLayout, view: View) {

            linear.startAnimation(
                AnimationUtils.loadAnimation(
                    activity,
                    R.anim.bottom_down
                )
            )
            linear.visibility = View.GONE
            view.visibility = View.GONE
            is_open = false
        }

        /**
         * Mirror of hide_view: plays bottom_up, makes both views visible and sets is_open to true.
         */
        fun show_view(activity: FragmentActivity?, linear: LinearLayout, view: View) {
            linear.startAnimation(
                AnimationUtils.loadAnimation(
                    activity,
                    R.anim.bottom_up
                )
            )
            linear.visibility = View.VISIBLE
            view.visibility = View.VISIBLE
            is_open = true

        }


        /**
         * Returns the first address's countryName. It returns "" when there are no results, the
         * first has no country (a point at sea), or the Geocoder throws IOException, for example
         * when the service is unavailable.
         */
        fun getCountryname(latitude: Double, longitude: Double, context: Context): String {
            val gcd = Geocoder(context)

            val addresses: List<Address>

            try {
                addresses = gcd.getFromLocation(latitude, longitude, 1)
                return if (addresses.isNotEmpty()) {
                    addresses[0].countryName ?: ""
                } else ""
            } catch (ignored: IOException) {
            }

            return ""
        }

        /**
         * Replaces the fragment in frame_container_home without adding to the back stack, so Back
         * does not return to the old fragment. commitAllowingStateLoss lets the commit run after
         * state is saved, but the change may be lost if the activity is recreated. With a null
         * activity every step is skipped.
         */
        fun changefragment(activity: FragmentActivity?, fragment: Fragment) {

            val fragmentManager: FragmentManager? = activity?.supportFragmentManager
            val fragmentTransaction: FragmentTransaction? =
                fragmentManager?.beginTransaction()
            fragmentTransaction?.replace(
                R.id.frame_container_home,
                fragment
            )

            fragmentTransaction?.commitAllowingStateLoss()
        }

        /**
         * Same as changefragment but targets frame_container_Intro and adds the replace to the
         * back stack, so Back undoes it.
         */
        fun changefragment_Intro(activity: FragmentActivity?, fragment: Fragment) {

            val fragmentManager: FragmentManager? = activity?.supportFragmentManager
            val fragmentTransaction: FragmentTransaction? =
                fragmentManager?.beginTransaction()
            fragmentTransaction?.replace(
                R.id.frame_container_Intro,
                fragment
            )
            fragmentTransaction?.addToBackStack(null)
            fragmentTransaction?.commitAllowingStateLoss()
        }


        fun animation_start(
            activity: FragmentActivity?,
            animation: Int,
            duration: Long,
            view: View,
            isbounce: Boolean
        ) {
            // This local shadows the resource-id parameter, so from here on animation is the
            // loaded Animation object.
            val animation =
                AnimationUtils.loadAnimation(activity, animation)
            animation.duration =
                duration
            view.animation = animation
            view.animate()
            // The interpolator is set after the animation is attached but before start, so it
            // applies to this run.
            if (isbounce) {
                val interpolator = MyBounceInterpolator(0.2, 20.0)
                animation.interpolator = interpolator
            }
            animation.start()
        }


        /**
         * Adds the new fragment instead of replacing, so the hidden ones keep their views and
         * state. It hides the current top of fragmentStack and pushes the new fragment.
         * lastElement throws EmptyStackException on an empty stack, so the stack must be seeded
         * first.
         */
        fun changefragment_round(activity: FragmentActivity?, fragment: Fragment) {
            val fragmentManager: FragmentManager? = activity?.supportFragmentManager
            val fragmentTransaction: FragmentTransaction? =
                fragmentManager?.beginTransaction()
            fragmentTransaction?.add(R.id.frame_container_home, fragment)
            fragmentStack.lastElement().onPause()
            fragmentTransaction?.hide(fragmentStack.lastElement())
            fragmentStack.push(fragment)
            fragmentTransaction?.commitAllowingStateLoss()
        }



        /**
         * apply writes to disk in the background, but a later get_pref still sees the value at
         * once because the in-memory copy is updated first.
         */
        fun store_pref(sp_name: String, context: Context, key: String, value: String) {
            val editor = context.getSharedPreferences(sp_name, MODE_PRIVATE).edit()
            editor.putString(key, value).apply()
        }


        fun delete_from_pref(sp_name: String, context: Context, key: String) {
            val editor = context.getSharedPreferences(sp_name, MODE_PRIVATE).edit()
            editor.remove(key).apply()
        }

        fun containes_pref(sp_name: String, context: Context, key: String): Boolean {
            val prefs = context.getSharedPreferences(sp_name, MODE_PRIVATE)
            return prefs.contains(key)
        }

        fun clear_pref(sp_name: String, context: Context) {
            val editor = context.getSharedPreferences(sp_name, MODE_PRIVATE).edit()
            editor.clear().apply()
        }


        /**
         * A missing key yields the empty default instead of null.
         */
        fun get_pref(sp_name: String, context: Context, key: String): String {
            val prefs = context.getSharedPreferences(sp_name, MODE_PRIVATE)
            return prefs.getString(key, "")!!
        }


        /**
         * Uses the default zone's offset at the current instant, so daylight saving is included.
         * For offsetMillis −16200000, offsetMin is −270, so −270/60 gives 4 and −270%60 gives 30,
         * producing GMT-04:30. abs is needed because both parts are negative west of GMT.
         */
        val currentTimezoneOffset: String
            get() {
                val tz = TimeZone.getDefault()
                val offsetMillis = tz.getOffset(GregorianCalendar.getInstance(tz).timeInMillis).toLong()
                val offsetMin = (offsetMillis / 60000).toInt()
                var offset = "GMT"
                offset += if (offsetMillis >= 0) "+" else "-"
                offset += String.format("%02d:%02d", abs(offsetMin / 60), abs(offsetMin % 60))
                return offset
            }


        fun convertDate(datetime: String): String {
            // The 0 characters are not pattern letters, so "00:00:00" must match literally. Input
            // with any other time part makes parse throw ParseException.
            val sdf = SimpleDateFormat("yyyy-MM-dd 00:00:00")
            val date: Date = sdf.parse(datetime)

            // MMM is a short month name in the default locale, so the output text depends on
            // device language.
            val sdf1 = SimpleDateFormat("dd-MMM-yyyy")
            return sdf1.format(date)
        }


    }

}
