package com.zenrevio.lac

import android.app.Activity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The app's start (README): launches MainActivity under Robolectric, as Android does, against the
 * backend stand-in on a local port, and prints the screen it reaches. Run by name only.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        println("Backend stand-in at " + Backend.server.url())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val intent = shadowOf(main).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(intent.component!!.className) as Class<out Activity>
        Robolectric.buildActivity(screen, intent).setup()
        println("MainActivity opened " + screen.simpleName)
    }
}
