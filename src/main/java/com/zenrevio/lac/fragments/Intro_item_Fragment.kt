/*
 * Builds one intro page by inflating the shared intro-item layout, writing a fixed prayer message
 * into its text view, logging that text, and loading an animated intro image into its icon through
 * Glide.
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

class Intro_item_Fragment : Fragment() {

    /**
     * Both views are assigned in onCreateView, so they are only usable after it runs.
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

        IntroText.setText("Prayer is the key to start a day with blessing for ourself and others. Praying for loved ones, praying to heavenly father to give us strenght and guide us on our path.");
        // Logs the text read back from the view under the tag Content.
        Log.i("Content",IntroText.text.toString())

        // With no attached activity, no Glide request is made and the icon keeps its layout
        // default.
        activity?.let {
            // asGif makes Glide decode the drawable as an animation rather than as a still frame.
            Glide.with(it).asGif().load(R.drawable.introduction_1)
                .into(IntroIcon)
        }

        return view
    }

}
