/*
 * Gson model for one quote record; each field maps one JSON key and is a nullable string.
 */
package com.zenrevio.lac.Retrofit.quote

import com.google.gson.annotations.SerializedName

data class GetDataItem(

	@field:SerializedName("ids")
	val ids: String? = null,

	@field:SerializedName("quotes")
	val quotes: String? = null,

	@field:SerializedName("status")
	val status: String? = null,

	@field:SerializedName("q_created_date")
	val qCreatedDate: String? = null
)
