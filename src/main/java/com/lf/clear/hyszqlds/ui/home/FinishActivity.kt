package com.lf.clear.hyszqlds.ui.home

/**
 * The "done" screen. The extra "from_statu" says which screen sent it here; 5 is chat clean
 * visited again within 5 minutes.
 */
class FinishActivity : PageActivity("清理完成") {

    /**
     * A missing extra reads as 0, which gives the general text.
     */
    override fun text() =
        if (intent.getIntExtra("from_statu", 0) == 5) "微信刚刚清理过，已是最佳状态" else "已清理完成"
}
