package com.lf.clear.hyszqlds.ui.home

/** The video and picture files screen, opened from deep clean (its extra "file_type" is not read). */
class VideoPhotoActivity : PageActivity("视频图片") {

    /**
     * Called from initView, during onCreate.
     */
    override fun text() = "没有发现多余的视频和图片"
}
