package com.app.ActivityNav.ActivityNav.ActivityNav

import app.data.bean.token.model.ZYTokenBean
import com.lf.clear.hyszqlds.bean.FeedEQLbackBean
import com.lf.clear.hyszqlds.bean.UpdateEQLRequest
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * The app's backend: SMS code, login, feedback and the update config. Every reply is
 * {code, message, data}; code 200 means success.
 */
interface ApiService {
    @FormUrlEncoded
    @POST("api/user/login")
    suspend fun login(
        @Field("phone") phone: String,
        @Field("code") code: String,
        @HeaderMap map: Map<String, @JvmSuppressWildcards Any>
    ): ApiResponse<ZYTokenBean>

    @FormUrlEncoded
    @POST("api/user/sms")
    suspend fun getSms(
        @HeaderMap map: Map<String, @JvmSuppressWildcards Any>,
        @Field("phone") phone: String,
        @Field("from") from: String
    ): ApiResponse<Any>

    @POST("api/feedback")
    suspend fun feedback(@Body bean: FeedEQLbackBean): ApiResponse<String>

    @POST("api/config")
    suspend fun getUpdate(@Body bean: UpdateEQLRequest): ApiResponse<ConfigBean?>
}

class ApiResponse<T>(val code: Int, val message: String?, val data: T)

// One config entry: its value (a JSON string) and whether it is on (status 1).
class ConfigBean(val configKey: String?, val configValue: String?, val status: Int)
