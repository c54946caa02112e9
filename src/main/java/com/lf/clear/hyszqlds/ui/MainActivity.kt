package com.lf.clear.hyszqlds.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.lf.clear.hyszqlds.R
import com.lf.clear.hyszqlds.ui.home.DeepEQLClearActivity
import com.lf.clear.hyszqlds.ui.home.WeEQLChatClearActivity
import com.lf.clear.hyszqlds.ui.mine.MineSettingActivity
import com.lorretec.utilcode.CoreAppActivityUtil

/**
 * The launcher: one row per screen (deep clean, chat clean, settings).
 */
class MainActivity : AppCompatActivity() {

    /**
     * Each row opens its screen on top of this one, which stays in the back stack.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Tracked so that the application keeps a FinishActivity opened in this task.
        CoreAppActivityUtil.getInstance().addActivity(this)
        // Each tap starts a new instance, so repeated taps stack copies of the screen.
        findViewById<View>(R.id.a_main_deep_clean).setOnClickListener {
            startActivity(Intent(this, DeepEQLClearActivity::class.java))
        }
        findViewById<View>(R.id.a_main_chat_clean).setOnClickListener {
            startActivity(Intent(this, WeEQLChatClearActivity::class.java))
        }
        findViewById<View>(R.id.a_main_settings).setOnClickListener {
            startActivity(Intent(this, MineSettingActivity::class.java))
        }
    }
}
