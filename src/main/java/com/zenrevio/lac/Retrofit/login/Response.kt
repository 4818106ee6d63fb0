/*
 * Wraps the login reply: a status and message, the nested user record and two count fields.
 */
package com.zenrevio.lac.Retrofit.login

import com.google.gson.annotations.SerializedName

/**
 * The JSON key total_candle lands in total_count, and status here is an Int, unlike the String
 * status inside GetData.
 */
data class Response(
    @SerializedName("Get_data")
    val getData: GetData? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("status")
    val status: Int? = null,
    @SerializedName("total_candle")
    val total_count: String? = null,
    @SerializedName("total_join")
    val total_join: String? = null
)
