/*
 * Models one entry of the home response's Get_data list, with Gson filling each nullable String
 * field from its JSON key, and lets the entry travel between Android components as a Parcelable.
 * Writing and reading must walk the eighteen fields in the same order, because a Parcel stores
 * values by position, not by name.
 */
package com.zenrevio.lac.Retrofit.home

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * you_join is the only var, so it can be changed after parsing.
 */
data class GetDataItem(
    @SerializedName("end_date") val endDate: String? = null,
    @SerializedName("country") val country: String? = null,
    @SerializedName("candle_type") val candleType: String? = null,
    @SerializedName("total_join") val total_join: String? = null,
    @SerializedName("images") val images: String? = null,
    @SerializedName("feel_free") val feelFree: String? = null,
    @SerializedName("initial_find") val initialFind: String? = null,
    @SerializedName("user_ids") val userIds: String? = null,
    @SerializedName("new_start_date") val newStartDate: String? = null,
    @SerializedName("name") val name: String? = null,


    @SerializedName("ids") val ids: String? = null,
    @SerializedName("created_date") val createdDate: String? = null,
    @SerializedName("new_end_date") val newEndDate: String? = null,
    @SerializedName("start_date") val startDate: String? = null,
    @SerializedName("you_join") var you_join: String? = null,


    @SerializedName("status") val status: String? = null,
    @SerializedName("lat") val lat: String? = null,
    @SerializedName("lng") val lng: String? = null
) : Parcelable {
    /**
     * Reads eighteen strings by position into the primary constructor; adding, removing or
     * reordering a field must change this list and writeToParcel together, or values land in the
     * wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()

    ) {
    }

    /**
     * If the parcel is null, nothing is written.
     */
    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        // Same order as the Parcel constructor reads them back
        listOf(endDate, country, candleType, total_join, images, feelFree, initialFind, userIds, newStartDate,
            name, ids, createdDate, newEndDate, startDate, you_join, status, lat, lng)
            .forEach { parcel?.writeString(it) }
    }

    override fun describeContents(): Int {
        return 0
    }
    /**
     * Android calls this CREATOR to rebuild entries from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<GetDataItem> {
        override fun createFromParcel(parcel: Parcel): GetDataItem {
            return GetDataItem(parcel)
        }

        /**
         * Returns an array of the given size with every slot null.
         */
        override fun newArray(size: Int): Array<GetDataItem?> {
            return arrayOfNulls(size)
        }
    }
}
