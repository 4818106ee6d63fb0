/*
 * Shows the second intro screen, whose begin label opens HomeActivity and then finishes the
 * hosting activity, so the intro flow is left behind.
 */
package com.zenrevio.lac.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.zenrevio.lac.HomeActivity
import com.zenrevio.lac.R

class Intro2Fragment : Fragment() {

    /**
     * Set in onCreateView, so reading it before that call throws.
     */
    lateinit var view1: View

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        view1=inflater.inflate(R.layout.fragment_intro2, container, false)
        view1.findViewById<TextView>(R.id.tvBegin2).setOnClickListener {
            startActivity(Intent(activity!!, HomeActivity::class.java))
            // Finishing after starting HomeActivity removes the intro from the back stack, so Back
            // does not return here.
            activity!!.finish()
        }
        return view1
    }


}
