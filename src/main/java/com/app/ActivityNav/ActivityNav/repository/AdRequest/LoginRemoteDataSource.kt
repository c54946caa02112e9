/*
 * Wraps three remote calls (login, SMS request and feedback) as suspend functions that each pass a
 * matching request function to SafeApiCall.runScope. Each request function builds an ApiService
 * and calls one endpoint. A response code of 200 becomes ResulthData.Success holding the response
 * data, and any other code becomes ResulthData.Error wrapping an IOException built from the
 * response message.
 */
package com.app.ActivityNav.ActivityNav.repository.AdRequest

import com.lf.clear.hyszqlds.bean.FeedEQLbackBean
import com.lf.clear.hyszqlds.bean.base.ResulthData
import java.io.IOException
import com.app.ActivityNav.ActivityNav.ActivityNav.ApiService
import com.app.ActivityNav.ActivityNav.ActivityNav.ApiClient
import com.app.ActivityNav.ActivityNav.util.SafeApiCall
import app.data.bean.token.model.ZYTokenBean

class LoginRemoteDataSource {

    /**
     * Hands the request to SafeApiCall.runScope and returns whatever it yields.
     */
    suspend fun login(
        map: Map<String, Any>,
        phone: String,
        code: String
    ) =  SafeApiCall.runScope {
        requestLogin(map, phone, code)
    }

    suspend fun requestLogin(map: Map<String, Any>, phone: String, code: String): ResulthData<ZYTokenBean> {
        // A new service is built from ApiClient(2) on every call, so the request methods share
        // no client state.
        val service: ApiService = ApiClient(2).create()
        val result = service.login(phone, code, map)
        // Only exactly 200 counts as success, so a code such as 201 is also reported as an Error.
        if (result.code == 200) {
            return ResulthData.Success(result.data)
        }
        return ResulthData.Error(IOException(result.message.toString()))
    }


    suspend fun getSMS(headers: Map<String, Any>, phone: String, from: String) = SafeApiCall.runScope {
        requestSMS(headers, phone, from)
    }

    suspend fun requestSMS(map: Map<String, Any>, phone: String, from: String): ResulthData<Any> {
        val service: ApiService = ApiClient(2).create()
        // The map goes first here, while requestLogin passes it last, so each call follows its own
        // ApiService method's parameter order.
        val result = service.getSms(map, phone, from)
        if (result.code == 200) {
            return ResulthData.Success(result.data)
        }
        return ResulthData.Error(IOException(result.message.toString()))
    }

    suspend fun feedback(
        bean: FeedEQLbackBean
    ) =  SafeApiCall.runScope {
        requestFeedback(bean)
    }

    suspend fun requestFeedback(bean: FeedEQLbackBean): ResulthData<String> {
        val service: ApiService = ApiClient(2).create()
        val result = service.feedback(bean)
        if (result.code == 200) {
            return ResulthData.Success(result.data)
        }
        // Unlike the other two error paths, this one puts fixed text before the server message.
        return ResulthData.Error(IOException("Failed to get feedback" + result.message))
    }

}
