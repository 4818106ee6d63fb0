/*
 * Builds the third intro page, which describes free and purchased candles, by inflating the shared
 * item layout, setting fixed text, logging it, and animating the icon through Glide.
 */
package com.zenrevio.lac.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.zenrevio.lac.R

class Intro_item_Fragment3 : Fragment() {

    /**
     * Only assigned inside onCreateView, so any access before the view is created throws.
     */
    lateinit var IntroText: TextView
    lateinit var IntroIcon: ImageView



    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view: View = LayoutInflater.from(activity).inflate(R.layout.fragment_introitems, null, false);
        IntroText = view.findViewById(R.id.IntroText);
        IntroIcon = view.findViewById(R.id.IntroIcon);

        // The message is a literal string, so its counts of 5 candles, 2 days and 14 days are
        // fixed here.
        IntroText.setText("When you register you get 5 Candles Free to Pray for your Loved ones which will Lit till 2 Days. Then you can purchase more which lits for 14Days. Pray for all and Join others in there Pray. ");
        Log.i("Content",IntroText.text.toString())

        // Skips the image load when the fragment is not attached to an activity.
        activity?.let {
            Glide.with(it).asGif().load(R.drawable.introduction_3)
                .into(IntroIcon)
        }

        // The root is returned unattached, and the fragment manager adds it to the container.
        return view
    }

}
