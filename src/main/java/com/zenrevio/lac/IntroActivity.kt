/*
 * Sets up the intro screen. A three-page ViewPager gets its pages from IntroPagerAdapter, and
 * Intro1Fragment is handed to utils.changefragment_Intro. The adapter creates the page fragment
 * for whichever position the pager requests. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the
 * page on screen is resumed.
 */
package com.zenrevio.lac

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.zenrevio.lac.Common.utils
import com.zenrevio.lac.fragments.Intro1Fragment
import com.zenrevio.lac.fragments.Intro_item_Fragment
import com.zenrevio.lac.fragments.Intro_item_Fragment2
import com.zenrevio.lac.fragments.Intro_item_Fragment3

/**
 * Shown once after sign-in: the three intro pages, with the Begin step below them.
 */
class IntroActivity : AppCompatActivity() {
    lateinit var viewpager_Intro: ViewPager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro)
        viewpager_Intro = findViewById(R.id.viewpager_Intro)
        viewpager_Intro.adapter = IntroPagerAdapter(supportFragmentManager)
        utils.changefragment_Intro(this, Intro1Fragment())
    }

    class IntroPagerAdapter(manager: FragmentManager) :
        FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * Positions 0 and 1 give the first two pages, and any other position falls to the third.
         * getCount of 3 keeps requests within 0 to 2, so each page stays distinct.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> Intro_item_Fragment()
                1 -> Intro_item_Fragment2()
                else -> Intro_item_Fragment3()
            }
        }

        override fun getCount(): Int {
            return 3
        }
    }
}
