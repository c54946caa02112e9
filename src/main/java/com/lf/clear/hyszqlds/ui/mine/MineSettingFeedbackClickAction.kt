/*
 * When invoked, logs the "yjfk" analytics event and then opens FeedbackEQLActivity, passing the
 * title as an intent extra.
 */
package com.lf.clear.hyszqlds.ui.mine

import com.umeng.analytics.MobclickAgent
import org.jetbrains.anko.startActivity

class MineSettingFeedbackClickAction(private val outer: MineSettingFeedbackClick) : () -> Unit {
    override fun invoke() {
        MobclickAgent.onEvent(outer.activity, "yjfk")
        outer.activity.startActivity<FeedbackEQLActivity>("title" to "意见反馈")
    }
}
