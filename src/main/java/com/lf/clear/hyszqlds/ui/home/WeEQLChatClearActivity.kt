/*
 * Shows a chat-cache scan screen. initView either skips straight to FinishActivity when the last
 * exit was under five minutes ago, or picks four random cache sizes, starts oval animations and a
 * native ad, and queues one message on handler. That message runs update, which slides a
 * background image in and counts the summed size up on tv_wc_size over three seconds. When the
 * count ends, the per-item rows are shown and WeEQLChatAnimActivity replaces this screen. The
 * wx_time key links runs: onExit writes it and initView reads it.
 */
package com.lf.clear.hyszqlds.ui.home

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.lf.clear.hyszqlds.R
import com.lf.clear.hyszqlds.bean.MessageEQLWrap
import com.lf.clear.hyszqlds.ui.base.BaseEQLActivity
import com.lf.clear.hyszqlds.view.NumberAnimTextView
import com.umeng.analytics.MobclickAgent

import java.util.Date

import org.greenrobot.eventbus.EventBus

import base.app.common.feature.util.KeyValueStore
import lib.clean.common.common.util.FileSizeFormatter
import lib.clean.common.common.util.SizeConverter
import lib.clean.common.common.util.OvalAnimator
import app.clean.core.common.ext.loadGGNative
import lib.clean.common.common.data.ACEQL

/**
 * Description：微信清理
 */
class WeEQLChatClearActivity : BaseEQLActivity() {

    /**
     * Four sizes in bytes, each set once in initView and read by update; only the first is
     * private, while the rest have public getters.
     */
    private var cacheSizeOne = 0L

    var cacheSizeTwo = 0L
        private set

    var cacheSizeThree = 0L
        private set

    var cacheSizeFour = 0L
        private set

    /**
     * The no-argument Handler constructor uses the looper of the thread creating the activity,
     * here the main thread; handleMessage ignores the message and always calls update.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            update()
        }
    }

    /**
     * Records the exit time in milliseconds under wx_time, the value initView compares against,
     * and posts a notifi event on the default EventBus.
     */
    override fun onExit() {
        KeyValueStore.put("wx_time", Date().time)
        EventBus.getDefault().post(MessageEQLWrap.getInstance("notifi"))
    }


    override fun getLayoutId(): Int {
        return R.layout.wechat_activity_clear
    }

    override fun initView(savedInstanceState: Bundle?) {
        KeyValueStore.put("isFirst", true)
        MobclickAgent.onEvent(this, "paqlds_wxzq")
        //距离上次使用小于5分钟 则不再加载广告 和动画
        if (Date().time - KeyValueStore.getLong("wx_time") < 5 * 60 * 1000) {
            val intent = Intent(this, FinishActivity::class.java)
            intent.putExtra("from_statu", 5)
            startActivity(intent)
            finish()
        } else {
            // This runs before the sizes below are set, which is fine because the message is
            // handled only after initView returns, when all four sizes already hold their random
            // values.
            scheduleUpdate()

            val fl = findViewById<FrameLayout>(R.id.fl_g_a)
            loadGGNative(fl)

            // Each size is 10485760 plus up to 5242880 bytes, so it falls in [10 MiB, 15 MiB) and
            // the sum in update lies between 40 and 60 MiB.
            cacheSizeOne = (Math.random() * 5 * 1024 * 1024 + 10 * 1024 * 1024).toLong()
            cacheSizeTwo = (Math.random() * 5 * 1024 * 1024 + 10 * 1024 * 1024).toLong()
            cacheSizeThree = (Math.random() * 5 * 1024 * 1024 + 10 * 1024 * 1024).toLong()
            cacheSizeFour = (Math.random() * 5 * 1024 * 1024 + 10 * 1024 * 1024).toLong()
            val iv = findViewById<ImageView>(R.id.iv_oval)
            OvalAnimator.startOvalAnim(iv)
            val iv_bg_one = findViewById<ImageView>(R.id.iv_oval_one)
            OvalAnimator.startOvalAnim(iv_bg_one)
            val iv_bg_two = findViewById<ImageView>(R.id.iv_oval_two)
            OvalAnimator.startOvalAnim(iv_bg_two)
            val iv_bg_three = findViewById<ImageView>(R.id.iv_oval_3)
            OvalAnimator.startOvalAnim(iv_bg_three)
            val iv_bg_four = findViewById<ImageView>(R.id.iv_oval_4)
            OvalAnimator.startOvalAnim(iv_bg_four)

            findViewById<RelativeLayout>(R.id.rl_deep_back).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    finish()
                }
            })

            findViewById<TextView>(R.id.tv_start_clear).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val i = Intent(this@WeEQLChatClearActivity, WeEQLChatAnimActivity::class.java)
                    startActivity(i)
                    finish()
                }
            })
        }
    }

    private fun update() {

        // Moves iv_yy_bg from one own width to the left into place over 3000 ms. fillAfter keeps
        // it at the end position, and the duration matches the counter below.
        val animation = TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f)
        animation.duration = 3000
        animation.fillAfter = true
        val iv = findViewById<ImageView>(R.id.iv_yy_bg)
        iv.startAnimation(animation)
        // The byte sum is passed through SizeConverter.formatSize twice with base 1024 and kept in
        // the ACEQL singleton, which later also feeds tv_total_cache.
        var total = cacheSizeTwo + cacheSizeOne + cacheSizeThree + cacheSizeFour
        val size = SizeConverter.formatSize(total.toDouble(), 1024.0)
        val totalSize = SizeConverter.formatSize(size, 1024.0)
        ACEQL.getInstance().totalSize = totalSize
        findViewById<NumberAnimTextView>(R.id.tv_wc_size).duration = 3000
        findViewById<NumberAnimTextView>(R.id.tv_wc_size).setNumberString(ACEQL.getInstance().totalSize.toString() + "")
        findViewById<NumberAnimTextView>(R.id.tv_wc_size).setOnEndLisenter(object : NumberAnimTextView.OnEndListener {
            override fun onEnd() {
                // The count can end after the user has already left through rl_deep_back.
                // Returning here stops view changes and a second activity launch on a finishing
                // activity.
                if (isFinishing) return
                findViewById<LinearLayout>(R.id.ll_total_cache).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_total_cache_one).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_total_cache_two).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_total_cache_3).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_total_cache_4).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_oval).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_oval_one).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_oval_two).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_oval_3).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_oval_4).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_total_cache).text = ACEQL.getInstance().totalSize.toString() + "M"
                findViewById<TextView>(R.id.tv_cache).text = FileSizeFormatter.formatSize(cacheSizeOne)
                findViewById<TextView>(R.id.tv_cache_two).text = FileSizeFormatter.formatSize(cacheSizeTwo)
                findViewById<TextView>(R.id.tv_cache_3).text = FileSizeFormatter.formatSize(cacheSizeThree)
                findViewById<TextView>(R.id.tv_cache_4).text = FileSizeFormatter.formatSize(cacheSizeFour)

                // This is the same target as the tv_start_clear button, so the screen moves on by
                // itself once the count ends.
                val i = Intent(this@WeEQLChatClearActivity, WeEQLChatAnimActivity::class.java)
                startActivity(i)
                finish()
            }
        })

    }

    fun scheduleUpdate() {

        // obj is set, but handleMessage never reads it.
        val message = Message()
        message.obj = 1
        handler.sendMessage(message)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Consumes every back-key event, both down and up, so hardware back does nothing here;
        // rl_deep_back is the way out.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a still-queued update message so update cannot run against a destroyed activity.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        super.onPause()
        // Posts a show event on the default EventBus each time the activity pauses.
        EventBus.getDefault().post(MessageEQLWrap.getInstance("show"))
    }

}
