package com.lf.clear.hyszqlds.ui.mine

import base.common.app.core.helper.AdListener
import base.common.app.core.util.ClickBinder
import com.umeng.analytics.MobclickAgent

/**
 * Logs the "jcgx" analytics event first, then runs the update check through
 * AdListener.claimVipTime.
 */
class MineSettingUpdateClick(val activity: MineSettingActivity) : ClickBinder.OnClickAction {
    override fun onClick() {
        MobclickAgent.onEvent(activity, "jcgx")
        AdListener.claimVipTime(activity, MineSettingUpdateClickAction(this))
    }
}
