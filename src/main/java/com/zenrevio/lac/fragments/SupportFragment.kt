/*
 * Shows a support screen where the user types a message and sends it to the server through
 * Retrofit, along with stored session data. onCreateView inflates the layout, sets the shared
 * toolbar title on HomeActivity, and wires the button. The button refuses an empty message and
 * otherwise calls send_data. send_data shows a progress dialog, reads the token, name and email
 * from preferences, and enqueues the call. The callback closes the dialog and shows the server
 * message, then clears the field on status 1, or on status 555 wipes preferences and opens login.
 */
package com.zenrevio.lac.fragments

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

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

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class SupportFragment : Fragment() {
    lateinit var view1: View
    lateinit var btn_Support: TextView
    lateinit var etMsg_support: EditText
    lateinit var apiInterface: ApiService
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        view1 = inflater.inflate(R.layout.fragment_support, container, false)
        // Asks the host activity to rebuild its options menu for this screen; onResume repeats
        // this so the menu is refreshed when the fragment comes back.
        activity!!.invalidateOptionsMenu()
        HomeActivity.homeActivity.toolbar_title.text = "Support"
        btn_Support = view1.findViewById(R.id.btn_Support)
        etMsg_support = view1.findViewById(R.id.etMsg_support)

        btn_Support.setOnClickListener(object : View.OnClickListener{
         override fun onClick(v: View?) {
             // Only a zero-length message is refused; a message made only of spaces still passes
             // and is sent.
             if (etMsg_support.text.toString().length==0){
                 Toast.makeText(activity, "Please write something..", Toast.LENGTH_SHORT).show()
             }else{
                 send_data()
             }

         }
        })
        return view1    }

    override fun onResume() {
        super.onResume()
        activity!!.invalidateOptionsMenu()
    }
    fun send_data(){
        val dialog = SpotsDialog(activity, R.style.Custom)
        dialog.show()
        // The service is built anew on each send and kept in the field; the !! throws if
        // apiclient.client is null.
        apiInterface = apiclient.client!!.create(ApiService::class.java)
        var token =  utils.get_pref(utils.sp_common, activity!!.applicationContext,utils.sp_token)
        var firebase_token =  utils.get_pref(utils.sp_name, activity!!,utils.sp_firebase_token)
        // Drops the first three characters of the offset string and sends the rest as the
        // timezone.
        val tz = utils.currentTimezoneOffset.substring(3)
        val name =  utils.get_pref(utils.sp_common, activity!!,utils.sp_name)
        val email =  utils.get_pref(utils.sp_common, activity!!,utils.sp_email)

        var call:Call<com.zenrevio.lac.Retrofit.login.Response> = apiInterface.support_email(token,firebase_token,tz,name,email,etMsg_support.text.toString())
        call.enqueue(object : Callback<com.zenrevio.lac.Retrofit.login.Response> {
            override fun onFailure(call: Call<com.zenrevio.lac.Retrofit.login.Response>?, t: Throwable?) {
                // On failure the dialog closes and the error is only logged, so the user sees no
                // toast and the typed message stays.
                dialog.dismiss()
                Log.e("TEST", "msg", t)
            }
            override fun onResponse(call: Call<com.zenrevio.lac.Retrofit.login.Response>?, response: retrofit2.Response<com.zenrevio.lac.Retrofit.login.Response>?) {
                dialog.dismiss()
                // The answer is dropped once the user has left this screen.
                if (activity == null) return
                // A missing body makes the toast read "null", since the null message is joined to
                // an empty string.
                Toast.makeText(activity!!, "" + response?.body()?.message, Toast.LENGTH_SHORT).show()
                // On status 1 the field is cleared for the next message; any status other than 1
                // or 555 leaves it as typed.
                if (response?.body()?.status==1){
                        etMsg_support.setText("")

                }else if (response?.body()?.status== 555){
                    // Session rejected: clear stored data and return to login
                    startActivity(Intent(activity, LoginActivity::class.java))
                    // Preferences are cleared while the activity is still attached, before
                    // finish() closes it, so the stored session data is gone once the login screen
                    // takes over.
                    utils.clear_pref( utils.sp_common, activity!!)
                    activity!!.finish()
                }
            }

        })
    }
}
