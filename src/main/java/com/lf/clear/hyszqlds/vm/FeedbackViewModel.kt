package com.lf.clear.hyszqlds.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.app.ActivityNav.ActivityNav.repository.AdRequest.LoginRemoteDataSource
import com.lf.clear.hyszqlds.bean.FeedEQLbackBean
import com.lf.clear.hyszqlds.bean.base.ResulthData
import kotlinx.coroutines.launch

/**
 * Sends the feedback form; the server's reply, or the failure's message, comes out as one string.
 */
class FeedbackViewModel(app: Application) : AndroidViewModel(app) {
    val resultLiveData = MutableLiveData<String>()
    /**
     * Created here for each view model, not taken from Koin.
     */
    private val repository = LoginRemoteDataSource()

    fun submitFeedback(bean: FeedEQLbackBean) {
        viewModelScope.launch {
            // One reply per submit. The string is never null: a failure without a message falls
            // back to its toString(), which names the exception class.
            when (val result = repository.feedback(bean)) {
                is ResulthData.Success -> resultLiveData.value = result.data
                is ResulthData.Error -> resultLiveData.value = result.exception.message ?: result.exception.toString()
            }
        }
    }
}
