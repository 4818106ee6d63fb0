/*
 * Lazily builds one shared Retrofit instance with the base URL and a Gson converter.
 */
package com.zenrevio.lac.Retrofit

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class apiclient {
    companion object {
        /**
         * Read once when the companion loads; the lac.base_url system property overrides the
         * default.
         */
        val BASE_URL : String = System.getProperty("lac.base_url", "https://backend.example/projects/2017/prayer/API/")
        private var retrofit: Retrofit? = null
        val client: Retrofit?
            get() {

                if (retrofit == null) {
                    retrofit = Retrofit.Builder()
                        .baseUrl(BASE_URL)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                }
                return retrofit!!
            }
    }

}
