package com.lf.clear.hyszqlds.ui.home

/** The install-package files screen, opened from deep clean. */
class InstallPkgActivity : PageActivity("安装包") {

    /**
     * Called from initView, during onCreate.
     */
    override fun text() = "没有发现多余的安装包"
}
