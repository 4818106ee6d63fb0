/*
 * Holds the home and history replies: a Get_data list, message and numeric status.
 */
package com.zenrevio.lac.Retrofit.home

import com.google.gson.annotations.SerializedName

data class Response(
	@SerializedName("Get_data") val getData: List<GetDataItem>? = null,
	@SerializedName("message") val message: String? = null,
	@SerializedName("status") val status: Int? = null

)
