/*
 * Builds the second intro page from the same item layout as the other intro pages, with a message
 * about lighting a candle and an animated image that Glide loads into the icon.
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

class Intro_item_Fragment2 : Fragment() {

    /**
     * These views are looked up from the freshly inflated root in onCreateView and are unset
     * before it.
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

        IntroText.setText("Lit a candle and write for whom or what you are praying so that all your loved ones and the world can join hands with you and give you strength needed. ");
        // Logs the text read back from the view under the tag Content.
        Log.i("Content",IntroText.text.toString())

        // The Glide load runs only while the fragment has an activity, and the request is tied to
        // that activity's lifecycle.
        activity?.let {
            Glide.with(it).asGif().load(R.drawable.introduction_2)
                .into(IntroIcon)
        }

        return view
    }

}
