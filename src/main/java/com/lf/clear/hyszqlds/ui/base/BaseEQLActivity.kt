package com.lf.clear.hyszqlds.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's screens: shows getLayoutId(), then runs initView and initData. onExit runs
 * when the screen is left, that is when it finishes.
 */
abstract class BaseEQLActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    open fun initData() {}

    open fun onExit() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before initView, so findViewById works there.
        setContentView(getLayoutId())
        initView(savedInstanceState)
        initData()
    }

    /**
     * onExit runs only through finish(), not when the system destroys the activity otherwise, and
     * it runs before finishing starts.
     */
    override fun finish() {
        onExit()
        super.finish()
    }
}
