package app.core.cleaner.feature.ui.login

import com.lf.clear.hyszqlds.bean.base.ResulthData
import app.data.bean.token.model.ZYTokenBean
import com.app.ActivityNav.ActivityNav.repository.AdRequest.ActivityNav

class ZYLoginRepository(val loginRemoteSJQDataSource: ActivityNav)  {
    /**
     * Passes all three arguments unchanged to sendSms.
     */
    suspend fun getSMS(
        signBeaddr: Map<String, Any>,
        Beaddr: String,
        zhicindic: String
    ): ResulthData<out Any> {
        val result = loginRemoteSJQDataSource.getSMS(signBeaddr,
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
    ): ResulthData<ZYTokenBean> {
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
