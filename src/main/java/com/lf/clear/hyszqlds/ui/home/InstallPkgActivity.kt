package com.lf.clear.hyszqlds.ui.home

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.lf.clear.hyszqlds.R
import com.lf.clear.hyszqlds.ui.base.BaseEQLActivity

/** The install-package files screen, opened from deep clean. */
class InstallPkgActivity : BaseEQLActivity() {

    override fun getLayoutId() = R.layout.activity_b_page

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.b_page_title).text = "安装包"
        findViewById<TextView>(R.id.b_page_text).text = "没有发现多余的安装包"
        findViewById<ImageView>(R.id.b_page_back).setOnClickListener { finish() }
    }
}
