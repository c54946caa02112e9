package com.app.ActivityNav.ActivityNav.ActivityNav

import com.lf.clear.hyszqlds.R
import com.lf.clear.hyszqlds.app.MyEQLApplication
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the backend's Retrofit service on the base URL of the setting backend_base_url.
 * type names the caller's kind of client; all kinds talk to the one backend.
 */
class ApiClient(val type: Int) {
    /**
     * Each call builds a new Retrofit. Retrofit rejects a base URL that does not end in "/", so
     * backend_base_url must end with one.
     */
    fun create(): ApiService {
        return Retrofit.Builder()
            .baseUrl(MyEQLApplication.CONTEXT.getString(R.string.backend_base_url))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
