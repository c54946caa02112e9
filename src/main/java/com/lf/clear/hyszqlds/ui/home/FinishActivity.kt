package com.lf.clear.hyszqlds.ui.home

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.lf.clear.hyszqlds.R
import com.lf.clear.hyszqlds.ui.base.BaseEQLActivity

/**
 * The "done" screen. The extra "from_statu" says which screen sent it here; 5 is chat clean
 * visited again within 5 minutes.
 */
class FinishActivity : BaseEQLActivity() {

    var fromStatu = 0
        private set

    override fun getLayoutId() = R.layout.activity_b_page

    override fun initView(savedInstanceState: Bundle?) {
        fromStatu = intent.getIntExtra("from_statu", 0)
        findViewById<TextView>(R.id.b_page_title).text = "清理完成"
        findViewById<TextView>(R.id.b_page_text).text =
            if (fromStatu == 5) "微信刚刚清理过，已是最佳状态" else "已清理完成"
        findViewById<ImageView>(R.id.b_page_back).setOnClickListener { finish() }
    }
}
