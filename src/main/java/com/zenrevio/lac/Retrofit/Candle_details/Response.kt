/*
 * Gson model of a reply: a Get_data item list, a message and an integer status.
 */
package com.zenrevio.lac.Retrofit.Candle_details

import com.google.gson.annotations.SerializedName

data class Response(
	@SerializedName("Get_data") val getData: List<GetDataItem>? = null,
	@SerializedName("message") val message: String? = null,
	@SerializedName("status") val status: Int? = null
)
