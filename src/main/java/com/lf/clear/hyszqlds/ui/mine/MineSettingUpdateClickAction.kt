/*
 * When invoked, builds the update request from a fixed app source, a fixed config key and the
 * channel from ChannelUtil. It then launches CheckUpdateContinuation.
 */
package com.lf.clear.hyszqlds.ui.mine

import base.app.common.feature.util.ChannelUtil
import com.lf.clear.hyszqlds.bean.UpdateEQLRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MineSettingUpdateClickAction(private val outer: MineSettingUpdateClick) : () -> Unit {
    override fun invoke() {
        val bean = UpdateEQLRequest()
        bean.appSource = "hyszqlds"
        bean.channelName = ChannelUtil.getChannel(outer.activity)
        bean.configKey = "version_message_info"
        // The running check is kept on the activity
        outer.activity.checkUpdateJob = CoroutineScope(Dispatchers.Main).launch {
            CheckUpdateContinuation(bean).run(outer.activity)
        }
    }
}
