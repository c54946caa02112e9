package com.lf.clear.hyszqlds.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.TextView
import base.common.app.core.dialog.VersionUpdateDialog
import base.common.app.core.util.VersionUtils
import base.lib.common.core.util.ClickBinder
import com.lf.clear.hyszqlds.R
import com.lf.clear.hyszqlds.ui.base.BaseEQLActivity
import kotlinx.coroutines.Job

/**
 * Settings: a "check update" row and a "feedback" row. The running update check and the dialog it
 * shows are kept here, and both end with the screen.
 */
class MineSettingActivity : BaseEQLActivity() {
    var versionDialog: VersionUpdateDialog? = null
    var checkUpdateJob: Job? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_mine_setting
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        // Shown with a leading "V", e.g. "V" followed by the version name.
        findViewById<TextView>(R.id.tv_version).text = "V" + VersionUtils.getCurrentEQLVersionName()
        // The handlers get this activity; onDestroy cleans up whatever they leave in
        // checkUpdateJob and versionDialog.
        ClickBinder.bind(findViewById(R.id.rl_check_update), MineSettingUpdateClick(this))
        ClickBinder.bind(findViewById(R.id.rl_feedback), MineSettingFeedbackClick(this))
    }

    override fun onDestroy() {
        // The check is cancelled before its dialog is dismissed. Either may still be null if the
        // row was never used, and the safe calls skip it.
        checkUpdateJob?.cancel()
        versionDialog?.dismiss()
        super.onDestroy()
    }
}
