/*
 * Drives the home screen from onResume: it sets the toolbar and drawer, calls get_data for the
 * candle list and calls get_quote at most once per calendar day. get_data sorts the answer with
 * HomeDateComparator and stores it in the shared utils.list. It then fills the grid with the
 * recycler adapter the free history tab also uses, so a tap opens the detail screen. get_quote
 * keeps the quote's id, text and fetch date in the common preferences, so the stored text shows at
 * once and is replaced when a new one arrives. Status 555 from either request returns the user to
 * LoginActivity.
 */
package com.zenrevio.lac.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenrevio.lac.Common.utils
import com.zenrevio.lac.HomeActivity
import com.zenrevio.lac.LoginActivity
import com.zenrevio.lac.R
import com.zenrevio.lac.Retrofit.ApiService
import com.zenrevio.lac.Retrofit.apiclient
import com.zenrevio.lac.Retrofit.home.GetDataItem
import com.zenrevio.lac.Retrofit.home.Response
import com.zenrevio.lac.Retrofit.quote.QuoteResponse

import dmax.dialog.SpotsDialog

import java.text.SimpleDateFormat
import java.util.Date

import retrofit2.Call
import retrofit2.Callback

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * Home feed: every candle still lit, newest first, in a two-column grid, with the quote of the day
 * above it.
 */
class HomeFragment : Fragment() {
    lateinit var tvQuote_home: TextView
    lateinit var gridview_home: RecyclerView
    lateinit var linearNull_home: LinearLayout
    lateinit var textView_nulltext_home: TextView
    lateinit var apiInterface: ApiService

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        tvQuote_home = view.findViewById(R.id.tvQuote_home)
        gridview_home = view.findViewById(R.id.gridview_home)
        linearNull_home = view.findViewById(R.id.linearNull_home)
        textView_nulltext_home = view.findViewById(R.id.textView_nulltext_home)
        return view
    }

    override fun onResume() {
        super.onResume()
        HomeActivity.homeActivity.toolbar_title.text = "Home"
        (activity as HomeActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_menu_black_24dp)
        HomeActivity.homeActivity.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        activity!!.invalidateOptionsMenu()
        // Both requests run at the same time, each with its own spinner.
        get_data()
        // The quote is fetched at most once a day; the stored one is shown meanwhile.
        if (utils.get_pref(utils.sp_common, activity!!, utils.sp_quoteDATE) != SimpleDateFormat("yyyy-MM-dd").format(Date())) {
            // Today's date is formatted in the device's default time zone, the same way get_quote
            // stores it, so a quote fetched the day before no longer matches and is requested
            // again.
            get_quote()
        }
        // Runs right after the request starts, so the stored quote shows until get_quote's
        // callback overwrites it.
        tvQuote_home.text = utils.get_pref(utils.sp_common, activity!!, utils.sp_quoteTXT)
    }

    fun get_data() {
        val dialog = SpotsDialog(activity, R.style.Custom)
        dialog.show()
        apiInterface = apiclient.client!!.create(ApiService::class.java)
        apiInterface.homedata(
            utils.get_pref(utils.sp_common, activity!!, utils.sp_token),
            utils.get_pref(utils.sp_name, activity!!, utils.sp_firebase_token),
            utils.currentTimezoneOffset.substring(3)
        ).enqueue(object : Callback<Response> {
            // On failure the grid and the empty view keep their earlier state.
            override fun onFailure(call: Call<Response>?, t: Throwable?) {
                dialog.dismiss()
            }

            override fun onResponse(call: Call<Response>?, response: retrofit2.Response<Response>?) {
                dialog.dismiss()
                // The answer is dropped once the user has left this screen.
                if (activity == null) return
                // A missing getData counts as an empty list, so the empty view is shown. Every
                // item must carry a newStartDate in the sort's format, or parse throws during the
                // sort. Example: two items on one day starting at 09:00:00 and 18:30:00 come out
                // with 18:30:00 first, because the comparator compares the second date to the
                // first.
                if (response?.body()?.status == 1) {
                    // new_start_date has this format; the newest candle comes first.
                    utils.list = (response.body()!!.getData ?: ArrayList<GetDataItem>()).sortedWith(
                        HomeDateComparator(SimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
                    )
                    if (utils.list.isNotEmpty()) {
                        gridview_home.layoutManager = GridLayoutManager(activity, 2)
                        // The adapter gets its own ArrayList copy of the sorted list, which its
                        // click handler passes on as an ArrayList.
                        gridview_home.adapter = InnerHistoryFragment.HistoryAdapterRecycler(ArrayList(utils.list), activity!!)
                        linearNull_home.visibility = View.GONE
                        gridview_home.visibility = View.VISIBLE
                    } else {
                        linearNull_home.visibility = View.VISIBLE
                        gridview_home.visibility = View.GONE
                    }
                } else if (response?.body()?.status == 555) {
                    startActivity(Intent(activity, LoginActivity::class.java))
                    utils.clear_pref(utils.sp_common, activity!!)
                    activity!!.finish()
                }
            }
        })
    }

    /**
     * Sends the stored quote id along with the tokens and offset. The date is stored only when a
     * quote arrives, so after a failure or an empty answer the next resume asks again.
     */
    fun get_quote() {
        val dialog = SpotsDialog(activity, R.style.Custom)
        dialog.show()
        apiInterface = apiclient.client!!.create(ApiService::class.java)
        apiInterface.GetQuote(
            utils.get_pref(utils.sp_common, activity!!, utils.sp_token),
            utils.get_pref(utils.sp_name, activity!!, utils.sp_firebase_token),
            utils.currentTimezoneOffset.substring(3),
            utils.get_pref(utils.sp_common, activity!!, utils.sp_quoteId)
        ).enqueue(object : Callback<QuoteResponse> {
            override fun onFailure(call: Call<QuoteResponse>?, t: Throwable?) {
                dialog.dismiss()
            }

            override fun onResponse(call: Call<QuoteResponse>?, response: retrofit2.Response<QuoteResponse>?) {
                dialog.dismiss()
                // The answer is dropped once the user has left this screen.
                if (activity == null) return
                // The status is not checked for 1: any non-555 answer with data is accepted, and
                // only its first quote is used.
                if (response?.body()?.status == 555) {
                    startActivity(Intent(activity, LoginActivity::class.java))
                    utils.clear_pref(utils.sp_common, activity!!)
                    activity!!.finish()
                } else if (!response?.body()?.getData.isNullOrEmpty()) {
                    val quote = response!!.body()!!.getData!![0]
                    // A null id or text is stored as an empty string.
                    utils.store_pref(utils.sp_common, activity!!, utils.sp_quoteId, quote.ids ?: "")
                    utils.store_pref(utils.sp_common, activity!!, utils.sp_quoteTXT, quote.quotes ?: "")
                    utils.store_pref(utils.sp_common, activity!!, utils.sp_quoteDATE, SimpleDateFormat("yyyy-MM-dd").format(Date()))
                    tvQuote_home.text = quote.quotes
                }
            }
        })
    }
}
