package app.core.cleaner.feature.ui.login

import com.lf.clear.hyszqlds.bean.base.ResulthData
import app.data.model.account.login.LoginBean
import app.core.cleaner.feature.data.remote.LoginRemoteDataSource

class ZYLoginRepository(val loginRemoteSJQDataSource: LoginRemoteDataSource)  {
    /**
     * Passes all three arguments unchanged to sendSms.
     */
    suspend fun getSMS(
        signBeaddr: Map<String, Any>,
        Beaddr: String,
        zhicindic: String
    ): ResulthData<out Any> {
        val result = loginRemoteSJQDataSource.sendSms(signBeaddr,
            Beaddr
            ,zhicindic
        )
        if(result is ResulthData.Success)
        {

        }
        // Every result, success or failure, is returned to the caller as received.
        return result
    }

    /**
     * Passes all three arguments unchanged to the remote login.
     */
    suspend fun login(
        signBeaddr: Map<String, Any>,
        Beaddr: String,
        zhicindic: String
    ): ResulthData<LoginBean> {
        val result = loginRemoteSJQDataSource.login(
            signBeaddr, Beaddr
                    , zhicindic
        )
        if(result is ResulthData.Success)
        {

        }
        // Failures are returned as results rather than thrown.
        return result
    }
}
