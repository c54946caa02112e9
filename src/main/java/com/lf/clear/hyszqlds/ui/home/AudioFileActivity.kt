package com.lf.clear.hyszqlds.ui.home

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.lf.clear.hyszqlds.R
import com.lf.clear.hyszqlds.ui.base.BaseEQLActivity

/** The audio files screen, opened from deep clean. */
class AudioFileActivity : BaseEQLActivity() {

    override fun getLayoutId() = R.layout.activity_b_page

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.b_page_title).text = "音频文件"
        findViewById<TextView>(R.id.b_page_text).text = "没有发现多余的音频文件"
        findViewById<ImageView>(R.id.b_page_back).setOnClickListener { finish() }
    }
}
