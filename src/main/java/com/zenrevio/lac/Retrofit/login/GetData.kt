/*
 * Holds one user record from a login response as parsed by Gson, with each JSON key bound to a
 * property through its SerializedName annotation.
 */
package com.zenrevio.lac.Retrofit.login

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable String defaulting to null, so counts such as total_candle arrive as
 * text and keys missing from the JSON leave their property null; key matching is case-sensitive,
 * so Authentication must appear capitalized.
 */
data class GetData(
    @SerializedName("device_id")
    val deviceId: String? = null,
    @SerializedName("login_type")
    val loginType: String? = null,
    @SerializedName("login_ids")
    val loginIds: String? = null,
    @SerializedName("notification_sound_on_off")
    val notification_sound_on_off: String? = null,
    @SerializedName("total_candle")
    val totalCandle: String? = null,
    @SerializedName("token")
    val token: String? = null,
    @SerializedName("free_candle")
    val freeCandle: String? = null,
    @SerializedName("Authentication")
    val authentication: String? = null,
    @SerializedName("ids")
    val ids: String? = null,
    @SerializedName("buy_candle")
    val buyCandle: String? = null,
    @SerializedName("created_date")
    val createdDate: String? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("username")
    val username: String? = null,
    @SerializedName("status")
    val status: String? = null
)
