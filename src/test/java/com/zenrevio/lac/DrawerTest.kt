/*
 * Opens the navigation drawer from the home button and checks that the content view slides right
 * by the drawer's width. It then checks that the Support and About entries swap the shown fragment
 * and close the drawer, which brings the slide back to zero.
 */
package com.zenrevio.lac

import androidx.core.view.GravityCompat
import com.zenrevio.lac.fragments.AboutFragment
import com.zenrevio.lac.fragments.SupportFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class DrawerTest {
    @Test
    fun homeButtonOpensDrawerContentSlidesAndEntriesRoute() {
        signIn("DrawerTest-1")
        val home = launchHome().get()
        home.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        // Robolectric draws no frames, so the drawer's settle step (run on each frame) is driven here.
        waitFor("drawer open") { home.drawer.computeScroll(); home.drawer.isDrawerOpen(GravityCompat.START) }
        // A zero width would let the next check pass on its own, since translationX starts at 0.
        assertTrue(home.nav_view.width > 0)
        // The delta of 1 pixel allows for the float slide offset not matching the integer width
        // exactly.
        assertEquals(home.nav_view.width.toFloat(), home.relative.translationX, 1f)

        home.relative_support.performClick()
        waitFor("support") { shown(home) is SupportFragment }
        waitFor("drawer closed") { home.drawer.computeScroll(); !home.drawer.isDrawerOpen(GravityCompat.START) && home.relative.translationX == 0f }
        home.relative_about.performClick()
        waitFor("about") { shown(home) is AboutFragment }
    }
}
