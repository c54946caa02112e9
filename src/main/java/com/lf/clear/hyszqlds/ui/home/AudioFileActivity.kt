package com.lf.clear.hyszqlds.ui.home

/** The audio files screen, opened from deep clean. */
class AudioFileActivity : PageActivity("音频文件") {

    /**
     * Called from initView, during onCreate.
     */
    override fun text() = "没有发现多余的音频文件"
}
