package com.lf.clear.hyszqlds.ui.home

import lib.clean.common.common.data.ACEQL

/** The chat-clean result screen: shows the total that chat clean found (ACEQL, in MB). */
class WeEQLChatAnimActivity : PageActivity("微信清理") {

    /**
     * Read once when the screen opens; a later change to totalSize is not shown.
     */
    override fun text() = "已清理 " + ACEQL.getInstance().totalSize + "M"
}
