/*
 * Sends a logout request on click, then closes the confirmation dialog. On an accepted status, it
 * clears stored session data and returns to the login screen. Each click builds a new ApiService
 * from apiclient.client and stores it in homeActivity.apiInterface, replacing the earlier one. The
 * request carries the saved token, the Firebase token and the timezone offset string.
 */
package com.zenrevio.lac

import android.app.AlertDialog
import android.content.Intent
import android.view.View

import com.zenrevio.lac.Common.utils
import com.zenrevio.lac.Retrofit.ApiService
import com.zenrevio.lac.Retrofit.apiclient
import com.zenrevio.lac.Retrofit.Candle_details.Response

import retrofit2.Call
import retrofit2.Callback

internal class LogoutClickListener(private val homeActivity: HomeActivity,
                                   private val alertDialogMain: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        homeActivity.apiInterface = apiclient.client!!.create(ApiService::class.java)

        // substring(3) drops the offset string's first three characters, so it throws if that
        // string is shorter than three.
        homeActivity.apiInterface.logout(utils.get_pref(utils.sp_common, homeActivity.applicationContext, utils.sp_token),utils.get_pref(utils.sp_name, homeActivity, utils.sp_firebase_token), utils.currentTimezoneOffset.substring(3)).enqueue(object : Callback<Response> {
            // A failed call only logs the error, so the dialog stays open.
            override fun onFailure(call: Call<Response>, t: Throwable) {
                t.printStackTrace()
            }

            override fun onResponse(call: Call<Response>, response: retrofit2.Response<Response>) {
                alertDialogMain.dismiss()
                // Status 1 and 555 both clear common prefs and reopen login; any other status, or
                // an answer with no body, keeps the session.
                if (response.body()?.status == 1) {
                    utils.clear_pref(utils.sp_common, homeActivity)
                    val tt = Intent(homeActivity, LoginActivity::class.java)
                    homeActivity.startActivity(tt)
                    homeActivity.finish()
                } else if (response.body()?.status == 555) {
                    val tt = Intent(homeActivity, LoginActivity::class.java)
                    homeActivity.startActivity(tt)
                    utils.clear_pref(utils.sp_common, homeActivity)
                    homeActivity.finish()
                }


            }

        })
    }
}
