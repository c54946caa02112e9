package com.lf.clear.hyszqlds.ui.home

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.lf.clear.hyszqlds.R
import com.lf.clear.hyszqlds.ui.base.BaseEQLActivity

/** A plain page (activity_b_page): the title, one line of text() and a back button that closes it. */
abstract class PageActivity(private val title: String) : BaseEQLActivity() {

    /**
     * Called during onCreate, so it may read the intent but not fields set after initView.
     */
    abstract fun text(): String

    override fun getLayoutId() = R.layout.activity_b_page

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.b_page_title).text = title
        findViewById<TextView>(R.id.b_page_text).text = text()
        // Goes through finish(), so onExit runs.
        findViewById<ImageView>(R.id.b_page_back).setOnClickListener { finish() }
    }
}
