package com.lf.clear.hyszqlds.ui.login

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.core.cleaner.feature.ui.login.ZYLoginRepository
import app.data.bean.token.model.ZYTokenBean
import com.common.base.lib.util.DeviceUtils
import com.lf.clear.hyszqlds.bean.base.ResulthData
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Asks for an SMS code and logs in through ZYLoginRepository (from Koin); each reply comes out on
 * its LiveData.
 */
class LoginViewModel(app: Application) : AndroidViewModel(app), KoinComponent {
    private val repository: ZYLoginRepository by inject()
    val smsResult = MutableLiveData<ResulthData<Any>>()
    val loginResult = MutableLiveData<ResulthData<ZYTokenBean>>()

    // Sent as request headers with both calls.
    private fun headers(): Map<String, Any> {
        // deviceId is read again on every call, so both requests carry its current value.
        return mapOf("appSource" to "hyszqlds", "deviceId" to DeviceUtils.deviceId)
    }

    fun getSms(phone: String) {
        viewModelScope.launch {
            // The purpose "login" goes with the phone number. Each call starts its own coroutine,
            // so replies reach smsResult in the order they finish.
            smsResult.value = repository.getSMS(headers(), phone, "login")
        }
    }

    fun login(phone: String, code: String) {
        viewModelScope.launch {
            // A login still waiting when the view model is cleared is cancelled with
            // viewModelScope and posts nothing.
            loginResult.value = repository.login(headers(), phone, code)
        }
    }
}
