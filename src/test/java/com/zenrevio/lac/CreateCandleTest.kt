/*
 * Robolectric tests of the create-candle screen opened through HomeActivity's create_candle
 * options item. They cover image choice, the end date derived from the start date, the order of
 * field validation, and failed or abandoned sends. Top-level helpers open the screen, pick a start
 * date in its DatePickerDialog and search view trees for text. alertsSubscribed reads
 * FirebaseMessaging's private topics field by reflection.
 */
package com.zenrevio.lac

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView
import com.google.firebase.messaging.FirebaseMessaging
import com.zenrevio.lac.Common.utils
import com.zenrevio.lac.fragments.CreateCandleFragment
import com.zenrevio.lac.fragments.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog

/** Opens the create screen through the home screen's options item and waits until it is built. */
internal fun openCreateCandle(home: HomeActivity): CreateCandleFragment {
    home.onOptionsItemSelected(RoboMenuItem(R.id.create_candle))
    waitFor("create screen") { (shown(home) as? CreateCandleFragment)?.view != null }
    return shown(home) as CreateCandleFragment
}

/** Picks [year]-[month]-[day] (month 1-based) in the date picker the start date field opens. */
internal fun pickStartDate(create: CreateCandleFragment, year: Int, month: Int, day: Int) {
    create.etstartdate.performClick()
    val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
    // DatePicker months are 0-based, so the month 12 passed in becomes 11 here.
    picker.updateDate(year, month - 1, day)
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    // Picking a start date also fills the end date, so a non-empty end date shows the pick was
    // applied.
    waitFor("date set") { create.etenddate.text.isNotEmpty() }
}

/**
 * Checks the view itself, then searches every child of a ViewGroup depth-first. It is true at the
 * first TextView whose text equals text exactly.
 */
private fun hasText(view: View, text: String): Boolean = (view as? TextView)?.text?.toString() == text ||
        (view is ViewGroup && (0 until view.childCount).any { hasText(view.getChildAt(it), text) })

/** Whether the push stand-in holds the app's "alerts" topic subscription. */
private fun alertsSubscribed() = (FirebaseMessaging::class.java.getDeclaredField("topics").apply { isAccessible = true }
    .get(FirebaseMessaging.getInstance()) as Set<*>).contains("alerts")

@RunWith(RobolectricTestRunner::class)
class CreateCandleTest {
    @Test
    fun lightingAFreeCandleSpendsOneAndGoesBack() {
        signIn("CreateCandleTest-1")
        // utils.selected_img is shared state, so it is cleared to keep an earlier choice from
        // carrying into this test.
        utils.selected_img = ""
        val home = launchHome().get()
        val create = openCreateCandle(home)
        // Right after sign-in the label reads Add (0/5). Once one candle is lit, the total drops
        // from 5 to 4 and the label reads Add (1/5).
        assertEquals("Add (0/5)", create.tv_add.text.toString())

        create.tvSelect_image.performClick()
        val popup = ShadowDialog.getLatestDialog()
        val grid = popup.findViewById<GridView>(R.id.gridview_popupgif)
        // The popup lists four candle images. Index 1 is expected to be candle_2, and choosing it
        // closes the popup.
        waitFor("candle images") { grid.childCount == 4 }
        grid.getChildAt(1).performClick()
        waitFor("image chosen") { shadowOf(create.tvSelect_image.drawable).createdFromResId == R.drawable.candle_2 }
        assertEquals(false, popup.isShowing)

        // A free candle burns 2 days; the end date rolls over month and year.
        pickStartDate(create, 2025, 12, 30)
        assertEquals("2025-12-30", create.etstartdate.text.toString())
        assertEquals("2026-01-01", create.etenddate.text.toString())
        create.etFeelFree.setText("Peace")
        create.etInitial.setText("CC")
        create.etCountry.setText("Ireland")
        create.btn_Prayer.performClick()
        // Lighting spends one candle, taking the total from 5 to 4, and sets sp_isfree to 1.
        waitFor("candle lit") { pref(utils.sp_total_candle) == "4" }
        assertEquals("1", pref(utils.sp_isfree))
        waitFor("back home") { shown(home) is HomeFragment }

        assertEquals("Add (1/5)", openCreateCandle(home).tv_add.text.toString())
    }

    @Test
    fun validationStopsAtTheFirstMissingFieldInOrder() {
        signIn("CreateCandleTest-2")
        utils.selected_img = ""
        val home = launchHome().get()
        val create = openCreateCandle(home)
        // The latest dialog is remembered so that any progress dialog shown later would replace
        // it.
        val lastDialog = ShadowDialog.getLatestDialog()
        create.btn_Prayer.performClick()
        waitFor("snackbar") { hasText(home.window.decorView, "Select Image!") }

        utils.selected_img = "3"
        val steps = listOf(create.etUsername to "Enter Username", create.etFeelFree to "Enter Something",
            create.etInitial to "Enter Something", create.etCountry to "Enter Country", create.etstartdate to "Select Date")
        steps.forEach { it.first.setText("") }
        // All fields start empty, and each press flags only the first empty one while later fields
        // stay unmarked. Filling it moves the error to the next field. This fixes the check order:
        // Username, FeelFree, Initial, Country, then start date; FeelFree and Initial share one
        // message.
        steps.forEachIndexed { i, (field, error) ->
            create.btn_Prayer.performClick()
            assertEquals(error, field.error?.toString())
            steps.drop(i + 1).forEach { assertNull(it.first.error) }
            field.setText("x")
        }
        // No progress dialog was shown and nothing was spent: no call went out.
        assertSame(lastDialog, ShadowDialog.getLatestDialog())
        assertEquals("5", pref(utils.sp_total_candle))
    }

    @Test
    fun withoutStoredTotalFailedSendsStayAndResubscribeAndALeftScreenStillKeepsTheAnswer() {
        signIn("CreateCandleTest-3")
        // With sp_total_candle removed, the label is a bare Add with no count.
        app.getSharedPreferences(utils.sp_common, 0).edit().remove(utils.sp_total_candle).commit()
        utils.selected_img = "2"
        val home = launchHome().get()
        val create = openCreateCandle(home)
        assertEquals("Add", create.tv_add.text.toString())
        pickStartDate(create, 2025, 12, 30)
        listOf(create.etFeelFree, create.etInitial, create.etCountry).forEach { it.setText("x") }
        // Both status 503 and status 0 count as failures. After each, the screen stays and the
        // alerts topic is subscribed.
        for (status in listOf(503, 0)) {
            answeringEveryCall(status) { create.btn_Prayer.performClick() }
            assertTrue("alerts after status $status", alertsSubscribed())
            assertSame(create, shown(home))
        }

        // Back is pressed before the held answer arrives. After release, the stored total is still
        // expected to become 4.
        holdingBackendAnswers {
            create.btn_Prayer.performClick()
            home.onBackPressed()
            stepUntil("back home") { shown(home) is HomeFragment }
        }
        waitFor("candle lit") { pref(utils.sp_total_candle) == "4" }
    }
}
