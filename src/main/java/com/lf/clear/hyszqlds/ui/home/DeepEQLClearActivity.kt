/*
 * Shows a deep-clean screen that reports internal storage usage and plays a timed, simulated
 * four-step scan before opening its feature entries. initView reads the data directory through
 * StatFs, fills the score and usage labels, starts the scan, then hands a frame layout to
 * loadGGNative. startScan emits the values 0 to 4 on an io thread, and the main thread marks one
 * progress row finished per value; on completion it resets the rows, enables the layouts and binds
 * their clicks. scanDisposable is shared by startScan, onBackPressed and onDestroy, which dispose
 * it so a running scan stops touching the views.
 */
package com.lf.clear.hyszqlds.ui.home

import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.lf.clear.hyszqlds.R
import com.lf.clear.hyszqlds.ui.base.BaseEQLActivity
import com.lf.clear.hyszqlds.view.NumberAnimTextView

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.text.DecimalFormat

import base.app.common.feature.util.KeyValueStore
import base.lib.common.core.util.ClickBinder
import base.lib.common.core.util.StatusBarUtils
import app.clean.core.common.ext.loadGGNative

import org.jetbrains.anko.internals.AnkoInternals

class DeepEQLClearActivity : BaseEQLActivity() {
    /**
     * Holds the scan subscription; it stays null until startScan runs, which is why both dispose
     * calls use a safe call.
     */
    @JvmField
    var scanDisposable: Disposable? = null

    override fun getLayoutId() = R.layout.activity_deep_clear

    override fun initView(savedInstanceState: Bundle?) {
        // Writes true under "isFirst" every time this screen is built, not only the first time.
        KeyValueStore.put("isFirst", true)
        StatusBarUtils.bind(this, findViewById<RelativeLayout>(R.id.rl_waste))
        StatusBarUtils.setup(this, false)
        ClickBinder.bind(findViewById<RelativeLayout>(R.id.rl_waste), object : ClickBinder.OnClickAction {
            override fun onClick() { onBackPressed() }
        })

        ClickBinder.bind(findViewById<TextView>(R.id.tv_stop), object : ClickBinder.OnClickAction {
            override fun onClick() { onBackPressed() }
        })

        // These entries stay disabled until the scan's completion handler enables them.
        findViewById<LinearLayout>(R.id.ll_bdcs).isEnabled = false
        findViewById<LinearLayout>(R.id.ll_azb).isEnabled = false
        findViewById<LinearLayout>(R.id.ll_sptp).isEnabled = false
        findViewById<LinearLayout>(R.id.ll_ypwj).isEnabled = false

        // Bytes become GiB by dividing by 1024^3; for example 68,719,476,736 bytes gives 64.0.
        val totalGb = getTotalStorageBytes() * 1f / (1024 * 1024 * 1024)
        val usedGb = (getTotalStorageBytes() - getAvailableStorageBytes()) * 1f / (1024 * 1024 * 1024)
        // Used space over total, times 100, truncated by toInt; 48 GiB used of 64 gives 75. A
        // total of zero makes the float division NaN, which toInt turns into 0.
        val scorePercentage = ((getTotalStorageBytes() - getAvailableStorageBytes()) * 1f / getTotalStorageBytes() * 1.0f * 100).toInt()
        findViewById<NumberAnimTextView>(R.id.tv_opt_score).text = scorePercentage.toString()
        // The "#.0" pattern keeps one decimal and drops a leading zero, so 0.5 GB prints as ".5".
        findViewById<TextView>(R.id.tv_av_tot_memory).text = "已用" + "/共：" + DecimalFormat("#.0").format(usedGb) + "GB" + "/" + DecimalFormat("#.0").format(totalGb) + "GB"

        startScan()
        loadGGNative(findViewById<FrameLayout>(R.id.fl_g_a))
    }

    fun startScan() {
        // The timeline is 0 at once, 1, 2 and 3 one second apart, 4 after 50 ms more, and
        // completion one second later, about 4.05 s in all. Sleep exceptions are swallowed, so an
        // interrupt from dispose does not stop the emitter; later values are dropped once the
        // subscription is cancelled.
        scanDisposable = Flowable.create(FlowableOnSubscribe<Int> {
                emitter ->
            emitter.onNext(0)
            try { Thread.sleep(1000) } catch (e: Exception) { }
            emitter.onNext(1)
            try { Thread.sleep(1000) } catch (e: Exception) { }
            emitter.onNext(2)
            try { Thread.sleep(1000) } catch (e: Exception) { }
            emitter.onNext(3)
            try { Thread.sleep(50) } catch (e: Exception) { }
            emitter.onNext(4)
            try { Thread.sleep(1000) } catch (e: Exception) { }
            emitter.onComplete()
        }, BackpressureStrategy.ERROR)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // Value n marks row n-1 as done; 0 matches no branch, so the first row stays in
                // progress for the first second.
                when (it) {
                    1 -> {
                        findViewById<TextView>(R.id.tv_progress_name_0).text = "扫描完成"
                        findViewById<ImageView>(R.id.iv_progress_complate_0).visibility = View.VISIBLE
                        findViewById<ProgressBar>(R.id.progressbar_0).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_next_0).visibility = View.GONE
                    }
                    2 -> {
                        findViewById<TextView>(R.id.tv_progress_name_1).text = "扫描完成"
                        findViewById<ImageView>(R.id.iv_progress_complate_1).visibility = View.VISIBLE
                        findViewById<ProgressBar>(R.id.progressbar_1).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_next_1).visibility = View.GONE
                    }
                    3 -> {
                        findViewById<TextView>(R.id.tv_progress_name_2).text = "扫描完成"
                        findViewById<ImageView>(R.id.iv_progress_complate_2).visibility = View.VISIBLE
                        findViewById<ProgressBar>(R.id.progressbar_2).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_next_2).visibility = View.GONE
                    }
                    4 -> {
                        findViewById<TextView>(R.id.tv_progress_name_3).text = "扫描完成"
                        findViewById<ImageView>(R.id.iv_progress_complate_3).visibility = View.VISIBLE
                        findViewById<ProgressBar>(R.id.progressbar_3).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_next_3).visibility = View.GONE
                    }
                }
            }
            .doOnComplete {
                // Rows 1 to 3 get their next arrows back, while row 0's arrow stays hidden from
                // its earlier step. Click handlers are bound only at this point, so no entry
                // reacts before the scan ends.
                findViewById<TextView>(R.id.tv_scan_state).text = "扫描完成"
                findViewById<TextView>(R.id.tv_stop).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_progress_complate_0).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_progress_complate_1).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_progress_complate_2).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_progress_complate_3).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_next_1).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_next_2).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_next_3).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_azb).isEnabled = true
                findViewById<LinearLayout>(R.id.ll_sptp).isEnabled = true
                findViewById<LinearLayout>(R.id.ll_bdcs).isEnabled = true
                findViewById<LinearLayout>(R.id.ll_ypwj).isEnabled = true

                setupFeatureClicks()
            }
            .subscribe()
    }

    /**
     * Both factors are widened to Long before multiplying so the product cannot overflow Int; 4096
     * × 16,777,216 gives 68,719,476,736.
     */
    fun getTotalStorageBytes(): Long {
        val sf = Environment.getDataDirectory()
        val sfStat = StatFs(sf.path)
        return sfStat.blockSize.toLong() * sfStat.blockCount.toLong()
    }

    /**
     * availableBlocks counts only blocks usable by apps, so used space computed from it includes
     * any reserved blocks.
     */
    fun getAvailableStorageBytes(): Long {
        val sf = Environment.getDataDirectory()
        val sfStat = StatFs(sf.path)
        return sfStat.blockSize.toLong() * sfStat.availableBlocks.toLong()
    }

    override fun initData() { }

    /**
     * Only three of the four enabled layouts get a handler here; ll_sptp passes "file_type" as 1
     * to the started activity.
     */
    fun setupFeatureClicks() {
        ClickBinder.bind(findViewById<LinearLayout>(R.id.ll_azb), object : ClickBinder.OnClickAction {
            override fun onClick() { AnkoInternals.internalStartActivity(this@DeepEQLClearActivity, InstallPkgActivity::class.java, arrayOf()) }
        })
        ClickBinder.bind(findViewById<LinearLayout>(R.id.ll_sptp), object : ClickBinder.OnClickAction {
            override fun onClick() { AnkoInternals.internalStartActivity(this@DeepEQLClearActivity, VideoPhotoActivity::class.java, arrayOf("file_type" to 1)) }
        })
        ClickBinder.bind(findViewById<LinearLayout>(R.id.ll_ypwj), object : ClickBinder.OnClickAction {
            override fun onClick() { AnkoInternals.internalStartActivity(this@DeepEQLClearActivity, AudioFileActivity::class.java, arrayOf()) }
        })
    }

    override fun onBackPressed() {
        // Disposing before super stops pending scan emissions from updating views once the screen
        // closes; onDestroy disposes again, which has no further effect on an already disposed
        // subscription.
        scanDisposable?.dispose()
        super.onBackPressed()
    }

    override fun onDestroy() {
        scanDisposable?.dispose()
        super.onDestroy()
    }
}
