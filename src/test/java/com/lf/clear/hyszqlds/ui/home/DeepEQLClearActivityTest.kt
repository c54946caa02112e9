/*
 * Opens DeepEQLClearActivity the way a user does. ShadowStatFs is first given block counts for the
 * data partition, then the deep-clean entry in MainActivity is clicked and the started intent is
 * launched. The tests follow the scan to completion, check which rows open which screen and what
 * stopping does, and check the score and size text derived from the block counts. Showing ads is
 * switched off again after every test.
 */
package com.lf.clear.hyszqlds.ui.home

import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import base.app.common.feature.util.KeyValueStore
import com.lf.clear.hyszqlds.AppTestBase
import com.lf.clear.hyszqlds.R
import com.lf.clear.hyszqlds.until
import com.lf.clear.hyszqlds.ui.MainActivity
import com.lorretec.core.CoreManager
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs

class DeepEQLClearActivityTest : AppTestBase() {
    @After
    fun reset() = CoreManager.setShowAds(false)

    /**
     * Block counts are in ShadowStatFs's 4096-byte blocks, so the defaults give 3 GiB total and
     * 2.5 GiB free.
     */
    private fun open(blocks: Int = 786432, avail: Int = 655360): DeepEQLClearActivity {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), blocks, avail, avail)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.a_main_deep_clean).performClick()
        val i = shadowOf(main).nextStartedActivity
        return Robolectric.buildActivity(DeepEQLClearActivity::class.java, i).setup().get()
    }

    private fun DeepEQLClearActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun DeepEQLClearActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun scanRunsToCompletionThenRowsOpenTheirScreens() {
        CoreManager.setShowAds(true)
        val a = open()
        assertTrue(KeyValueStore.getBoolean("isFirst"))
        // The platform status bar height is applied as the header's top padding.
        val bar = a.resources.getDimensionPixelSize(a.resources.getIdentifier("status_bar_height", "dimen", "android"))
        assertTrue(bar > 0)
        assertEquals(bar, a.findViewById<View>(R.id.rl_waste).paddingTop)
        // With ads on, one ad view is added. With ads off, as in the third test, none is added.
        assertEquals(1, a.findViewById<ViewGroup>(R.id.fl_g_a).childCount)
        // Rows stay disabled while the scan runs.
        assertFalse(a.findViewById<View>(R.id.ll_azb).isEnabled)
        // The first progress line completes before the overall scan state does.
        until { a.text(R.id.tv_progress_name_0) == "扫描完成" }
        assertTrue(a.shown(R.id.iv_progress_complate_0) && !a.shown(R.id.progressbar_0))
        until { a.text(R.id.tv_scan_state) == "扫描完成" }
        val rows = listOf(R.id.ll_bdcs, R.id.ll_azb, R.id.ll_sptp, R.id.ll_ypwj)
        val names = listOf(R.id.tv_progress_name_0, R.id.tv_progress_name_1, R.id.tv_progress_name_2, R.id.tv_progress_name_3)
        assertEquals(List(4) { "扫描完成" }, names.map { a.text(it) })
        assertTrue(rows.all { a.findViewById<View>(it).isEnabled })
        // When the scan is complete, the stop button and the last row's progress views are hidden.
        // The first row has no next arrow, and the other three do.
        assertFalse(a.shown(R.id.tv_stop) || a.shown(R.id.iv_progress_complate_3) || a.shown(R.id.progressbar_3) || a.shown(R.id.iv_next_0))
        assertTrue(a.shown(R.id.iv_next_1) && a.shown(R.id.iv_next_2) && a.shown(R.id.iv_next_3))
        // Rows two to four each start exactly one screen.
        val opened = rows.drop(1).map {
            a.findViewById<View>(it).performClick()
            shadowOf(a).nextStartedActivity
        }
        assertEquals(listOf(InstallPkgActivity::class.java, VideoPhotoActivity::class.java, AudioFileActivity::class.java).map { it.name }, opened.map { it.component!!.className })
        // The media row passes file_type 1.
        assertEquals(1, opened[1].getIntExtra("file_type", 0))
        // rl_waste closes the screen.
        a.findViewById<View>(R.id.rl_waste).performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun rowsOpenNothingBeforeCompletionAndStopDisposesTheScan() {
        val a = open()
        a.findViewById<View>(R.id.ll_azb).performClick()
        // Clicking a row before completion starts nothing.
        assertNull(shadowOf(a).nextStartedActivity)
        a.findViewById<View>(R.id.tv_stop).performClick()
        // Stop finishes the screen and disposes the scan. After waiting 1.3 s and idling, the
        // first row still shows the scanning text, so no later progress reached the views.
        assertTrue(a.isFinishing && a.scanDisposable!!.isDisposed)
        Thread.sleep(1300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("正在扫描...", a.text(R.id.tv_progress_name_0))
    }

    @Test
    fun scoreAndSizesFollowTheDataPartitionBlocks() {
        // 3 GiB, 2.5 GiB free: "#.0" drops the leading zero, the score truncates 16.67
        val small = open()
        assertEquals("16", small.text(R.id.tv_opt_score))
        assertEquals("已用/共：.5GB/3.0GB", small.text(R.id.tv_av_tot_memory))
        assertEquals(0, small.findViewById<ViewGroup>(R.id.fl_g_a).childCount)
        // The scan is disposed before a second screen is opened in the same test.
        small.scanDisposable!!.dispose()
        // 1 TiB: the byte counts pass Int's range
        val big = open(268435456, 67108864)
        assertEquals("75", big.text(R.id.tv_opt_score))
        assertEquals("已用/共：768.0GB/1024.0GB", big.text(R.id.tv_av_tot_memory))
        big.scanDisposable!!.dispose()
    }
}
