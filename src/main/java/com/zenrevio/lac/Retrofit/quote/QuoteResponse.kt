/*
 * Gson model pairing a list of GetDataItem records with a numeric status and message, all
 * nullable.
 */
package com.zenrevio.lac.Retrofit.quote

import com.google.gson.annotations.SerializedName

data class QuoteResponse(

	@field:SerializedName("Get_data")
	val getData: List<GetDataItem>? = null,

	@field:SerializedName("status")
	val status: Int? = null,

	@field:SerializedName("message")
	val message: String? = null
)
