/*
 * Handles the feedback click by passing MineSettingFeedbackClickAction to the activity's
 * loadDefaultReward as its callback.
 */
package com.lf.clear.hyszqlds.ui.mine

import app.clean.core.common.ext.loadDefaultReward
import base.lib.common.core.util.ClickBinder

class MineSettingFeedbackClick(val activity: MineSettingActivity) : ClickBinder.OnClickAction {
    override fun onClick() {
        activity.loadDefaultReward(MineSettingFeedbackClickAction(this))
    }
}
