/*
 * Takes a signed-in user from running out of candles to buying ten. Candles are spent directly
 * through backendPost until the server refuses, and signing in again sets the stored allowance to
 * "0". Creating a candle then opens the Purchase popup instead of the create screen.
 * onProductPurchased with a paid order credits ten and clears isfree. Sending the same order id
 * again is refused, and the server total stays 10.
 */
package com.zenrevio.lac

import android.content.DialogInterface
import com.anjlab.android.iab.v3.PurchaseInfo
import com.anjlab.android.iab.v3.TransactionDetails
import com.zenrevio.lac.Common.utils
import com.zenrevio.lac.fragments.CreateCandleFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/**
 * Only orderId changes between calls; the product, token, time and signature are fixed.
 */
private fun paid(orderId: String) = TransactionDetails(PurchaseInfo(
    "{\"orderId\":\"$orderId\",\"productId\":\"10candle\",\"purchaseToken\":\"t\",\"purchaseTime\":0}", "sig"))

@RunWith(RobolectricTestRunner::class)
class PurchaseTest {
    @Test
    fun noCandlesLeftOpensThePurchasePopupAndAPaidOrderAddsTen() {
        signIn("PurchaseTest-1")
        // Spend the free candles (ended in the past, so no feed shows them) until the server refuses.
        val lit = generateSequence {
            backendPost("add_candle.php", "name" to "spent", "images" to "1", "start_date" to "2020-01-01",
                "end_date" to "2020-01-03", "lat" to "1.0", "lng" to "1.0")
        }.takeWhile { it.getInt("status") == 1 }.count()
        assertEquals(5, lit)
        // Signing in again reads the account afresh, so the stored total reflects the spent
        // allowance.
        signIn("PurchaseTest-1")
        assertEquals("0", pref(utils.sp_total_candle))
        val home = launchHome().get()

        home.onOptionsItemSelected(RoboMenuItem(R.id.create_candle))
        val popup = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Purchase", shadowOf(popup).title.toString())
        assertFalse(shown(home) is CreateCandleFragment)
        // The store stand-in answers unpaid: the purchase flow ends without a credit.
        popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("store asked") { !popup.isShowing }
        assertEquals("0", pref(utils.sp_total_candle))

        // The paid store's callback.
        home.onProductPurchased("10candle", paid("PurchaseTest-order-1"))
        waitFor("credit stored") { pref(utils.sp_total_candle) == "10" }
        assertEquals("", pref(utils.sp_isfree))
        val create = openCreateCandle(home)
        // The create screen shows the used count against the new total of 10.
        assertEquals("Add (0/10)", create.tv_add.text.toString())
        pickStartDate(create, 2025, 12, 20)
        // A start date of 2025-12-20 gives an end date 14 days later, 2026-01-03.
        assertEquals("2026-01-03", create.etenddate.text.toString())

        home.onProductPurchased("10candle", paid("PurchaseTest-order-1"))
        waitFor("refusal") { ShadowToast.getTextOfLatestToast() == "Purchase refused" }
        // A fresh login with an empty token reads the server's own total, which must still be 10
        // after the repeated order.
        val account = backendPost("user_login.php", "login_type" to "google", "login_ids" to "PurchaseTest-1", token = "")
        assertEquals("10", account.getJSONObject("Get_data").getString("total_candle"))
    }
}
