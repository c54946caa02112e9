package com.lf.clear.hyszqlds.ui.home

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.lf.clear.hyszqlds.R
import com.lf.clear.hyszqlds.ui.base.BaseEQLActivity

/** The video and picture files screen, opened from deep clean with the extra "file_type". */
class VideoPhotoActivity : BaseEQLActivity() {

    var fileType = 0
        private set

    override fun getLayoutId() = R.layout.activity_b_page

    override fun initView(savedInstanceState: Bundle?) {
        fileType = intent.getIntExtra("file_type", 0)
        findViewById<TextView>(R.id.b_page_title).text = "视频图片"
        findViewById<TextView>(R.id.b_page_text).text = "没有发现多余的视频和图片"
        findViewById<ImageView>(R.id.b_page_back).setOnClickListener { finish() }
    }
}
