/*
 * Tests the Support, About and Privacy screens opened from the home drawer. openSupport waits
 * until the fragment's view exists, because its fields are read right after. Support must refuse
 * an empty message without starting a request, and it must clear the field once a message is sent.
 * It must keep the message after an error answer and must cope with being left while its answer is
 * held back. About must load the bundled about.html asset, and Privacy must load an https page.
 */
package com.zenrevio.lac

import android.view.View
import com.zenrevio.lac.fragments.AboutFragment
import com.zenrevio.lac.fragments.PrivacyFragment
import com.zenrevio.lac.fragments.SupportFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class InfoScreensTest {
    /** Opens Support through its drawer entry and waits until it is built. */
    private fun openSupport(home: HomeActivity): SupportFragment {
        home.findViewById<View>(R.id.relative_support).performClick()
        // The as? cast gives null while another fragment is still shown, so the wait keeps going
        // instead of throwing.
        waitFor("support") { (shown(home) as? SupportFragment)?.view != null }
        return shown(home) as SupportFragment
    }

    @Test
    fun supportRefusesEmptyMessageAndSendsAndClearsOtherwise() {
        signIn("InfoScreensTest-s")
        val home = launchHome().get()
        val support = openSupport(home)

        // Counts the dialogs shown before the press; the same count afterwards means no progress
        // dialog opened, so no request was made.
        val dialogs = ShadowDialog.getShownDialogs().size
        support.btn_Support.performClick()
        assertEquals("Please write something..", ShadowToast.getTextOfLatestToast())
        assertEquals("no call (no progress dialog)", dialogs, ShadowDialog.getShownDialogs().size)

        support.etMsg_support.setText("InfoScreensTest needs help")
        support.btn_Support.performClick()
        // A cleared field marks the sent message as answered; only then is the latest toast read.
        waitFor("support answer") { support.etMsg_support.text.isEmpty() }
        assertEquals("Your message has been sent", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aboutShowsBundledPageAndPrivacyTheRemotePolicy() {
        signIn("InfoScreensTest-a")
        val home = launchHome().get()
        home.findViewById<View>(R.id.relative_about).performClick()
        waitFor("about") { (shown(home) as? AboutFragment)?.view != null }
        val about = shown(home) as AboutFragment
        assertEquals("file:///android_asset/about.html", shadowOf(about.webview).lastLoadedUrl)
        assertEquals("About us", about.toolbar_title.text.toString())
        assertTrue(app.assets.open("about.html").reader().readText().isNotBlank())

        home.findViewById<View>(R.id.privacyBTN).performClick()
        waitFor("privacy") { (shown(home) as? PrivacyFragment)?.view != null }
        val privacy = shown(home) as PrivacyFragment
        assertTrue(shadowOf(privacy.webview).lastLoadedUrl.startsWith("https://"))
        assertEquals("Privacy Policy", privacy.toolbar_title.text.toString())
    }

    @Test
    fun supportKeepsTheMessageOnAnErrorAnswerAndSurvivesBeingLeftBeforeTheAnswer() {
        signIn("InfoScreensTest-e")
        val home = launchHome().get()
        val support = openSupport(home)
        support.etMsg_support.setText("InfoScreensTest again")
        // Every backend call answers 503 during this press, and the message must stay in the field
        // so it can be sent again.
        answeringEveryCall(503) { support.btn_Support.performClick() }
        assertEquals("InfoScreensTest again", support.etMsg_support.text.toString())

        // While answers are held back, the press is followed by leaving for About. The held answer
        // then reaches a Support fragment that is no longer shown. The test passes only if that
        // causes no crash and the progress dialog goes away.
        holdingBackendAnswers {
            support.btn_Support.performClick()
            home.findViewById<View>(R.id.relative_about).performClick()
            stepUntil("about") { shown(home) is AboutFragment }
        }
        waitFor("answer") { !progressShowing() }
    }
}
