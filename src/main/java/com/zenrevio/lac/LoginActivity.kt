/*
 * Signs the user in with Google or Facebook, registers that login with the backend, stores the
 * returned session data in preferences, and then opens IntroActivity. A Google login starts a
 * sign-in activity and its result comes back through onActivityResult to handleSignin. A Facebook
 * login goes through the LoginButton callback, which then fetches profile fields with a Graph
 * request. Both paths end in send_data, which calls user_login and, on a body with data, saves the
 * results and leaves this screen.
 */
package com.zenrevio.lac

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.SignInButton
import com.google.android.gms.common.api.GoogleApiClient
import com.zenrevio.lac.Common.utils
import com.zenrevio.lac.Retrofit.ApiService
import com.zenrevio.lac.Retrofit.apiclient
import com.zenrevio.lac.Retrofit.login.Response

import java.util.Arrays

import org.json.JSONException

import retrofit2.Call
import retrofit2.Callback

class LoginActivity : AppCompatActivity() {
    /**
     * onActivityResult sends request code 0 to the Google handler and hands any other request code
     * to the Facebook callback manager.
     */
    var RC_SIGN_IN = 0
    var mGoogleApiClient: GoogleApiClient? = null
    lateinit var callbackManager: CallbackManager
    var name: String? = null
    var email: String? = null
    var login_id: String? = null
    private val EMAIL = "email"
    lateinit var apiInterface: ApiService
    lateinit var btnSignIn: SignInButton
    lateinit var login_button: LoginButton
    lateinit var img_facebook: ImageView
    lateinit var img_google: ImageView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        btnSignIn = findViewById(R.id.btn_sign_in)
        login_button = findViewById(R.id.login_button)
        img_facebook = findViewById(R.id.img_facebook)
        img_google = findViewById(R.id.img_google)


        // FACEBOOK Call Back MAnager
        callbackManager = CallbackManager.Factory.create()

        // Google Login Button System
        val gso =  GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build()
        // enableAutoManage ties the client's connection to this activity's lifecycle; a connection
        // failure is only logged.
        mGoogleApiClient =  GoogleApiClient.Builder(this).enableAutoManage(this, GoogleApiClient.OnConnectionFailedListener { connectionResult ->
            Log.d("GoogleLogin", "onConnectionFailed:" + connectionResult) })
            .addApi(Auth.GOOGLE_SIGN_IN_API, gso).build()


        btnSignIn.setOnClickListener {
            signIn()
        }

        // The email permission is what lets the Graph request return an email field.
        login_button.setReadPermissions(Arrays.asList(EMAIL))
        // Callback registration
        login_button.registerCallback((callbackManager), object : FacebookCallback<LoginResult> {
            // A successful login only starts the profile fetch; cancel and error do nothing, so
            // the user stays on this screen.
            override fun onSuccess(loginResult: LoginResult) {
                RequestData()

            }

            override fun onCancel() {}
            override fun onError(exception: FacebookException) {}
        })

        img_facebook.setOnClickListener {
            login_button.performClick()
        }
        img_google.setOnClickListener {
            signIn()
        }

    }
    fun RequestData() {
        // This is a "me" request made with the current Facebook token; the fields it returns are
        // set in the parameters below.
        val request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), GraphRequest.GraphJSONObjectCallback { `object`, response ->
            val json = response.getJSONObject()
            println("Json data :$json")
            try {
                if (json != null) {
                    // getString throws JSONException when name or id is missing, which skips
                    // send_data through the catch below; email uses optString, so a missing email
                    // does not throw.
                    val fb_name = json.getString("name")
                    val fb_id = json.getString("id")
                    val fb_email = json.optString("email")
                    send_data(fb_name, fb_id, fb_email,"facebook")
                    if (json.has("picture")) {
                        // The picture URL is read from picture.data.url, matching the
                        // picture.type(large) field in the request.
                        val profilePicUrl =  json.getJSONObject("picture").getJSONObject("data").getString("url")
                        utils.store_pref(utils.sp_common, applicationContext,utils.sp_profile,profilePicUrl)
                    }
                    // The Facebook session is logged out once its profile has been read, so only
                    // the backend login and the stored preferences remain.
                    LoginManager.getInstance().logOut()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        })

        // Parameters must be set before executeAsync, or the requested fields are not sent.
        val parameters = Bundle()
        parameters.putString("fields", "id,name,email,picture.type(large)")
        request.setParameters(parameters)
        request.executeAsync()
    }

    private fun signIn() {
        // When the client is already connected, clearing the default account makes Google show the
        // account choice again instead of silently reusing the last account.
        if(mGoogleApiClient != null){
            if(mGoogleApiClient!!.isConnected){
                mGoogleApiClient!!.clearDefaultAccountAndReconnect()
            }
        }
        // The result returns to onActivityResult under RC_SIGN_IN.
        startActivityForResult(  Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient), RC_SIGN_IN)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_SIGN_IN) {
            val  result =  Auth.GoogleSignInApi.getSignInResultFromIntent(data)
            handleSignin(result)
        } else {
            // pass the activity result back to the Facebook SDK
            callbackManager.onActivityResult(requestCode, resultCode, data)
        }
    }

    fun handleSignin(result: GoogleSignInResult) {
        // A failed or cancelled Google result is ignored without any message.
        if (result.isSuccess) {
            val acct = result.signInAccount
            name = acct!!.displayName

            utils.store_pref(utils.sp_common, applicationContext,utils.sp_profile, acct.photoUrl?.toString() ?: "")
            login_id = acct.id
            email = acct.email
            // name, id and email are force-unwrapped here, so a null value throws before any
            // request is sent.
            send_data(name!!,login_id!!,email!!,"google")
            Log.e("GoogleLogin", "Name: ${name}, email: ")
        }
    }
    fun send_data(name:String,login_id:String,email:String,logintype:String){

        // A new ApiService is created from apiclient.client on every call.
        apiInterface = apiclient.client!!.create(ApiService::class.java)
        // The device id and Firebase token are read from the sp_name preference store, while the
        // login results below are written to sp_common.
        apiInterface.user_login(email, utils.get_pref(utils.sp_name,this@LoginActivity, utils.sp_device_id), utils.get_pref(utils.sp_name,this@LoginActivity, utils.sp_firebase_token),logintype,login_id,name)
            .enqueue(object : Callback<Response> {
                override fun onFailure(call: Call<Response>?, t: Throwable?) {

                    Log.e("TEST", "msg", t)
                }

                override fun onResponse(call: Call<Response>?, response: retrofit2.Response<Response>?) {
                    // Only a body with non-null data leads to saving and navigation; an HTTP
                    // failure or empty data leaves the user on this screen, and onFailure only
                    // logs.
                    if (response?.body()?.getData != null) {
                        response.body()!!.getData?.let {
                            utils.store_pref(utils.sp_common, applicationContext,utils.sp_name, name)
                            utils.store_pref(utils.sp_common, applicationContext,utils.sp_email, email)
                            utils.store_pref(utils.sp_common, applicationContext,utils.sp_socialid, login_id)
                            // The ids, authentication, totalCandle and notification fields are
                            // force-unwrapped, so a missing field throws.
                            utils.store_pref(utils.sp_common, applicationContext,utils.sp_ids , it.ids!!)
                            utils.store_pref(utils.sp_common, applicationContext,utils.sp_token, it.authentication!!)
                            utils.store_pref(utils.sp_common, applicationContext,utils.sp_total_candle, it.totalCandle!!)
                            utils.store_pref(utils.sp_common, applicationContext,utils.notification_sound_on_off, it.notification_sound_on_off!!)

                            // A freeCandle of "0" stores an empty isfree flag, and any other
                            // value, for example "3", stores "1".
                            if (it.freeCandle.equals("0")) {
                                utils.store_pref(utils.sp_common, applicationContext,utils.sp_isfree, "")
                            } else {
                                utils.store_pref(utils.sp_common, applicationContext,utils.sp_isfree, "1")
                            }
                            startActivity(Intent(this@LoginActivity, IntroActivity::class.java))
                            // Finishing removes this screen, so pressing back from IntroActivity
                            // does not return to login.
                            finish()
                        }
                    }
                }
            })
    }
}
