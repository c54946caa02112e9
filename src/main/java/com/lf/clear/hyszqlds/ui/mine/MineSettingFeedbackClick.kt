package com.lf.clear.hyszqlds.ui.mine

import base.common.app.core.helper.AdListener
import base.common.app.core.util.ClickBinder

/**
 * Unlike the update click, this logs no event here; "yjfk" is logged only once the action runs.
 */
class MineSettingFeedbackClick(val activity: MineSettingActivity) : ClickBinder.OnClickAction {
    override fun onClick() {
        AdListener.claimVipTime(activity, MineSettingFeedbackClickAction(this))
    }
}
