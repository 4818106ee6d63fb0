package com.zenrevio.lac

import android.content.Intent
import android.os.Bundle
import android.provider.Settings

import androidx.appcompat.app.AppCompatActivity

import com.zenrevio.lac.Common.utils

/**
 * Launcher with no layout: stores the device id, then opens home when a session token is stored,
 * else login.
 */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val device_id = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        utils.store_pref(utils.sp_name, this, utils.sp_device_id, device_id)
        if (utils.get_pref(utils.sp_common, this, utils.sp_token) != "") {
            startActivity(Intent(this, HomeActivity::class.java))
        } else {
            startActivity(Intent(this, LoginActivity::class.java))
        }
        finish()
    }
}
