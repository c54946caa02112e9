package com.lf.clear.hyszqlds.ui.home

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.lf.clear.hyszqlds.R
import com.lf.clear.hyszqlds.ui.base.BaseEQLActivity
import lib.clean.common.common.data.ACEQL

/** The chat-clean result screen: shows the total that chat clean found (ACEQL, in MB). */
class WeEQLChatAnimActivity : BaseEQLActivity() {

    override fun getLayoutId() = R.layout.activity_b_page

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.b_page_title).text = "微信清理"
        findViewById<TextView>(R.id.b_page_text).text = "已清理 " + ACEQL.getInstance().totalSize + "M"
        findViewById<ImageView>(R.id.b_page_back).setOnClickListener { finish() }
    }
}
