package com.lf.clear.hyszqlds.ui.mine

import app.clean.core.common.ext.loadDefaultReward
import base.lib.common.core.util.ClickBinder
import com.umeng.analytics.MobclickAgent

/**
 * Logs the "jcgx" analytics event first, then runs the update check through
 * loadDefaultReward.
 */
class MineSettingUpdateClick(val activity: MineSettingActivity) : ClickBinder.OnClickAction {
    override fun onClick() {
        MobclickAgent.onEvent(activity, "jcgx")
        activity.loadDefaultReward(MineSettingUpdateClickAction(this))
    }
}
