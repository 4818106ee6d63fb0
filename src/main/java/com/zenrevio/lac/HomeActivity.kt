/*
 * Runs the app's main screen: a navigation drawer swaps fragments into frame_container_home while
 * utils.fragmentStack mirrors what is shown, alongside location tracking, an in-app candle
 * purchase, a server-side sound toggle and a store-page version check. onCreate sets up billing,
 * the notification channel, the location client and its requests, and the views, in that order. A
 * permission check then either connects the client at once or leaves connect() to
 * onRequestPermissionsResult. Once connected, onConnected stores the last location and checks
 * location settings. onResult then starts updates or shows a resolution dialog whose answer comes
 * back through onActivityResult.
 */
package com.zenrevio.lac

import android.app.AlertDialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction

import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.TransactionDetails
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.messaging.FirebaseMessaging
import com.zenrevio.lac.Common.AlarmHandler
import com.zenrevio.lac.Common.BaseActivity
import com.zenrevio.lac.Common.utils
import com.zenrevio.lac.Retrofit.Candle_details.Response
import com.zenrevio.lac.Retrofit.ApiService
import com.zenrevio.lac.Retrofit.apiclient
import com.zenrevio.lac.fragments.AboutFragment
import com.zenrevio.lac.fragments.CreateCandleFragment
import com.zenrevio.lac.fragments.HistoryFragment
import com.zenrevio.lac.fragments.HomeFragment
import com.zenrevio.lac.fragments.MapFragment
import com.zenrevio.lac.fragments.PrayerDetailFragment
import com.zenrevio.lac.fragments.PrivacyFragment
import com.zenrevio.lac.fragments.SupportFragment
import com.yarolegovich.lovelydialog.LovelyStandardDialog

import de.hdodenhof.circleimageview.CircleImageView

import dmax.dialog.SpotsDialog

import java.io.IOException

import org.jsoup.Jsoup
import org.jsoup.nodes.Document

import retrofit2.Call
import retrofit2.Callback

/**
 * The activity is its own callback for billing events, client connection, location updates and the
 * settings check, so those libraries call the override methods below directly.
 */
class HomeActivity : BaseActivity(), BillingProcessor.IBillingHandler, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
    LocationListener, ResultCallback<LocationSettingsResult> {

    /**
     * Request code for the location permission prompt. REQUEST_CHECK_SETTINGS is also 1, but the
     * two come back through different callbacks (onRequestPermissionsResult and onActivityResult),
     * so they never meet in one handler.
     */
    val PERMISSION_ALL = 1

    companion object {
        /**
         * Points at the most recently created instance, assigned in onCreate. Being lateinit,
         * reading it before any onCreate has run throws UninitializedPropertyAccessException; the
         * drawer listeners and logout() read it.
         */
        lateinit var homeActivity: HomeActivity
    }

    /**
     * Created in onCreate and released in onDestroy. Between those, the purchase dialog and
     * onActivityResult use it with !!.
     */
    var bp: BillingProcessor? = null
    /**
     * Text forms of the latest coordinates, filled by onConnected and onLocationChanged. Being
     * lateinit, they hold nothing until one of those has run with a location.
     */
    internal lateinit var lat: String
    internal lateinit var lon: String
    internal var mLastLocation: Location? = null
    private var mLocationRequest: LocationRequest? = null
    /**
     * Null until the first add or remove of location updates reports back. It becomes true after
     * requestLocationUpdates answers in startLocationUpdates and false after removeLocationUpdates
     * answers.
     */
    protected var mRequestingLocationUpdates: Boolean? = null
    /**
     * Built once from mLocationRequest, so createLocationRequest must run before
     * buildLocationSettingsRequest.
     */
    protected lateinit var mLocationSettingsRequest: LocationSettingsRequest
    protected val REQUEST_CHECK_SETTINGS: Int = 1
    private var mGoogleApiClient: GoogleApiClient? = null
    private var PERMISSIONS: Array<String>? = null
    /**
     * Kept so that showMessage(true) can dismiss the indefinite offline bar that
     * showMessage(false) put up.
     */
    private var mSnackBar: Snackbar? = null
    /**
     * Start x of the next fallback TranslateAnimation in the drawer listener, so each frame
     * continues from where the previous one ended.
     */
    private var lastTranslate = 0.0f
    lateinit var drawer: DrawerLayout
    lateinit var toolbar: Toolbar
    lateinit var relative_Logout: RelativeLayout
    lateinit var relative_History: RelativeLayout
    lateinit var relative_support: RelativeLayout
    lateinit var relative_Share: RelativeLayout
    lateinit var relative_rate: RelativeLayout
    lateinit var relative_about: RelativeLayout
    lateinit var relative_Purchase: RelativeLayout
    lateinit var tvemail_Nav: TextView
    lateinit var tvUsername_Nav: TextView
    lateinit var tvVersioncode: TextView
    lateinit var relative_home: RelativeLayout
    lateinit var relative_sound: RelativeLayout
    lateinit var profile_image: CircleImageView
    lateinit var nav_view: NavigationView
    lateinit var relative: RelativeLayout
    lateinit var privacyBTN: TextView
    lateinit var toolbar_title: TextView
    lateinit var HeaderLinear: LinearLayout
    lateinit var HomeNewHeader: RelativeLayout
    var isFirstTime: Boolean = false
    lateinit var apiInterface: ApiService
    /**
     * Either "On" or "Off". It is set in onCreate only when the preference key exists; otherwise
     * it stays unset until set_sound assigns it.
     */
    lateinit var soundStatus: String
    lateinit var switchNotification: SwitchCompat

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // Passing this as the handler routes onBillingInitialized, onProductPurchased and
        // onBillingError back to this activity.
        bp = BillingProcessor(this, utils.licence_key, this)
        // Cleared so entries left by an earlier instance do not sit under the HomeFragment pushed
        // below.
        utils.fragmentStack.clear()
        PERMISSIONS = arrayOf(
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION
        )
        // Notification channels exist only from Android O on. Creating a channel whose id already
        // exists does not add a second one, so running this on every launch is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = getString(R.string.default_notification_channel_id)
            val channelName = getString(R.string.default_notification_channel_name)
            val notificationManager = getSystemService(NotificationManager::class.java)!!
            notificationManager.createNotificationChannel(
                NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW)
            )
        }
        // Order matters: buildLocationSettingsRequest reads mLocationRequest with !!, so it must
        // come after createLocationRequest, and the client must exist before the permission branch
        // calls connect().
        buildGoogleApiClient()
        createLocationRequest()
        buildLocationSettingsRequest()

        drawer = findViewById(R.id.drawer_layout)
        nav_view = findViewById(R.id.navigation_home)
        relative = findViewById(R.id.relative_Home_main)
        relative_History = nav_view.findViewById(R.id.relative_History)
        relative_home = nav_view.findViewById(R.id.relative_home)
        relative_Purchase = nav_view.findViewById(R.id.relative_Purchase)
        relative_Logout = nav_view.findViewById(R.id.relative_Logout)
        relative_sound = nav_view.findViewById(R.id.relative_sound)
        profile_image = nav_view.findViewById(R.id.profile_image)
        switchNotification = nav_view.findViewById(R.id.switchNotification)
        tvemail_Nav = nav_view.findViewById(R.id.tvemail_Nav)
        tvUsername_Nav = nav_view.findViewById(R.id.tvUsername_Nav)
        tvVersioncode = nav_view.findViewById(R.id.tvVersioncode)
        relative_about = nav_view.findViewById(R.id.relative_about)
        relative_support = nav_view.findViewById(R.id.relative_support)
        relative_rate = nav_view.findViewById(R.id.relative_rate)
        relative_Share = nav_view.findViewById(R.id.relative_Share)
        privacyBTN = nav_view.findViewById(R.id.privacyBTN)
        HomeNewHeader = findViewById(R.id.HomeNewHeader)
        HeaderLinear = findViewById(R.id.HeaderLinear)

        // get_version reads versionName of the installed package.
        tvVersioncode.text = "Version : " + get_version()

        toolbar = findViewById(R.id.toolbar_top)
        toolbar_title = toolbar.findViewById(R.id.toolbar_title)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_menu_black_24dp)

        val requestOptions = RequestOptions()
        requestOptions.placeholder(R.drawable.user_place_holder)
        // Loads the stored profile picture into the drawer header, with user_place_holder shown
        // while it loads.
        Glide.with(this).setDefaultRequestOptions(requestOptions)
            .load(utils.get_pref(utils.sp_common, this, utils.sp_profile))
            .into(profile_image)
        tvUsername_Nav.text = utils.get_pref(utils.sp_common, this, utils.sp_name)
        tvemail_Nav.text = utils.get_pref(utils.sp_common, this, utils.sp_email)

        // Assigned before any click listener can run, because the listeners close the drawer
        // through homeActivity.
        homeActivity = this
        // Below Android M, hasPermissions returns true, so the client connects immediately.
        // Otherwise connect() waits until the user answers the prompt in
        // onRequestPermissionsResult.
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS!!, PERMISSION_ALL)
        } else {
            mGoogleApiClient!!.connect()
        }

        // The switch follows the saved value only when the key exists. An empty value counts as
        // "Off", and any value other than "Off" (for example "On") turns it on. When the key is
        // absent, the switch keeps its layout default.
        if (utils.containes_pref(utils.sp_common, this, utils.notification_sound_on_off)) {
            if (!utils.get_pref(utils.sp_common, this, utils.notification_sound_on_off).equals("")) {
                soundStatus = utils.get_pref(utils.sp_common, this, utils.notification_sound_on_off)
            } else {
                soundStatus = "Off"
            }
            // Runs before the change listener is attached further down, so restoring the saved
            // state sends no request through set_sound.
            switchNotification.isChecked = !soundStatus.equals("Off")
        }

        try {
            // The store comparison runs off the main thread; ForceUpdateAsync.onPostExecute
            // decides whether to show the update dialog.
            val version = packageManager.getPackageInfo(packageName, 0).versionName!!
            ForceUpdateAsync(version, this).execute()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        // HomeFragment becomes the bottom of utils.fragmentStack, and onBackPressed treats a stack
        // of size one as the root screen.
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        val homeFragment = HomeFragment()
        fragmentTransaction.replace(R.id.frame_container_home, homeFragment)
        utils.fragmentStack.push(homeFragment)
        fragmentTransaction.commitAllowingStateLoss()

        // Slide the main content along with the drawer
        drawer.setDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                val moveFactor = nav_view.width * slideOffset
                // translationX exists only from API 11 (HONEYCOMB) on. Older versions use a
                // zero-length TranslateAnimation with fillAfter so the view keeps its shifted
                // position.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    relative.translationX = moveFactor
                } else {
                    val anim = TranslateAnimation(lastTranslate, moveFactor, 0.0f, 0.0f)
                    anim.duration = 0
                    anim.fillAfter = true
                    relative.startAnimation(anim)
                    lastTranslate = moveFactor
                }
            }

            override fun onDrawerClosed(drawerView: View) {
            }

            override fun onDrawerOpened(drawerView: View) {
            }

            override fun onDrawerStateChanged(newState: Int) {
            }
        })

        // Every flip, by the user or by code from here on, sends the new state to the server
        // through set_sound.
        switchNotification.setOnCheckedChangeListener { _, isChecked ->
            set_sound(isChecked)
        }

        // Unlike the other entries, History clears utils.fragmentStack and pushes itself directly,
        // leaving one entry. Back from it therefore goes to the exit prompt.
        relative_History.setOnClickListener {
            // When the tapped screen is already shown, nothing is replaced; the drawer only
            // closes.
            if (supportFragmentManager.findFragmentById(R.id.frame_container_home) !is HistoryFragment) {
                // utils.menuid is the item onPrepareOptionsMenu hides or shows, so each entry
                // resets it to create_candle.
                utils.menuid = R.id.create_candle
                utils.fragmentStack.clear()
                val transaction = supportFragmentManager.beginTransaction()
                val historyFragment = HistoryFragment()
                transaction.replace(R.id.frame_container_home, historyFragment)
                utils.fragmentStack.push(historyFragment)
                transaction.commitAllowingStateLoss()
            }
            homeActivity.drawer.closeDrawer(Gravity.START)
        }

        relative_home.setOnClickListener {
            if (supportFragmentManager.findFragmentById(R.id.frame_container_home) !is HomeFragment) {
                utils.menuid = R.id.create_candle
                utils.changefragment(this, HomeFragment())
            }
            homeActivity.drawer.closeDrawer(Gravity.START)
        }

        // The Purchase entry opens MapFragment. Its drawer closes after a 200 ms delay instead of
        // at once.
        relative_Purchase.setOnClickListener {
            if (supportFragmentManager.findFragmentById(R.id.frame_container_home) !is MapFragment) {
                utils.menuid = R.id.create_candle
                utils.changefragment(this, MapFragment())
            }
            Handler().postDelayed({ homeActivity.drawer.closeDrawer(Gravity.START) }, 200)
        }

        // The drawer closes first, then the logout dialog opens over the content.
        relative_Logout.setOnClickListener {
            homeActivity.drawer.closeDrawer(Gravity.START)
            logout()
        }

        relative_about.setOnClickListener {
            if (supportFragmentManager.findFragmentById(R.id.frame_container_home) !is AboutFragment) {
                utils.menuid = R.id.create_candle
                utils.changefragment(this, AboutFragment())
            }
            homeActivity.drawer.closeDrawer(Gravity.START)
        }

        relative_support.setOnClickListener {
            if (supportFragmentManager.findFragmentById(R.id.frame_container_home) !is SupportFragment) {
                utils.menuid = R.id.create_candle
                utils.changefragment(this, SupportFragment())
            }
            homeActivity.drawer.closeDrawer(Gravity.START)
        }

        // Rate and Share open a dialog and close the drawer without changing the fragment.
        relative_rate.setOnClickListener {
            showpopup_rate()
            homeActivity.drawer.closeDrawer(Gravity.START)
        }

        relative_Share.setOnClickListener {
            showpopup_Share()
            homeActivity.drawer.closeDrawer(Gravity.START)
        }

        privacyBTN.setOnClickListener {
            if (supportFragmentManager.findFragmentById(R.id.frame_container_home) !is PrivacyFragment) {
                utils.menuid = R.id.create_candle
                utils.changefragment(this, PrivacyFragment())
            }
            homeActivity.drawer.closeDrawer(Gravity.START)
        }

        // Subscribes to the "alerts" messaging topic on every launch. The completion listener is
        // empty, so a failed subscription goes unnoticed here.
        FirebaseMessaging.getInstance().subscribeToTopic("alerts")
            .addOnCompleteListener { }

        // Schedule the alarm only once
        if (!utils.containes_pref(utils.sp_common, this, utils.sp_IsAlarm)) {
            AlarmHandler(this).SetAlarm()
            // Writing the key right after SetAlarm is what keeps later launches from scheduling
            // again while the key remains.
            utils.store_pref(utils.sp_common, this, utils.sp_IsAlarm, "true")
        }
    }

    /**
     * Nothing in this activity makes HeaderLinear visible again once it has been hidden.
     */
    fun HideHeader() {
        HeaderLinear.visibility = View.GONE
    }

    fun OpenMenu() {
        drawer.openDrawer(Gravity.START, true)
    }

    /**
     * Built on homeActivity rather than this. LogoutClickListener and LogoutCancelListener each
     * receive the created dialog, and the logout one also receives this activity.
     */
    fun logout() {
        // setup the alert builder
        val builder: AlertDialog.Builder = AlertDialog.Builder(HomeActivity.homeActivity)

        val viewInflated = LayoutInflater.from(HomeActivity.homeActivity).inflate(R.layout.logout_popup, null, false)
        builder.setView(viewInflated)

        val Logoutbtn = viewInflated.findViewById(R.id.logoutbtn) as TextView
        val Cancelbtn = viewInflated.findViewById(R.id.logoutpopup_cancel) as TextView
        val alert = builder.create()

        Logoutbtn.setOnClickListener(LogoutClickListener(this, alert))

        Cancelbtn.setOnClickListener(LogoutCancelListener(alert))
        alert.show()
    }

    fun set_sound(main_switch: Boolean) {
        // The spinner stays up until the request either succeeds or fails; both callbacks dismiss
        // it.
        var progress = SpotsDialog(this, R.style.Custom)
        progress.show()
        apiInterface = apiclient.client!!.create(ApiService::class.java)
        // soundStatus is kept for the callback. It is stored in preferences only after the server
        // answers with a body and a status other than 555.
        if (main_switch) {
            soundStatus = "On"
        } else {
            soundStatus = "Off"
        }

        // substring(3) drops the first three characters of utils.currentTimezoneOffset before
        // sending it. The call order fixes the argument order: token, messaging token, offset,
        // then state.
        val responseCall = apiInterface.sound(
            utils.get_pref(utils.sp_common, applicationContext, utils.sp_token),
            utils.get_pref(utils.sp_name, this, utils.sp_firebase_token),
            utils.currentTimezoneOffset.substring(3), soundStatus
        )

        responseCall.enqueue(object : Callback<Response> {
            // On failure the switch keeps its new position while the stored preference keeps the
            // old value.
            override fun onFailure(call: Call<Response>, t: Throwable) {
                Log.e("TEST", "msg", t)
                progress.dismiss()
            }

            override fun onResponse(call: Call<Response>, response: retrofit2.Response<Response>) {
                progress.dismiss()
                // When the body is missing, "" + null shows the text "null".
                Toast.makeText(this@HomeActivity, "" + response.body()?.message, Toast.LENGTH_SHORT).show()
                // Status 555 clears the common preferences and sends the user to LoginActivity.
                // An answer with no body stores nothing.
                if (response.body()?.status == 555) {
                    startActivity(Intent(this@HomeActivity, LoginActivity::class.java))
                    utils.clear_pref(utils.sp_common, this@HomeActivity)
                    finish()
                } else if (response.body() != null) {
                    utils.store_pref(utils.sp_common, this@HomeActivity, utils.notification_sound_on_off, soundStatus)
                }
            }

        })
    }

    /**
     * The dialog cannot be cancelled. "Yes" opens the store listing and "Later" closes this
     * activity, so the only ways past the dialog are updating or leaving.
     */
    fun showForceUpdateDialog() {
        LovelyStandardDialog(this, LovelyStandardDialog.ButtonLayout.VERTICAL)
            .setTopColorRes(R.color.colorred)
            .setButtonsColorRes(R.color.colorred)
            .setIcon(R.mipmap.ic_launcher)
            .setTitle("Update Available")
            .setCancelable(false)
            .setMessage(R.string.app_update_msg)
            .setPositiveButton("Yes", object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    val appPackageName = packageName
                    // The market: URI needs a store app to handle it. ActivityNotFoundException
                    // means none is installed, so the web listing is opened in a browser instead.
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName"))
                        startActivity(intent)
                    } catch (anfe: ActivityNotFoundException) {
                        val intent = Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName"))
                        startActivity(intent)
                    }
                }
            }).setNegativeButton("Later", object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    finish()
                }
            }).show()
    }

    /**
     * Looks up this app's own package. If the lookup throws, pInfo stays null and the !! on return
     * throws NullPointerException.
     */
    private fun get_version(): String {
        var pInfo: PackageInfo? = null
        try {
            pInfo = packageManager.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return pInfo!!.versionName!!
    }

    private fun showpopup_rate() {
        // setup the alert builder
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        // Set the message show for the Alert time
        builder.setTitle("Application Rate")
        builder.setMessage(R.string.rate_app_text)
        // Uses the same two-step store launch as the update dialog: the app link first, then the
        // web page when no activity handles it.
        builder.setPositiveButton("Rate us", object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
                val appPackageName = packageName
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName"))
                    startActivity(intent)
                } catch (anfe: ActivityNotFoundException) {

                    val intent = Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName"))
                    startActivity(intent)
                }
            }
        })
        builder.setNegativeButton("Not Now", object: DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
            }
        })
        // Create the alert dialog
        val alertDialog: AlertDialog = builder.create()
        alertDialog.show()
    }

    private fun showpopup_Share() {

        // setup the alert builder
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)

        // Set the message show for the Alert time
        builder.setTitle("Application Share")
        builder.setMessage(R.string.share_app_text)
        // Sends plain text through ACTION_SEND without a chooser, so the system picks or asks for
        // the receiving app.
        builder.setPositiveButton("Share Now", object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
                var intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.putExtra(Intent.EXTRA_TEXT,
                    "Your Loved ones are praying for you.You can also pray and lit candle for them and Join them. Download the LightACandle app now. The app for sharing your prays for others. http://download.example/app")
                intent.type = "text/plain"
                startActivity(intent)
            }
        })
        builder.setNegativeButton("Not Now", object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
            }
        })

        // Create the alert dialog
        val alertDialog: AlertDialog = builder.create()
        alertDialog.show()
    }

    /**
     * Opened from the options menu when the stored candle count is "0".
     */
    fun showpopup_purchase() {
        // setup the alert builder
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        // Set the message show for the Alert time
        builder.setTitle("Purchase")
        builder.setMessage(R.string.purchase_app_text)
        builder.setPositiveButton("Purchase Now", object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
                // Consuming "10candle" first releases any earlier ownership of the product, so it
                // can be bought again. A successful purchase comes back through
                // onProductPurchased.
                bp!!.consumePurchase("10candle")
                bp!!.purchase(this@HomeActivity, "10candle")
            }
        })
        builder.setNegativeButton("Not Now", object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
            }
        })

        // Create the alert dialog
        val alertDialog: AlertDialog = builder.create()
        alertDialog.show()
    }

    /**
     * Reached from onBackPressed. "YES" finishes the activity, and "NO" only closes the dialog.
     */
    private fun showpopup_Exit() {
        // setup the alert builder
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)

        // Set the message show for the Alert time
        builder.setTitle("Application Exit")
        builder.setMessage("Are you sure you want to Exit?")
        builder.setPositiveButton("YES", object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
                finish()
            }
        })
        builder.setNegativeButton("NO", object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {

            }
        })
        // Create the alert dialog
        val alertDialog: AlertDialog = builder.create()
        alertDialog.show()
    }

    private fun showMessage(isConnected: Boolean) {
        if (!isConnected) {
            var message = "You are offline now."
            // Created with LENGTH_LONG and then switched to LENGTH_INDEFINITE, so the bar stays
            // until showMessage(true) dismisses it.
            mSnackBar = Snackbar.make(findViewById(R.id.rootLayout), message, Snackbar.LENGTH_LONG)
            mSnackBar?.setDuration(Snackbar.LENGTH_INDEFINITE)
            mSnackBar?.show()
        } else {
            mSnackBar?.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Returns true below Android M, or when context or permissions is null. An empty array also
     * yields true. Otherwise it returns false at the first permission not granted.
     */
    fun hasPermissions(context: Context?, permissions: Array<String>?): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (permission in permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Balanced power accuracy, with updates asked for about every 60000 ms, one minute.
     */
    fun createLocationRequest() {
        mLocationRequest = LocationRequest.create()
        mLocationRequest!!.priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
        mLocationRequest!!.interval = 60000
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Only builds the client; connect() is called separately, either in onCreate or in
     * onRequestPermissionsResult.
     */
    @Synchronized
    internal fun buildGoogleApiClient() {
        mGoogleApiClient = GoogleApiClient.Builder(this)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .addApi(LocationServices.API)
            .build()
    }

    protected fun buildLocationSettingsRequest() {
        val builder = LocationSettingsRequest.Builder()
        builder.addLocationRequest(mLocationRequest!!)
        mLocationSettingsRequest = builder.build()
    }

    /**
     * Passing this as the callback delivers the outcome to onResult(LocationSettingsResult).
     */
    protected fun checkLocationSettings() {
        val result =
            LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, mLocationSettingsRequest)
        result.setResultCallback(this)
    }

    /**
     * Only SUCCESS and RESOLUTION_REQUIRED are handled; any other status code does nothing.
     */
    override fun onResult(locationSettingsResult: LocationSettingsResult) {
        val status = locationSettingsResult.status
        when (status.statusCode) {
            // Location settings are satisfied. Initialize location requests here
            LocationSettingsStatusCodes.SUCCESS -> {
                startLocationUpdates()
            }
            // Location settings are not satisfied. But could be fixed by showing the user a dialog.
            LocationSettingsStatusCodes.RESOLUTION_REQUIRED ->
                try {
                    // Show the dialog by calling startResolutionForResult(), and check the result
                    // in onActivityResult().
                    status.startResolutionForResult(this@HomeActivity, REQUEST_CHECK_SETTINGS)
                } catch (e: IntentSender.SendIntentException) {
                }
        }
    }

    /**
     * Needs fine or coarse permission and returns silently with neither. onConnected already
     * registered this same listener, and registering it again replaces its earlier request instead
     * of adding another.
     */
    protected fun startLocationUpdates() {
        // Begin polling for new location updates.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
        ) {

            return
        }
        // When permission is granted

        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this)
            .setResultCallback(object : ResultCallback<Status> {
                override fun onResult(it: Status) {
                    // Set only when the registration result arrives, not when the request is made.
                    mRequestingLocationUpdates = true

                }

            })
    }

    /**
     * Called from onDestroy, and only while the client is connected.
     */
    protected fun stopLocationUpdates() {
        // It is a good practice to remove location requests when the activity is in a paused or
        // stopped state. Doing so helps battery performance and is especially
        // recommended in applications that request frequent location updates.
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this)
            .setResultCallback(object :ResultCallback<Status>{
                override fun onResult(it: Status) {
                    mRequestingLocationUpdates = false

                }
            })
    }

    override fun onBillingInitialized() {
        Log.e("BP", "Initialized")
    }

    override fun onPurchaseHistoryRestored() {
        Log.e("BP", "Restored")
    }

    /**
     * The purchase is converted into credit on the server: the order id is sent with a credit
     * limit of "10". details is assumed present through !!.
     */
    override fun onProductPurchased(
        productId: String,
        details: TransactionDetails?,
    ) {
        Log.e("BP", "Purchased" + details)
        var transaction_id = details!!.orderId
        buy_credit(transaction_id!!, "10")
    }

    override fun onBillingError(errorCode: Int, error: Throwable?) {
        Log.e("BP", "Error" + error)
    }

    /**
     * Uses the same permission gate as startLocationUpdates, so nothing happens without a location
     * permission.
     */
    override fun onConnected(p0: Bundle?) {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
        ) {

            return
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this)
        // The last known location can be null, for example before any fix; then no coordinates or
        // country are stored.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient)

        if (mLastLocation != null) {
            // A latitude of 12.5 becomes "12.5". The + "" does not change the text.
            lat = mLastLocation!!.latitude.toString() + ""
            lon = mLastLocation!!.longitude.toString() + ""

            utils.store_pref(utils.sp_common, this, utils.sp_lat, lat)
            utils.store_pref(utils.sp_common, this, utils.sp_long, lon)
            utils.store_pref(utils.sp_common, this, utils.sp_country, utils.getCountryname(mLastLocation!!.latitude, mLastLocation!!.longitude, this))
        }

        // Runs whether or not a last location was found, so the settings dialog can still appear
        // on a first launch.
        checkLocationSettings()


    }

    override fun onConnectionSuspended(p0: Int) {
        TODO("not implemented")
    }

    override fun onConnectionFailed(p0: ConnectionResult) {
        // Builds a new client into mGoogleApiClient. Building does not connect it, and the old one
        // is dropped.
        buildGoogleApiClient()
    }

    /**
     * A null p0 gives the text "null" for lat and lon, and then p0!! throws. Only the country is
     * written to preferences here; lat and lon stay in the fields.
     */
    override fun onLocationChanged(p0: Location?) {
        lat = p0?.latitude.toString() + ""
        lon = p0?.longitude.toString() + ""
        Log.d("Location123", "lat$lat")
        utils.store_pref(utils.sp_common, this, utils.sp_country, utils.getCountryname(p0!!.latitude, p0.longitude, this))
    }

    /**
     * A cancelled settings dialog is handled before billing sees the result. Every other result
     * goes to bp first, and only results it does not consume reach super and the settings branch.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Check for the integer request code originally supplied to startResolutionForResult().
        if (resultCode == RESULT_CANCELED && requestCode == REQUEST_CHECK_SETTINGS) {
            ShowAlertDialog()
        } else {
            if (!bp!!.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data)
                if (requestCode == REQUEST_CHECK_SETTINGS) {
                    when (resultCode) {
                        // The user agreed to make the required location settings change.
                        RESULT_OK -> {
                            // The user turned location on, so updates start without a new settings
                            // check.
                            startLocationUpdates()
                        }
                        // The user chose not to make the required location settings change.
                        RESULT_CANCELED ->
                            ShowAlertDialog()
                    }
                }
            }

        }
    }

    /**
     * "ALLOW" repeats checkLocationSettings, which can bring the system dialog back; that is the
     * dialog's only button.
     */
    fun ShowAlertDialog() {
        val builder = androidx.appcompat.app.AlertDialog.Builder(this).setMessage("Allow Location to be access for app to allow to add your candle from your country.").setPositiveButton("ALLOW",
            object :
                android.content.DialogInterface.OnClickListener {
                override fun onClick(p0: android.content.DialogInterface?, p1: Int) {
                    checkLocationSettings()
                }
            })


        builder.show()
    }

    /**
     * bp is released before the location client shuts down, and super.onDestroy runs last, after
     * both.
     */
    override fun onDestroy() {
        if (bp != null) {
            bp!!.release()
        }
        // Updates are removed while the client is still connected, before it is disconnected; a
        // client that never connected has none.
        if (mGoogleApiClient?.isConnected == true) stopLocationUpdates()
        if (mGoogleApiClient != null) {
            mGoogleApiClient!!.disconnect()
        }
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.nav_menu, menu)
        return true
    }

    /**
     * Runs after a successful store purchase. The failure path only logs, so a failed call grants
     * no credit locally.
     */
    fun buy_credit(
        transaction_ids: String,
        credit_limit: String,
    ) {
        apiInterface = apiclient.client!!.create(ApiService::class.java)

        val responseCall = apiInterface.buy_credit(
            utils.get_pref(utils.sp_common, this, utils.sp_token),
            utils.get_pref(utils.sp_name, this, utils.sp_firebase_token),
            utils.currentTimezoneOffset.substring(3),
            credit_limit, transaction_ids
        )


        responseCall.enqueue(object : Callback<com.zenrevio.lac.Retrofit.login.Response> {
            override fun onFailure(call: Call<com.zenrevio.lac.Retrofit.login.Response>?, t: Throwable?) {
                Log.e("TEST", "msg", t)
            }

            override fun onResponse(
                call: Call<com.zenrevio.lac.Retrofit.login.Response>?,
                response: retrofit2.Response<com.zenrevio.lac.Retrofit.login.Response>?,
            ) {
                // As in set_sound, status 555 clears sp_common and sends the user to
                // LoginActivity.
                Toast.makeText(this@HomeActivity, "" + response?.body()?.message, Toast.LENGTH_SHORT).show()
                if (response!!.body()!!.status == 555) {
                    startActivity(Intent(this@HomeActivity, LoginActivity::class.java))
                    utils.clear_pref(utils.sp_common, this@HomeActivity)
                    finish()
                } else {
                    utils.store_pref(utils.sp_common, this@HomeActivity, utils.sp_isfree, "")
                    // Sets the stored count to "10" rather than adding to it, and marks sp_isfree
                    // as empty.
                    utils.store_pref(utils.sp_common, this@HomeActivity, utils.sp_total_candle, "10")
                }
            }
        })
    }

    /**
     * Both handled branches fall through to super; only create_candle returns true on its own.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id: Int? = item?.itemId
        if (id != null) {
            when (id) {
                R.id.create_candle -> {
                    // Only the exact text "0" blocks creation. "3", an empty string or any other
                    // value opens CreateCandleFragment.
                    if (!utils.get_pref(utils.sp_common, this, utils.sp_total_candle).equals("0")) {
                        utils.changefragment_round(this, CreateCandleFragment())
                        utils.menuid = id
                    } else {
                        showpopup_purchase()
                    }
                    return true
                }
                android.R.id.home -> {
                    var frag: Fragment? = supportFragmentManager.findFragmentById(R.id.frame_container_home);
                    // On CreateCandleFragment and PrayerDetailFragment the toolbar icon acts as
                    // back; everywhere else it opens the drawer.
                    if ((frag is CreateCandleFragment) || (frag is PrayerDetailFragment)) {
                        onBackPressed()
                    }else{
                        drawer.openDrawer(Gravity.START)
                    }
                }

            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Hides the utils.menuid item on CreateCandle, About, Support and Map screens and shows it on
     * all others, including History and Privacy.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        super.onPrepareOptionsMenu(menu)
        val menuItem: MenuItem? = menu?.findItem(utils.menuid)
        val frag: Fragment? = supportFragmentManager.findFragmentById(R.id.frame_container_home);
        if ((frag is CreateCandleFragment) || (frag is AboutFragment) || (frag is SupportFragment) || (frag is MapFragment)) {
            menuItem?.isVisible = false
        } else {
            menuItem?.isVisible = true
        }

        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            // Any non-empty result connects the client, even a denial; onConnected's permission
            // gate then stops there. An empty result, from an interrupted prompt, asks again.
            PERMISSION_ALL -> if (grantResults.size > 0) {
                if (mGoogleApiClient != null)
                    mGoogleApiClient!!.connect()
            } else {
                ActivityCompat.requestPermissions(
                    this@HomeActivity,
                    PERMISSIONS!!,
                    PERMISSION_ALL
                )
            }
        }
    }

    /**
     * Inner so that onPostExecute can call showForceUpdateDialog on the owning activity; context
     * is that same activity.
     */
    inner class ForceUpdateAsync(private val currentVersion: String,
                                 private val context: Context) : AsyncTask<String, String, String?>() {
        var latestVersion: String? = null
        override fun onPreExecute() {
            super.onPreExecute()
        }

        override fun doInBackground(vararg params: String): String? {
            try {
                // Fetches the store page with a 30 s timeout and a fixed browser user agent. An
                // IOException leaves latestVersion null, so no dialog appears.
                val doc: Document? = Jsoup.connect("https://play.google.com/store/apps/details?id=com.zenrevio.lac&hl=en")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get()
                if (doc != null) {
                    // For every element whose own text contains "Current Version", each sibling's
                    // text overwrites latestVersion. The result is the text of the last sibling of
                    // the last match.
                    val elements = doc.getElementsContainingOwnText("Current Version")
                    for (element in elements) {
                        if (element.siblingElements() != null) {
                            val siblingElements = element.siblingElements()
                            for (sibElement in siblingElements) {
                                latestVersion = sibElement.text()
                            }
                        }
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return latestVersion
        }

        override fun onPostExecute(storeVersion: String?) {
            super.onPostExecute(storeVersion)
            if (storeVersion != null && storeVersion.isNotEmpty()) {
                // Both versions are compared part by part. For example, installed "1.4" against
                // store "1.5" or "1.4.1" shows the dialog. A part that is not a number counts as 0.
                val installed = currentVersion.split(".").map { it.toIntOrNull() ?: 0 }
                val store = storeVersion.split(".").map { it.toIntOrNull() ?: 0 }
                // The index of the first part that differs, with a missing part read as 0. "1.4"
                // against "1.4.0" gives null, so no dialog appears.
                val differs = (0 until maxOf(installed.size, store.size)).firstOrNull { installed.getOrElse(it) { 0 } != store.getOrElse(it) { 0 } }
                // The dialog appears only when the installed part is lower. Installed "2.0"
                // against store "1.9" differs at index 0, where 2 > 1, so there is no dialog.
                if (differs != null && installed.getOrElse(differs) { 0 } < store.getOrElse(differs) { 0 }) {
                        if (context is HomeActivity) {
                            // Skips the dialog when the activity is already closing by the time
                            // the background fetch returns.
                            if (!context.isFinishing) {
                                showForceUpdateDialog()
                            }
                        }
                }
            }
        }
    }

    /**
     * A stack of one goes to the exit prompt. With more, only CreateCandleFragment and
     * PrayerDetailFragment pop back; any other screen on top still asks to exit.
     */
    override fun onBackPressed() {
        if (utils.fragmentStack.size > 1) {
            val frag: Fragment? = supportFragmentManager.findFragmentById(R.id.frame_container_home);
            if ((frag !is CreateCandleFragment) && (frag !is PrayerDetailFragment)) {
                showpopup_Exit()
            } else {
                if (frag is PrayerDetailFragment) {
                    // While utils.is_open is true, a "test" broadcast is sent and the stack is
                    // left unchanged.
                    if (utils.is_open) {
                        sendBroadcast(Intent("test"))
                    } else {
                        if (utils.fragmentStack.size > 1) {
                            val fragmentTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
                            // The fragments' onPause and onResume are called by hand around the
                            // pop. The new top is shown as well, in case it was hidden.
                            utils.fragmentStack.lastElement().onPause()
                            fragmentTransaction.remove(utils.fragmentStack.pop())
                            utils.fragmentStack.lastElement().onResume()
                            fragmentTransaction.show(utils.fragmentStack.lastElement())
                            fragmentTransaction.commit()
                        }
                    }
                } else {
                    // Stack [HomeFragment, CreateCandleFragment] becomes [HomeFragment], and
                    // HomeFragment is shown again.
                    if (utils.fragmentStack.size > 1) {
                        val fragmentTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
                        utils.fragmentStack.lastElement().onPause()
                        fragmentTransaction.remove(utils.fragmentStack.pop())
                        utils.fragmentStack.lastElement().onResume()
                        fragmentTransaction.show(utils.fragmentStack.lastElement())
                        fragmentTransaction.commit()
                    }
                }
            }
        } else {
            showpopup_Exit()
        }
    }
}
