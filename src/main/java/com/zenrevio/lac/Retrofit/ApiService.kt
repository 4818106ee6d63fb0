/*
 * Declares the app's server endpoints for Retrofit: each method names a PHP script reached by POST
 * relative to the client's base URL, and sends every argument as a URL query parameter rather than
 * a request body. Apart from login, each call passes an Authentication header along with token and
 * time_zone values. Methods return an unexecuted Call that the caller must execute or enqueue.
 * Gson turns the reply into one of four response classes, and several endpoints share the same
 * class.
 */
package com.zenrevio.lac.Retrofit

import com.zenrevio.lac.Retrofit.login.Response
import com.zenrevio.lac.Retrofit.quote.QuoteResponse
import retrofit2.Call
import retrofit2.http.POST

/**
 * Retrofit builds the implementation of this interface at run time, so each method's annotations,
 * not a body, define the request it sends.
 */
interface ApiService {

    /**
     * Sent without an Authentication header; all six values travel as query parameters, and the
     * reply parses into the login package's Response.
     */
    @POST("user_login.php")
    fun user_login(
        @retrofit2.http.Query("email") email: String,
        @retrofit2.http.Query("device_id") device_id: String,
        @retrofit2.http.Query("token") token: String,
        @retrofit2.http.Query("login_type") login_type: String,
        @retrofit2.http.Query("login_ids") login_ids: String,
        @retrofit2.http.Query("username") username: String
    ): Call<Response>


    @POST("home_page.php")
    fun homedata(
        @retrofit2.http.Header("Authentication") auth: String,
        @retrofit2.http.Query("token") token: String,
        @retrofit2.http.Query("time_zone") timezone: String
    ): Call<com.zenrevio.lac.Retrofit.home.Response>

    /**
     * Returns the same home Response type as homedata, so its Get_data list is read as GetDataItem
     * entries.
     */
    @POST("history.php")
    fun history(
        @retrofit2.http.Header("Authentication") auth: String,
        @retrofit2.http.Query("token") token: String,
        @retrofit2.http.Query("time_zone") timezone: String
    ): Call<com.zenrevio.lac.Retrofit.home.Response>

    /**
     * The id of the last stored quote is sent under the query key ids, matching the ids field on
     * the quote's GetDataItem.
     */
    @POST("get_quotes.php")
    fun GetQuote(
        @retrofit2.http.Header("Authentication") auth: String,
        @retrofit2.http.Query("token") token: String,
        @retrofit2.http.Query("time_zone") timezone: String,
        @retrofit2.http.Query("ids") quote_id: String
    ): Call<QuoteResponse>

    /**
     * Every field, including dates, coordinates and images, is passed as a String; the lon
     * argument goes out under the key lng, the name that GetDataItem reads back.
     */
    @POST("add_candle.php")
    fun add_candle(
        @retrofit2.http.Header("Authentication") auth: String,
        @retrofit2.http.Query("token") token: String,
        @retrofit2.http.Query("time_zone") timezone: String,
        @retrofit2.http.Query("name") name: String,
        @retrofit2.http.Query("feel_free") feel_free: String,
        @retrofit2.http.Query("initial_find") initial_find: String,
        @retrofit2.http.Query("country") country: String,
        @retrofit2.http.Query("images") images: String,
        @retrofit2.http.Query("start_date") start_date: String,
        @retrofit2.http.Query("end_date") end_date: String,
        @retrofit2.http.Query("lat") lat: String,
        @retrofit2.http.Query("lng") lon: String
    ): Call<Response>


    @POST("add_join.php")
    fun add_join(
        @retrofit2.http.Header("Authentication") auth: String,
        @retrofit2.http.Query("token") token: String,
        @retrofit2.http.Query("time_zone") timezone: String,
        @retrofit2.http.Query("candle_ids") candle_ids: String
    ): Call<Response>


    /**
     * Takes the same candle_ids key as add_join but parses the reply into the Candle_details
     * Response.
     */
    @POST("join_users.php")
    fun join_users(
        @retrofit2.http.Header("Authentication") auth: String,
        @retrofit2.http.Query("token") token: String,
        @retrofit2.http.Query("time_zone") timezone: String,
        @retrofit2.http.Query("candle_ids") candle_ids: String
    ): Call<com.zenrevio.lac.Retrofit.Candle_details.Response>


    @POST("support_mail.php")
    fun support_email(
        @retrofit2.http.Header("Authentication") auth: String,
        @retrofit2.http.Query("token") token: String,
        @retrofit2.http.Query("time_zone") timezone: String,
        @retrofit2.http.Query("username") username: String,
        @retrofit2.http.Query("email") email: String,
        @retrofit2.http.Query("text_data") text_data: String
    ): Call<Response>

    /**
     * The credit count is sent as a String, and the transaction id goes under the key
     * transction_ids exactly as spelled.
     */
    @POST("buy_credit.php")
    fun buy_credit(
        @retrofit2.http.Header("Authentication") auth: String,
        @retrofit2.http.Query("token") token: String,
        @retrofit2.http.Query("time_zone") timezone: String,
        @retrofit2.http.Query("no_of_credit") no_of_credit: String,
        @retrofit2.http.Query("transction_ids") transction_ids: String
    ): Call<Response>

    /**
     * Shares the Candle_details Response type with join_users and sound.
     */
    @POST("logout.php")
    fun logout(
        @retrofit2.http.Header("Authentication") auth: String,
        @retrofit2.http.Query("token") token: String,
        @retrofit2.http.Query("time_zone") timezone: String
    ): Call<com.zenrevio.lac.Retrofit.Candle_details.Response>

    @POST("noti_sound_on_off.php")
    fun sound(
        @retrofit2.http.Header("Authentication") auth: String,
        @retrofit2.http.Query("token") token: String,
        @retrofit2.http.Query("time_zone") timezone: String,
        @retrofit2.http.Query("sound_status") sound_status: String
    ): Call<com.zenrevio.lac.Retrofit.Candle_details.Response>

}
