/*
 * Signs in with Google, then follows the started intent into IntroActivity. It checks that the
 * intro opens on Intro1Fragment with a three-page pager. It then checks that tapping Begin starts
 * HomeActivity and finishes the intro.
 */
package com.zenrevio.lac

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.zenrevio.lac.fragments.Intro1Fragment
import com.zenrevio.lac.fragments.Intro_item_Fragment
import com.zenrevio.lac.fragments.Intro_item_Fragment2
import com.zenrevio.lac.fragments.Intro_item_Fragment3
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IntroTest {
    @Test
    fun introShowsThreePagesAndBeginOpensHome() {
        val login = newLoginScreen()
        answerGoogleSignIn(login, Intent().putExtra("id", "IntroTest-1").putExtra("displayName", "Ida").putExtra("email", "ida@mail.test").putExtra("photoUrl", ""))
        waitFor("login") { login.isFinishing }
        val intro = Robolectric.buildActivity(IntroActivity::class.java, next(login, IntroActivity::class.java)).setup().get()
        val fragments = intro.supportFragmentManager
        assertTrue(fragments.findFragmentById(R.id.frame_container_Intro) is Intro1Fragment)

        val pager = intro.findViewById<ViewPager>(R.id.viewpager_Intro)
        assertEquals(3, pager.adapter!!.count)
        // Pages are collected into a set before and after the jump to the last page, because a
        // ViewPager only keeps nearby pages attached and all three need not exist at one moment.
        val pages = fragments.fragments.map { it.javaClass }.toMutableSet()
        pager.setCurrentItem(2, false)
        // Runs the queued main-looper work, so the pager's fragment transactions for page 2 are
        // done before the fragments are read.
        shadowOf(Looper.getMainLooper()).idle()
        pages += fragments.fragments.map { it.javaClass }
        assertTrue(pages.containsAll(listOf(Intro_item_Fragment::class.java, Intro_item_Fragment2::class.java, Intro_item_Fragment3::class.java)))

        intro.findViewById<View>(R.id.tvBegin).performClick()
        next(intro, HomeActivity::class.java)
        assertTrue(intro.isFinishing)
    }
}
