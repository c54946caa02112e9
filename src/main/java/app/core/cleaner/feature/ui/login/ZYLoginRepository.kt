/*
 * Wraps LoginRemoteDataSource for the login screen. getSMS and login pass the headers, the phone
 * and either the from value or the code straight to the data source, and they return its
 * ResulthData whether or not it succeeded.
 */
package app.core.cleaner.feature.ui.login

import com.lf.clear.hyszqlds.bean.base.ResulthData
import app.data.bean.token.model.ZYTokenBean
import com.app.ActivityNav.ActivityNav.repository.AdRequest.LoginRemoteDataSource

class ZYLoginRepository(val loginRemoteSJQDataSource: LoginRemoteDataSource)  {
    /**
     * Passes all three arguments unchanged to getSMS.
     */
    suspend fun getSMS(
        headers: Map<String, Any>,
        phone: String,
        from: String
    ): ResulthData<out Any> {
        val result = loginRemoteSJQDataSource.getSMS(headers,
            phone
            ,from
        )
        if(result is ResulthData.Success)
        {

        }
        return result
    }

    suspend fun login(
        headers: Map<String, Any>,
        phone: String,
        code: String
    ): ResulthData<ZYTokenBean> {
        // The result comes back unchanged, so callers must check for ResulthData.Success
        // themselves to get the ZYTokenBean.
        val result = loginRemoteSJQDataSource.login(
            headers, phone
                    , code
        )
        if(result is ResulthData.Success)
        {

        }
        return result
    }
}
