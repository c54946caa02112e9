/*
 * Opens WeEQLChatClearActivity from MainActivity's chat-clean entry and drives it in 10 ms looper
 * steps with the choreographer paused. The tests check the count-up of a generated total, the four
 * item sizes, the hand-off to the clean animation or straight to FinishActivity, and the back key.
 * Before each test, ads are switched on and the shared total is reset, and the test subscribes
 * itself to record MessageEQLWrap messages.
 */
package com.lf.clear.hyszqlds.ui.home

import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import base.app.common.feature.util.KeyValueStore
import com.lf.clear.hyszqlds.AppTestBase
import com.lf.clear.hyszqlds.R
import com.lf.clear.hyszqlds.bean.MessageEQLWrap
import com.lf.clear.hyszqlds.ui.MainActivity
import com.lorretec.core.CoreManager
import com.umeng.analytics.MobclickAgent
import lib.clean.common.common.data.ACEQL
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

class WeEQLChatClearActivityTest : AppTestBase() {
    private val posted = mutableListOf<String>()

    @Subscribe
    fun on(m: MessageEQLWrap) { posted += m.message }

    @Before
    fun start() {
        CoreManager.setShowAds(true)
        // With the choreographer paused, animation frames advance only as the looper clock moves.
        ShadowChoreographer.setPaused(true)
        // ACEQL's totalSize is shared, so each test starts from 0.
        ACEQL.getInstance().totalSize = 0.0
        EventBus.getDefault().register(this)
    }

    @After
    fun reset() {
        CoreManager.setShowAds(false)
        ShadowChoreographer.setPaused(false)
        EventBus.getDefault().unregister(this)
    }

    private fun open() = Robolectric.buildActivity(MainActivity::class.java).setup().get().let {
        it.findViewById<View>(R.id.a_main_chat_clean).performClick()
        Robolectric.buildActivity(WeEQLChatClearActivity::class.java, shadowOf(it).nextStartedActivity).setup()
    }

    private fun WeEQLChatClearActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun WeEQLChatClearActivity.ads() = findViewById<ViewGroup>(R.id.fl_g_a).childCount

    /**
     * Integer division sets the step count: run(1555) makes 155 steps, and anything under 10 ms
     * makes none.
     */
    private fun run(ms: Int) = repeat(ms / 10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)) }

    @Test
    fun firstVisitCountsUpToTheTotalThenOpensTheCleanAnimation() {
        val c = open()
        val a = c.get()
        run(50)
        // The first visit logs this event and sets isFirst.
        assertEquals("paqlds_wxzq", MobclickAgent.events.last())
        assertTrue(KeyValueStore.getBoolean("isFirst"))
        assertEquals(1, a.ads())
        val total = ACEQL.getInstance().totalSize
        // The generated total falls between 40 and 60.
        assertTrue(total in 40.0..60.0)
        // About 1.55 s in, the size count-up and the oval scaling are still running and the total
        // row is hidden.
        run(1500)
        assertNotEquals(total.toString(), a.text(R.id.tv_wc_size))
        assertNotEquals(1f, a.findViewById<View>(R.id.iv_oval_two).scaleX)
        assertEquals(View.GONE, a.findViewById<View>(R.id.ll_total_cache).visibility)
        // By about 3.1 s the shown size equals the total, and the total row reads the total
        // followed by M.
        run(1550)
        assertEquals(total.toString(), a.text(R.id.tv_wc_size))
        assertEquals("${total}M", a.text(R.id.tv_total_cache))
        val sizes = listOf(R.id.tv_cache, R.id.tv_cache_two, R.id.tv_cache_3, R.id.tv_cache_4).map { a.text(it) }
        // Four items, each between 10.00 and 15.99 MB with two decimals. Their sum matches the
        // total within 0.03, which leaves room for rounding each value.
        assertTrue(sizes.toString(), sizes.all { Regex("1[0-5]\\.\\d\\dMB").matches(it) })
        assertEquals(total, sizes.sumOf { it.dropLast(2).toDouble() }, 0.03)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ll_total_cache_4).visibility)
        assertEquals(View.INVISIBLE, a.findViewById<View>(R.id.iv_oval_3).visibility)
        assertEquals(WeEQLChatAnimActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        // Leaving stores wx_time, the time that gates the next visit.
        assertTrue(a.isFinishing && KeyValueStore.getLong("wx_time") > 0)
        c.pause()
        // By the time the screen is paused, notifi and then show have been posted.
        assertEquals(listOf("notifi", "show"), posted)
    }

    @Test
    fun backKeyIsSwallowedAndTheButtonsLeave() {
        val a = open().get()
        val b = open().get()
        // Back is consumed: dispatch returns true and the screen stays open.
        assertTrue(a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertFalse(a.isFinishing)
        a.findViewById<View>(R.id.rl_deep_back).performClick()
        assertTrue(a.isFinishing)
        b.findViewById<View>(R.id.tv_start_clear).performClick()
        assertEquals(WeEQLChatAnimActivity::class.java.name, shadowOf(b).nextStartedActivity.component!!.className)
        assertTrue(b.isFinishing)
    }

    @Test
    fun aVisitWithinFiveMinutesGoesStraightToFinish() {
        // A wx_time four minutes old is inside the five-minute window. The screen forwards to
        // FinishActivity with from_statu 5, adds no ad, and the count-up never runs.
        KeyValueStore.put("wx_time", System.currentTimeMillis() - 4 * 60 * 1000)
        val a = open().get()
        shadowOf(Looper.getMainLooper()).idle()
        val i = shadowOf(a).nextStartedActivity
        assertEquals(FinishActivity::class.java.name, i.component!!.className)
        assertEquals(5, i.getIntExtra("from_statu", 0))
        assertTrue(a.isFinishing)
        assertEquals(0, a.ads())
        run(3100)
        assertEquals("0", a.text(R.id.tv_wc_size))
        assertEquals(0.0, ACEQL.getInstance().totalSize, 0.0)
        // Six minutes is outside the window, so opening starts no activity right away.
        KeyValueStore.put("wx_time", System.currentTimeMillis() - 6 * 60 * 1000)
        assertNull(shadowOf(open().get()).nextStartedActivity)
    }
}
