/*
 * Plain JUnit tests, run without Robolectric, of HomeDateComparator's ordering and
 * utils.convertDate's output.
 */
package com.zenrevio.lac

import com.zenrevio.lac.Common.utils
import com.zenrevio.lac.Retrofit.home.GetDataItem
import com.zenrevio.lac.fragments.HomeDateComparator
import org.junit.Assert.assertEquals
import org.junit.Test
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/** The rules the home feed and the detail screen rest on: feed order and the shown dates. */
class RulesTest {
    @Test
    fun feedOrderIsNewestFirstAndKeepsEqualDatesInPlace() {
        val comparator = HomeDateComparator(SimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
        val a = GetDataItem(name = "a", newStartDate = "2020-01-01 10:00:00")
        val b = GetDataItem(name = "b", newStartDate = "2020-01-02 09:00:00")
        val c = GetDataItem(name = "c", newStartDate = "2020-01-01 10:00:00")
        val d = GetDataItem(name = "d", newStartDate = "2020-01-01 10:00:01")
        // b (Jan 2) comes first, then d, one second after a and c; a and c compare equal and keep
        // their input order, because sortedWith is stable.
        assertEquals(listOf("b", "d", "a", "c"), listOf(a, b, c, d).sortedWith(comparator).map { it.name })
        assertEquals(0, comparator.compare(a, c))
    }

    @Test
    fun convertDateReadsOnlyMidnightDates() {
        // The default locale is set to US so the month reads "Mar", and it is restored in finally
        // so later tests see the original.
        val saved = Locale.getDefault()
        Locale.setDefault(Locale.US)
        try {
            assertEquals("07-Mar-2020", utils.convertDate("2020-03-07 00:00:00"))
            try {
                utils.convertDate("2020-03-07 10:15:00")
                // Reached only if the call returns, which fails the test; the catch accepts the
                // ParseException.
                throw AssertionError("a time of day other than 00:00:00 must not parse")
            } catch (expected: ParseException) {
            }
        } finally {
            Locale.setDefault(saved)
        }
    }
}
