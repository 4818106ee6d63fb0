/*
 * Shows one candle entry taken from the fragment arguments and lets the user page through an
 * optional list, join the entry, or see who joined it. onCreateView binds every view, reads
 * "model", "data" and "position", renders with show_data and registers a broadcast receiver that
 * onDestroyView unregisters. Previous and Next move position within data and render again.
 * add_join and join_users each send the session token, the second stored token and the time zone
 * offset with the entry's ids, and a status of 555 sends the user to login with the prefs cleared.
 */
package com.zenrevio.lac.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.zenrevio.lac.Common.utils
import com.zenrevio.lac.HomeActivity
import com.zenrevio.lac.LoginActivity
import com.zenrevio.lac.R
import com.zenrevio.lac.Retrofit.ApiService
import com.zenrevio.lac.Retrofit.apiclient
import com.zenrevio.lac.Retrofit.home.GetDataItem

import dmax.dialog.SpotsDialog

import retrofit2.Call
import retrofit2.Callback

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * One candle's details. With the "data" list, Previous and Next page through it; the joined users
 * open in a bottom panel that Back closes first.
 */
class PrayerDetailFragment : Fragment() {
    lateinit var img_detail: ImageView
    lateinit var tvName_detail: TextView
    lateinit var tvFeelFree_detail: TextView
    lateinit var tvInitial_detail: TextView
    lateinit var tvCountry_detail: TextView
    lateinit var tvStartDate_detail: TextView
    lateinit var tvEndDate_detail: TextView
    lateinit var tvJoined_detail: TextView
    lateinit var btn_Join: TextView
    lateinit var tvPrevious_detail: TextView
    lateinit var tvNext_detail: TextView
    lateinit var view_overlay: View
    lateinit var linear_joinUsers: LinearLayout
    lateinit var listview_joinUsers: ListView
    lateinit var apiInterface: ApiService
    /**
     * The entry on screen; it is replaced by data[position] when paging.
     */
    lateinit var model: GetDataItem
    /**
     * Optional list to page through; when it is absent, Previous and Next do nothing.
     */
    var data: ArrayList<GetDataItem>? = null
    /**
     * Read from the arguments; paging keeps it within 0 until data.size.
     */
    var position = 0

    // HomeActivity sends "test" on Back while the panel is open.
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // linear_joinUsers is bound whenever this runs, because the receiver is registered
            // only between onCreateView and onDestroyView.
            utils.hide_view(activity, linear_joinUsers, view_overlay)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_prayer_detail, container, false)
        img_detail = view.findViewById(R.id.img_detail)
        tvName_detail = view.findViewById(R.id.tvName_detail)
        tvFeelFree_detail = view.findViewById(R.id.tvFeelFree_detail)
        tvInitial_detail = view.findViewById(R.id.tvInitial_detail)
        tvCountry_detail = view.findViewById(R.id.tvCountry_detail)
        tvStartDate_detail = view.findViewById(R.id.tvStartDate_detail)
        tvEndDate_detail = view.findViewById(R.id.tvEndDate_detail)
        tvJoined_detail = view.findViewById(R.id.tvJoined_detail)
        btn_Join = view.findViewById(R.id.btn_Join)
        tvPrevious_detail = view.findViewById(R.id.tvPrevious_detail)
        tvNext_detail = view.findViewById(R.id.tvNext_detail)
        view_overlay = view.findViewById(R.id.view_overlay)
        linear_joinUsers = view.findViewById(R.id.linear_joinUsers)
        listview_joinUsers = view.findViewById(R.id.listview_joinUsers)

        // "model" must be present or this throws; "data" may be missing, and a missing "position"
        // reads as 0.
        model = arguments!!.getParcelable<GetDataItem>("model")!!
        data = arguments!!.getParcelableArrayList<GetDataItem>("data")
        position = arguments!!.getInt("position")
        show_data()

        tvPrevious_detail.setOnClickListener {
            // At index 0 the tap is ignored, so position never drops below the start of the list.
            if (data != null && position > 0) {
                position--
                model = data!![position]
                show_data()
            }
        }
        tvNext_detail.setOnClickListener {
            // Stops at the last index; with a one-item list both Previous and Next do nothing.
            if (data != null && position < data!!.size - 1) {
                position++
                model = data!![position]
                show_data()
            }
        }
        btn_Join.setOnClickListener { add_join() }
        // Tapping the count loads the joined users from the server each time instead of reusing an
        // earlier list.
        tvJoined_detail.setOnClickListener { join_users() }
        // Tapping the overlay closes the panel, the same as the broadcast does.
        view_overlay.setOnClickListener { utils.hide_view(activity, linear_joinUsers, view_overlay) }

        val filter = IntentFilter("test")
        // The broadcast is implicit, so from API 33 the receiver must be registered as exported.
        if (Build.VERSION.SDK_INT >= 33) activity!!.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED) else activity!!.registerReceiver(receiver, filter)
        return view
    }

    override fun onResume() {
        super.onResume()
        // These are set on each resume rather than once in onCreateView, so they are applied again
        // whenever this screen returns to the front.
        HomeActivity.homeActivity.toolbar_title.text = "Prayer Detail"
        (activity as HomeActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.back)
        HomeActivity.homeActivity.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        activity!!.invalidateOptionsMenu()
    }

    override fun onDestroyView() {
        // Pairs with the registration in onCreateView, since the receiver touches views that
        // belong to this view.
        activity!!.unregisterReceiver(receiver)
        super.onDestroyView()
    }

    /**
     * Renders model into the bound views; it is called at start and after each paging step.
     */
    fun show_data() {
        // Same image choice as the list adapters: "1" to "3", anything else candle_4.
        if (model.images == "1") {
            Glide.with(activity!!).asGif().load(R.drawable.candle_1).into(img_detail)
        } else if (model.images == "2") {
            Glide.with(activity!!).asGif().load(R.drawable.candle_2).into(img_detail)
        } else if (model.images == "3") {
            Glide.with(activity!!).asGif().load(R.drawable.candle_3).into(img_detail)
        } else {
            Glide.with(activity!!).asGif().load(R.drawable.candle_4).into(img_detail)
        }
        tvName_detail.text = model.name
        tvFeelFree_detail.text = model.feelFree
        tvInitial_detail.text = model.initialFind
        tvCountry_detail.text = model.country
        // startDate and endDate must be set, or !! throws while rendering.
        tvStartDate_detail.text = utils.convertDate(model.startDate!!)
        tvEndDate_detail.text = utils.convertDate(model.endDate!!)
        tvJoined_detail.text = "" + model.total_join
    }

    fun add_join() {
        val dialog = SpotsDialog(activity, R.style.Custom)
        dialog.show()
        // The entry is captured before the call, so the join mark goes to the entry the request
        // was for even if the user pages away before the answer arrives.
        val shown = model
        // A fresh ApiService is created from the shared client for each request.
        apiInterface = apiclient.client!!.create(ApiService::class.java)
        apiInterface.add_join(
            utils.get_pref(utils.sp_common, activity!!, utils.sp_token),
            utils.get_pref(utils.sp_name, activity!!, utils.sp_firebase_token),
            utils.currentTimezoneOffset.substring(3),
            shown.ids!!
        ).enqueue(object : Callback<com.zenrevio.lac.Retrofit.login.Response> {
            override fun onFailure(call: Call<com.zenrevio.lac.Retrofit.login.Response>?, t: Throwable?) {
                dialog.dismiss()
            }

            override fun onResponse(
                call: Call<com.zenrevio.lac.Retrofit.login.Response>?,
                response: retrofit2.Response<com.zenrevio.lac.Retrofit.login.Response>?
            ) {
                dialog.dismiss()
                // The answer is dropped once the user has left this screen.
                if (activity == null) return
                // The server message is shown for every answer that reaches onResponse, whatever
                // its status.
                Toast.makeText(activity!!, "" + response?.body()?.message, Toast.LENGTH_SHORT).show()
                // Status 1 marks the entry as joined and shows the new total from the answer;
                // other statuses apart from 555 change nothing beyond the toast.
                if (response?.body()?.status == 1) {
                    shown.you_join = "1"
                    tvJoined_detail.text = response.body()!!.total_join
                } else if (response?.body()?.status == 555) {
                    startActivity(Intent(activity, LoginActivity::class.java))
                    utils.clear_pref(utils.sp_common, activity!!)
                    activity!!.finish()
                }
            }
        })
    }

    fun join_users() {
        val dialog = SpotsDialog(activity, R.style.Custom)
        dialog.show()
        apiInterface = apiclient.client!!.create(ApiService::class.java)
        apiInterface.join_users(
            utils.get_pref(utils.sp_common, activity!!, utils.sp_token),
            utils.get_pref(utils.sp_name, activity!!, utils.sp_firebase_token),
            utils.currentTimezoneOffset.substring(3),
            model.ids!!
        ).enqueue(object : Callback<com.zenrevio.lac.Retrofit.Candle_details.Response> {
            override fun onFailure(call: Call<com.zenrevio.lac.Retrofit.Candle_details.Response>?, t: Throwable?) {
                dialog.dismiss()
            }

            override fun onResponse(
                call: Call<com.zenrevio.lac.Retrofit.Candle_details.Response>?,
                response: retrofit2.Response<com.zenrevio.lac.Retrofit.Candle_details.Response>?
            ) {
                dialog.dismiss()
                // The answer is dropped once the user has left this screen.
                if (activity == null) return
                // With status 1 the usernames become a plain one-line list; a missing username
                // gives an empty row and a missing list gives an empty panel. The panel opens only
                // after its adapter has been replaced.
                if (response?.body()?.status == 1) {
                    val names = ArrayList<String>()
                    response.body()!!.getData?.forEach { names.add(it.username ?: "") }
                    listview_joinUsers.adapter = ArrayAdapter(activity!!, android.R.layout.simple_list_item_1, names)
                    utils.show_view(activity, linear_joinUsers, view_overlay)
                } else if (response?.body()?.status == 555) {
                    startActivity(Intent(activity, LoginActivity::class.java))
                    utils.clear_pref(utils.sp_common, activity!!)
                    activity!!.finish()
                }
            }
        })
    }
}
