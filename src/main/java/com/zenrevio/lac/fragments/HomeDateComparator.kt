package com.zenrevio.lac.fragments

import com.zenrevio.lac.Retrofit.home.GetDataItem

import java.text.SimpleDateFormat

// Orders items by start date, newest first
class HomeDateComparator(val simpleDateFormat: SimpleDateFormat) :
    Comparator<GetDataItem> {

    override fun compare(o1: GetDataItem?, o2: GetDataItem?): Int {


        // A null item or null newStartDate is passed straight to parse. All comparisons share one
        // format.
        var date1 = simpleDateFormat.parse(o1?.newStartDate)
        var date2 = simpleDateFormat.parse(o2?.newStartDate)

        // The arguments are swapped on purpose: a later date sorts first.
        return date2.compareTo(date1);
    }


}
