/*
 * Shows the first intro page; tapping tvBegin starts HomeActivity and finishes the hosting
 * activity, so Back from the home screen does not return to the intro.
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

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class Intro1Fragment : Fragment() {
    lateinit var view1: View
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        view1 = inflater.inflate(R.layout.fragment_intro1, container, false)
        view1.findViewById<TextView>(R.id.tvBegin).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Both uses of activity!! throw if the fragment is detached when the tap arrives.
                startActivity(Intent(activity!!, HomeActivity::class.java))
                activity!!.finish()
            }
        })
        return view1
    }
}
