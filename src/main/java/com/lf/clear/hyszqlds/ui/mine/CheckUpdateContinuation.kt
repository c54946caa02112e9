/*
 * Fetches the update config with the given request and parses its configValue JSON into version
 * info. It then either stores and shows a VersionUpdateDialog on the activity or shows a toast.
 */
package com.lf.clear.hyszqlds.ui.mine

import com.app.ActivityNav.ActivityNav.ActivityNav.ApiClient
import base.common.app.core.dialog.VersionUpdateDialog
import base.common.app.core.util.VersionCompareUtils
import com.common.base.lib.util.ToastUtils
import base.common.app.core.util.VersionUtils
import com.google.gson.Gson
import com.lf.clear.hyszqlds.bean.UpdateEQLInfoBean
import com.lf.clear.hyszqlds.bean.UpdateEQLRequest

class CheckUpdateContinuation(val bean: UpdateEQLRequest) {
    // Shows the update dialog for a newer server version, otherwise reports that the app is up to
    // date, or that the check failed
    suspend fun run(activity: MineSettingActivity) {
        try {
            val response = ApiClient(2).create().getUpdate(bean)
            // A non-200 code, missing data or empty configValue counts as up to date, not as a
            // failure.
            if (response.code == 200 && response.data != null && !response.data.configValue.isNullOrEmpty()) {
                val config = response.data
                // Malformed JSON throws here and reaches the catch, which shows the failure toast.
                val info = Gson().fromJson(config.configValue, UpdateEQLInfoBean::class.java)
                if (config.status == 1) {
                    // When status is 1 but info or versionId is null, neither a dialog nor a toast
                    // appears.
                    if (info != null && info.versionId != null) {
                        val current = VersionUtils.getCurrentEQLVersionName()
                        val new = info.versionId
                        if (VersionCompareUtils.isNewEQLVersion(current, new!!)) {
                            // The dialog is kept in activity.versionDialog. A null versionBody,
                            // downloadUrl or mustUpdate throws here and ends in the failure toast.
                            activity.versionDialog = VersionUpdateDialog(
                                activity,
                                info.versionId!!,
                                info.versionBody!!,
                                info.downloadUrl!!,
                                info.mustUpdate!!
                            )
                            activity.versionDialog!!.show()
                        } else {
                            ToastUtils.showToast("您已是最新版本")
                        }
                    }
                } else {
                    ToastUtils.showToast("您已是最新版本")
                }
            } else {
                ToastUtils.showToast("您已是最新版本")
            }
        } catch (e: Exception) {
            ToastUtils.showToast("检查更新失败，请稍后重试")
        }
    }
}
