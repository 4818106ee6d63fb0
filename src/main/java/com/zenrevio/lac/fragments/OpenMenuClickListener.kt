/*
 * One shared click listener that asks HomeActivity's current instance to open its menu.
 */
package com.zenrevio.lac.fragments

import android.view.View

import com.zenrevio.lac.HomeActivity

object OpenMenuClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        HomeActivity.homeActivity.OpenMenu()
    }

}
