/*
 * Shows the user's candle history as two tabs, Free and Purchased, above a banner ad. Every
 * onResume sets up the toolbar and drawer and calls get_data, which requests the history with the
 * stored tokens and timezone offset. A successful answer goes into the shared utils.list, and only
 * then does setupViewpager create the tab fragments, which read and filter that list themselves.
 * Status 555 sends the user to LoginActivity and clears the common preferences; any other answer
 * empties the list, so both tabs show their empty state.
 */
package com.zenrevio.lac.fragments

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.appodeal.ads.Appodeal
import com.appodeal.ads.BannerCallbacks
import com.appodeal.ads.BannerView
import com.google.android.material.tabs.TabLayout
import com.zenrevio.lac.Common.utils
import com.zenrevio.lac.HomeActivity
import com.zenrevio.lac.LoginActivity
import com.zenrevio.lac.R
import com.zenrevio.lac.Retrofit.ApiService
import com.zenrevio.lac.Retrofit.apiclient
import com.zenrevio.lac.Retrofit.home.Response

import dmax.dialog.SpotsDialog

import retrofit2.Call
import retrofit2.Callback

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class HistoryFragment : Fragment() {


    lateinit var tabLayout2: TabLayout
    lateinit var linearNull_History: LinearLayout


    lateinit var apiInterface: ApiService


    lateinit var progress: ProgressDialog
    /**
     * Read when a request starts and again in each callback, so the spinner is dismissed only if
     * the flag keeps the same value for the whole call.
     */
    var isDialog = true

    lateinit var viewpager_History: ViewPager
    lateinit var Bannerview: BannerView
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_history, container, false)

        viewpager_History = view.findViewById(R.id.viewpager_History);
        linearNull_History = view.findViewById(R.id.linearNull_History)
        Bannerview = view.findViewById(R.id.Bannerview)

        tabLayout2 = view.findViewById<TabLayout>(R.id.tabLayout2);
        // Linked before any adapter exists; the tabs fill in from the page titles once get_data
        // calls setupViewpager.
        tabLayout2.setupWithViewPager(viewpager_History);

        // The banner goes into the view with this id; the callbacks below take no action on any
        // banner event.
        Appodeal.setBannerViewId(R.id.Bannerview)
        Appodeal.setBannerCallbacks(object : BannerCallbacks {
            override fun onBannerLoaded(p0: Int, p1: Boolean) {
            }

            override fun onBannerFailedToLoad() {
            }

            override fun onBannerShown() {
            }

            override fun onBannerShowFailed() {
            }

            override fun onBannerClicked() {
            }

            override fun onBannerExpired() {
            }

        })
        // The host must be a HomeActivity, here and in onResume, or the cast throws.
        Appodeal.show(activity as HomeActivity, Appodeal.BANNER_VIEW);
        return view


    }

    override fun onResume() {
        super.onResume()
        activity!!.invalidateOptionsMenu();
        HomeActivity.homeActivity.toolbar_title.setText("History");

        HomeActivity.homeActivity.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        (activity as HomeActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_menu_black_24dp)

        get_data()
    }


    /**
     * Builds a fresh adapter on each call, with Free at position 0 and Purchased at 1. It uses the
     * child fragment manager, so the tabs belong to this fragment. utils.list must already hold
     * the new data, because the tab fragments filter it rather than receiving it from here.
     */
    fun setupViewpager(viewPager: ViewPager) {
        val adapter = ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(InnerHistoryFragment(), "Free");
        adapter.addFragment(InnerHistoryPurchaseFragment(), "Purchased");
        viewPager.setAdapter(adapter);

    }


    /**
     * Keeps two parallel private lists that only addFragment changes, appending to both, so
     * fragment i always pairs with title i. getItem returns the stored instance instead of
     * creating one.
     */
    inner class ViewPagerAdapter(manager: FragmentManager) :
        FragmentStatePagerAdapter(manager) {
        private val mFragmentList = java.util.ArrayList<Fragment>()
        private val mFragmentTitleList = java.util.ArrayList<String>()
        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }

        fun addFragment(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mFragmentTitleList[position]
        }

    }

    fun get_data() {
        var dialog: AlertDialog? = null

        if (isDialog) {
            dialog = SpotsDialog(activity, R.style.Custom);
            dialog!!.show();
        }

        // A new service is created on every call; apiclient.client must be set up already or the
        // !! throws.
        apiInterface = apiclient.client!!.create(ApiService::class.java)


        // Sends the token from sp_common, the Firebase token from sp_name and the offset without
        // its first three characters; an offset shorter than three characters makes substring
        // throw.
        apiInterface.history(
            utils.get_pref(
                utils.sp_common,
                activity!!.applicationContext,
                utils.sp_token
            ),

            utils.get_pref(utils.sp_name, activity!!, utils.sp_firebase_token),
            utils.currentTimezoneOffset.substring(3)
        ).enqueue(object : Callback<Response> {
            // On failure utils.list and the pager keep what they had, so earlier tabs stay
            // visible.
            override fun onFailure(call: Call<Response>?, t: Throwable?) {
                if (isDialog) {
                    dialog!!.dismiss()
                }
            }

            override fun onResponse(
                call: Call<Response>?,
                response: retrofit2.Response<Response>?
            ) {
                if (isDialog) {
                    dialog!!.dismiss()
                }
                // The answer is dropped once the user has left this screen.
                if (activity == null) return
                if (response?.body()?.status == 1) {

                    // With status 1, getData must be present or the !! throws; an empty list
                    // leaves the pager as it was, without a new adapter.
                    utils.list = response?.body()?.getData!!
                    if (!utils.list.isEmpty()) {
                        setupViewpager(viewpager_History)
                    }
                } else if (response?.body()?.status == 555) {
                    // Session is no longer valid: back to login
                    startActivity(Intent(activity, LoginActivity::class.java))
                    utils.clear_pref(
                        utils.sp_common,
                        activity!!
                    )
                    activity!!.finish()
                } else {
                    // Reached for any other status, including a null response or body: the list is
                    // emptied and the tabs are still built, so each shows its empty view.
                    utils.list = ArrayList()
                    setupViewpager(viewpager_History)
                }
            }

        })
    }

}
