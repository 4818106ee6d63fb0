/*
 * Collects a candle request (name, message, initials, country, chosen candle picture and start
 * date) and posts it to the server. onCreateView binds the views, fills country and name from
 * stored preferences and wires the date picker, the picture grid and the submit button. The picked
 * picture is kept in the shared utils.selected_img, which CandleAdapter writes and is_validate and
 * send_data read. Submitting runs is_validate, then send_data, whose answer updates the stored
 * candle total and free flag before leaving the screen. onCreateView must run first, since the
 * other methods use the lateinit views it assigns.
 */
package com.zenrevio.lac.fragments

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.messaging.FirebaseMessaging
import com.zenrevio.lac.Common.utils
import com.zenrevio.lac.HomeActivity
import com.zenrevio.lac.LoginActivity
import com.zenrevio.lac.R
import com.zenrevio.lac.Retrofit.ApiService
import com.zenrevio.lac.Retrofit.apiclient
import com.zenrevio.lac.Retrofit.login.Response
import dmax.dialog.SpotsDialog
import retrofit2.Call
import retrofit2.Callback
import java.util.Calendar

class CreateCandleFragment : Fragment() {
    private var mSnackBar: Snackbar? = null
    lateinit var gif1: ImageView
    lateinit var gif2: ImageView
    lateinit var gif3: ImageView
    lateinit var gif4: ImageView
    lateinit var btn_Prayer: TextView
    lateinit var menuIcon: ImageView
    lateinit var dialog: Dialog
    lateinit var tv_add: TextView
    lateinit var etCountry: EditText
    lateinit var etUsername: EditText
    lateinit var etInitial: EditText
    lateinit var etFeelFree: EditText
    lateinit var etstartdate: EditText
    lateinit var etenddate: EditText
    /**
     * Written only by the date picker listener; send_data reads the two date text fields instead,
     * so these hold nothing until a date is picked.
     */
    lateinit var startdate: String
    lateinit var enddate: String
    lateinit var tvSelect_image: ImageView
    lateinit var apiInterface: ApiService
    /**
     * The order matters: CandleAdapter turns grid positions 0 to 3 into "1" to "4", and the
     * dismiss listener turns those back into these same four drawables.
     */
    lateinit var list_gif: ArrayList<Int>

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @SuppressLint("WrongConstant")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view = inflater.inflate(R.layout.fragment_create_candle, container, false)
        etCountry = view.findViewById(R.id.etCountry)
        etInitial = view.findViewById(R.id.etInitial)
        etUsername = view.findViewById(R.id.etUsername)
        etFeelFree = view.findViewById(R.id.etFeelFree)
        btn_Prayer = view.findViewById(R.id.btn_Prayer)
        etenddate = view.findViewById(R.id.etenddate)
        etstartdate = view.findViewById(R.id.etstartdate)
        tvSelect_image = view.findViewById(R.id.tvSelect_image)
        tv_add = view.findViewById(R.id.tv_add)
        menuIcon = view.findViewById(R.id.menuIcon)
        // The add icon is tinted white with MULTIPLY and stays until a candle is chosen from the
        // grid.
        val draw = this.context?.resources?.getDrawable(R.drawable.add_icon)
        draw?.setColorFilter(
            PorterDuffColorFilter(
                resources
                    .getColor(android.R.color.white),
                PorterDuff.Mode.MULTIPLY
            )
        )
        tvSelect_image.setImageDrawable(draw)
        // With sp_isfree set, the label shows what is left of 5, otherwise of 10, e.g. a stored
        // total of 3 shows "Add (2/5)"; with no stored total the label keeps its text; a non-numeric
        // stored total throws in toInt().
        if (utils.get_pref(utils.sp_common, activity!!, utils.sp_total_candle) != "") {
            if (utils.get_pref(
                    utils.sp_common,
                    activity!!,
                    utils.sp_isfree
                ) != ""
            ) {
                tv_add.text = "Add (" + (5 - utils.get_pref(
                    utils.sp_common,
                    activity!!,
                    utils.sp_total_candle
                ).toInt()).toString() + "/5)"
            } else {
                tv_add.text = "Add (" + (10 - utils.get_pref(
                    utils.sp_common,
                    activity!!,
                    utils.sp_total_candle
                ).toInt()).toString() + "/10)"
            }
        }
        if (utils.containes_pref(utils.sp_common, activity!!, utils.sp_country)) {
            if (utils.get_pref(utils.sp_common, activity!!, utils.sp_country) == "") {
                utils.store_pref(
                    utils.sp_common,
                    activity!!,
                    utils.sp_country,
                    utils.getCountryname(
                        utils.get_pref(
                            utils.sp_common,
                            activity!!,
                            utils.sp_lat
                        ).toDouble(),
                        utils.get_pref(
                            utils.sp_common,
                            activity!!,
                            utils.sp_long
                        ).toDouble(), activity!!
                    )
                )
            }

        }

        list_gif = ArrayList()
        list_gif.add(R.drawable.candle_1)
        list_gif.add(R.drawable.candle_2)
        list_gif.add(R.drawable.candle_3)
        list_gif.add(R.drawable.candle_4)


        etCountry.setText(utils.get_pref(utils.sp_common, activity!!, utils.sp_country))
        etUsername.setText(utils.get_pref(utils.sp_common, activity!!, utils.sp_name))

        setHasOptionsMenu(true)
        // The cast throws ClassCastException if this fragment is hosted by any activity other than
        // HomeActivity.
        val appCompatActivity = activity as HomeActivity
        appCompatActivity.supportActionBar?.setHomeAsUpIndicator(R.drawable.back)
        btn_Prayer.setOnClickListener {
            // The fixed "123" is passed as the images argument, so that check in is_validate never
            // fails from this call; the picture is checked through utils.selected_img instead.
            if (is_validate(
                    etUsername.text.toString(),
                    etFeelFree.text.toString(),
                    etInitial.text.toString(),
                    etCountry.text.toString(),
                    "123",
                    etstartdate.text.toString()
                )
            ) {
                // The topic subscription is dropped first and the request is sent only once that
                // task completes, whether it succeeded or failed; after any answer but 555, or a
                // failure, the subscription is restored.
                FirebaseMessaging.getInstance().unsubscribeFromTopic("alerts")
                    .addOnCompleteListener(OnCompleteListener {
                        send_data()
                    });
            }
        }
        etstartdate.setOnClickListener {
            val myCalendar_temp = Calendar.getInstance()
            // Months arrive zero-based and are shifted by one, and month and day are zero-padded
            // to two digits, so month index 2 and day 5 give "-03-05".
            val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                var mval = monthOfYear + 1
                var month = mval.toString()
                var day = dayOfMonth.toString()
                if (mval < 10)
                    month = "0$month"

                if (dayOfMonth < 10)
                    day = "0$day"
                startdate = "$year-$month-$day"
                // The calendar is reset to the picked date so the added days count from it, not
                // from today; Calendar.add rolls over month and year, so day 30 of a 30-day month
                // plus 2 gives day 02 of the next month.
                myCalendar_temp.set(year, monthOfYear, dayOfMonth)
                // end date is 2 days after the start when sp_isfree is set, otherwise 14 days
                if (utils.get_pref(utils.sp_common, activity!!, utils.sp_isfree) != "") {
                    myCalendar_temp.add(Calendar.DATE, 2)
                } else {
                    myCalendar_temp.add(Calendar.DATE, 14)
                }
                var month_temp = (myCalendar_temp.get(Calendar.MONTH) + 1).toString()
                var day_temp = myCalendar_temp.get(Calendar.DAY_OF_MONTH).toString()
                if (myCalendar_temp.get(Calendar.MONTH) + 1 < 10)
                    month_temp = "0$month_temp"

                if (myCalendar_temp.get(Calendar.DAY_OF_MONTH) < 10)
                    day_temp = "0$day_temp"

                enddate = "${myCalendar_temp.get(Calendar.YEAR)}-$month_temp-$day_temp"

                etstartdate.setText(startdate)
                etenddate.setText(enddate)
            }

            // The picker opens on today's date and sets no minimum, so past dates can be chosen.
            val myCalendar = Calendar.getInstance()
            DatePickerDialog(
                context!!,
                dateSetListener,
                myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)
            ).show()
        }
        tvSelect_image.setOnClickListener {
            // A new dialog is built on every tap and replaces the field, so close_dialog only
            // dismisses the most recent one.
            dialog = Dialog(context!!)
            dialog.setContentView(R.layout.popup_gif)
            val gv = dialog.findViewById<GridView>(R.id.gridview_popupgif)
            gv.adapter = CandleAdapter(list_gif, context!!, dialog)
            dialog.setOnDismissListener {
                // This runs on any dismissal, including back or an outside touch; if nothing has
                // been chosen the icon stays as it is, and any value other than "1" to "3" shows
                // candle_4.
                if (utils.selected_img != "") {
                    if (utils.selected_img == "1")
                        tvSelect_image.setImageResource(R.drawable.candle_1)
                    else if (utils.selected_img == "2")
                        tvSelect_image.setImageResource(R.drawable.candle_2)
                    else if (utils.selected_img == "3")
                        tvSelect_image.setImageResource(R.drawable.candle_3)
                    else
                        tvSelect_image.setImageResource(R.drawable.candle_4)
                }
            }
            dialog.show()
        }
        menuIcon.setOnClickListener {
            activity!!.onBackPressed()
        }

        return view
    }


    /**
     * Throws UninitializedPropertyAccessException if the picture grid has never been opened,
     * because dialog is lateinit.
     */
    fun close_dialog() {
        dialog.dismiss()
    }

    /**
     * Shows the candle drawables as animated GIFs in the popup grid; a tap stores the one-based
     * choice in utils.selected_img and dismisses dialog1, which fires the fragment's dismiss
     * listener that updates the icon.
     */
    class CandleAdapter(
        var list: List<Int>,
        var context1: Context,
        var dialog1: Dialog
    ) : BaseAdapter() {


        override fun getCount(): Int {

            return list.size
        }

        override fun getItem(position: Int): Any {
            return list[position]
        }

        /**
         * Every item reports id 0; the grid tells cells apart by position alone.
         */
        override fun getItemId(position: Int): Long {
            return 0
        }

        @SuppressLint("ViewHolder")
        override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup?
        ): View {
            // A new cell is inflated on every call and convertView is ignored, so no views are
            // reused while scrolling.
            val v1 = LayoutInflater.from(parent?.context)
                .inflate(R.layout.item_gif, parent, false)
            val holder = ViewHolder(v1)
            // asGif makes Glide decode the drawable resource as an animated GIF into the cell's
            // image view.
            Glide
                .with(context1)
                .asGif()
                .load(list[position])
                .into(holder.gif_popup)
            v1.setOnClickListener {
                // Position 3 and anything past it map to "4", matching the fourth entry in
                // list_gif.
                if (position == 0)
                    utils.selected_img = "1"
                else if (position == 1)
                    utils.selected_img = "2"
                else if (position == 2)
                    utils.selected_img = "3"
                else
                    utils.selected_img = "4"
                dialog1.dismiss()
            }
            return v1
        }


        class ViewHolder(v: View) {
            var gif_popup: ImageView = v.findViewById(R.id.gif_popup)
        }
    }


    /**
     * The checks run in a fixed order and only the first empty value is reported, as a snackbar
     * for the picture or as an error on its own field; an empty images value fails without any
     * message. Spaces count as content, and the end date is never checked.
     */
    fun is_validate(
        name: String,
        feelfree: String,
        initial: String,
        country: String,
        images: String,
        date: String
    ): Boolean {
        if (utils.selected_img.length == 0 || name.length == 0 || feelfree.length == 0 || initial.length == 0
            || country.length == 0 || images.length == 0 || date.length == 0
        ) {
            if (utils.selected_img.length == 0) {
                mSnackBar = Snackbar.make(
                    activity!!.findViewById(R.id.rootLayout),
                    "Select Image!",
                    Snackbar.LENGTH_SHORT
                )
                mSnackBar?.duration = Snackbar.LENGTH_SHORT
                mSnackBar?.show()
                return false
            } else if (name.length == 0) {
                etUsername.error = "Enter Username"
                return false
            } else if (feelfree.length == 0) {
                etFeelFree.error = "Enter Something"
                return false
            } else if (initial.length == 0) {
                etInitial.error = "Enter Something"
                return false
            } else if (country.length == 0) {
                etCountry.error = "Enter Country"
                return false
            } else if (images.length == 0) {
                return false
            } else if (date.length == 0) {
                etstartdate.error = "Select Date"
                return false
            }
        }
        return true
    }

    /**
     * Runs each time the screen returns; it sets the shared toolbar title through the static
     * HomeActivity.homeActivity and locks the drawer closed while this screen is shown.
     */
    override fun onResume() {
        super.onResume()
        HomeActivity.homeActivity.toolbar_title.text = "Create Candle"
        activity!!.invalidateOptionsMenu()
        HomeActivity.homeActivity.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

    }

    fun send_data() {
        // Kept for the answer, which may arrive after the user has left this screen.
        val activity = activity!!
        val mDialog = SpotsDialog(activity, R.style.Custom)
        mDialog.show()
        // A fresh ApiService is created for each submission; apiclient.client!! throws if the
        // client is null.
        apiInterface = apiclient.client!!.create(ApiService::class.java)
        var token = utils.get_pref(utils.sp_common, activity!!.applicationContext, utils.sp_token)
        var firebase_token = utils.get_pref(utils.sp_name, activity!!, utils.sp_firebase_token)
        // substring(3) drops the first three characters of the offset text and throws if that text
        // is shorter than three characters.
        var time_zone = utils.currentTimezoneOffset.substring(3)
        var name = etUsername.text.toString()
        var feel = etFeelFree.text.toString()
        var initial = etInitial.text.toString()
        var country = etCountry.text.toString()
        // Holds "1" to "4" as written by CandleAdapter.
        var image = utils.selected_img
        var start_time = etstartdate.text.toString()
        var end_time = etenddate.text.toString()
        var latitude = utils.get_pref(utils.sp_common, activity!!, utils.sp_lat)
        var longitude = utils.get_pref(utils.sp_common, activity!!, utils.sp_long)
        val getresponse = apiInterface.add_candle(
            token,
            firebase_token,
            time_zone,
            name,
            feel,
            initial,
            country,
            image,
            start_time,
            end_time,
            latitude,
            longitude
        )
        // Both callbacks dismiss the progress dialog first, so it closes whatever the outcome.
        getresponse.enqueue(object : Callback<Response?> {
            override fun onResponse(call: Call<Response?>?, response: retrofit2.Response<Response?>?) {
                mDialog.dismiss()
                if (response != null)
                    // A body without a message shows the text "null", since Kotlin turns a null in
                    // string concatenation into that word.
                    Toast.makeText(activity!!, "" + response.body()?.message, Toast.LENGTH_SHORT).show()

                // Status 555 clears the stored preferences, opens the login screen and closes this
                // activity; an answer with no body restores the topic and stays on this screen.
                if (response?.body()?.status == 555) {
                    // The login screen is started before the stored preferences are cleared and
                    // this activity is finished.
                    activity.startActivity(Intent(activity, LoginActivity::class.java))
                    utils.clear_pref(utils.sp_common, activity!!)
                    activity!!.finish()
                } else if (response?.body() == null) {
                    FirebaseMessaging.getInstance().subscribeToTopic("alerts")
                } else {
                    // The new total is what onCreateView reads next time to build the Add label;
                    // total_count!! throws if a body arrives without it.
                    utils.store_pref(
                        utils.sp_common,
                        activity!!,
                        utils.sp_total_candle,
                        response.body()!!.total_count!!
                    )
                    // A freeCandle of "0" clears the flag, giving the limit of ten and the 14-day
                    // end date; any other value, null included, stores "1", giving five and 2
                    // days.
                    if (response.body()?.getData?.freeCandle == "0") {
                        utils.store_pref(utils.sp_common, activity!!, utils.sp_isfree, "")
                    } else {
                        utils.store_pref(utils.sp_common, activity!!, utils.sp_isfree, "1")
                    }
                    // Handler() binds to the calling thread's looper; after 2000 ms the topic is
                    // subscribed again, and once that task completes, whether it succeeded or
                    // failed, the home activity goes back, leaving this screen.
                    Handler().postDelayed({
                        FirebaseMessaging.getInstance().subscribeToTopic("alerts")
                            .addOnCompleteListener(OnCompleteListener {
                                HomeActivity.homeActivity.onBackPressed()
                            });
                    }, 2000)

                }
            }

            // On failure the progress dialog closes and the topic dropped before the request is
            // subscribed to again.
            override fun onFailure(call: Call<Response?>?, t: Throwable?) {
                // No toast is shown on failure; the error is only logged under the tag TEST.
                mDialog.dismiss()
                FirebaseMessaging.getInstance().subscribeToTopic("alerts")
                Log.e("TEST", "msg", t)
            }
        })
    }
}
