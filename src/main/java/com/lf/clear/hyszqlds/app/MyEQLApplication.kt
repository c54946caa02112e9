/*
 * Sets up the app process and keeps a reminder countdown running at the process level, driven by
 * EventBus events and a main-looper Handler. onCreate calls initApp. Every process initializes
 * MMKV and CoreUtilCode and, on Android P and later, gives WebView a separate data directory when
 * it is not the package's own process. Only the main process goes on to register for events, start
 * Koin and CoreManager, and, for some channels, start analytics and push. A CountdownState.Start
 * event fills the six countdown fields and starts a one-second message chain. Each message
 * decrements the count, posts a Tick, and at zero posts a Fired and opens ReminderActivity;
 * Stopped, Cancelled and StateSnapshot clear the chain.
 */
package com.lf.clear.hyszqlds.app

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView
import androidx.annotation.RequiresApi
import androidx.core.component.CPtUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import cn.jpush.android.api.JPushInterface
import com.lorretec.core.CoreManager
import com.lorretec.core.application.CoreApplication
import com.lorretec.core.manager.CoreBuilder
import com.lorretec.utilcode.CoreAppActivityUtil
import com.lorretec.utilcode.CoreUtilCode
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Activity
import com.bytedance.sdk.openadsdk.stub.activity.Stub_SingleTask_Activity
import com.bytedance.sdk.openadsdk.stub.activity.Stub_SingleTask_Activity_T
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Activity
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Activity_T
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Landscape_Activity
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity
import com.lf.clear.hyszqlds.service.FronthNotify
import com.lf.clear.hyszqlds.ui.MainActivity
import com.lf.clear.hyszqlds.ui.mulcall.ReminderActivity
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import kotlin.properties.Delegates
import me.jessyan.autosize.AutoSizeConfig
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import base.app.common.feature.util.KeyValueStore
import base.app.common.feature.util.ChannelUtil
import base.app.common.feature.call.state.RefreshSignal
import base.app.common.feature.call.state.CountdownState
import base.app.common.feature.call.state.Countdown
import base.app.common.feature.call.state.ReminderState
import base.app.common.feature.di.appModule
import base.app.common.feature.config.ThemeConfig
import base.app.common.feature.toggle.FeatureToggle
import base.app.common.feature.provider.impl.AppStateProvider
import base.support.kit.core.module.setup.ModuleInitializer

/**
 * Activity callbacks are registered only inside initUmengAndPush, so the resumed-activity hooks
 * run only when that branch is taken. Process-wide start and stop events come through
 * ProcessLifecycleOwner.
 */
class MyEQLApplication : Application(), Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Seconds left, decremented once per handler message. Start with 3 gives Tick(2), then
     * Tick(1), then Fired at 0; the next message takes it to -1 and ends the chain.
     */
    private var remaining = 0
    private var people = ""
    private var number = ""
    private var voice = false
    private var vibration = false
    private var style = 1
    /**
     * Compared with the name read from /proc/self/cmdline to detect the main process. The local
     * val in initApp shadows it inside that if block.
     */
    private val processName = "com.lf.clear.hyszqlds"

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
    }

    override fun onCreate() {
        super.onCreate()
        initApp()
    }

    private fun initApp() {
        // Assigned first, so later setup code can already read it. Until it is set, reading it
        // throws.
        CONTEXT = applicationContext
        MMKV.initialize(this)
        CoreUtilCode.init(this)
        // Since Android P, processes cannot share one WebView data directory, so each non-default
        // process gets its own name as a suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getProcessName(this)
            if (packageName != processName) WebView.setDataDirectorySuffix(processName!!)
        }
        // TextUtils.equals also accepts null, so a process whose name could not be read returns
        // here as well.
        if (!TextUtils.equals(this.processName, getProcessName(this))) {
            // Only the main process continues
            return
        }
        // Must be registered before any CountdownState event is posted, or the onMessageEvent
        // subscribers below never receive it.
        EventBus.getDefault().register(this)
        // The observer sees ON_START and ON_STOP for the whole app going to foreground or
        // background, not for single activities.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        CoreApplication.onCreate(this)
        startKoin {
            androidLogger(Level.INFO)
            androidContext(this@MyEQLApplication)
            modules(appModule)
        }
        ModuleInitializer.initState(AppStateProvider())
        // Applies the night mode stored in ThemeConfig through the system UiModeManager.
        val uiModeManager = getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        uiModeManager.nightMode = ThemeConfig.getNightMode()
        initCoreManager()
        // Any one of the three channel substrings, or the enabled feature toggle, turns on
        // analytics and push.
        if (ChannelUtil.getChannel(this).contains("lm")
            || ChannelUtil.getChannel(this).contains("xxl-ks")
            || ChannelUtil.getChannel(this).contains("xxl-tx")
            || FeatureToggle.isEnabled()
        ) {
            initUmengAndPush()
        }
        // Runs only in the main process, after CoreManager has been initialized.
        FronthNotify.showNotification(this)
        // AutoSize leaves these stub activities unscaled, so they keep the system density.
        AutoSizeConfig.getInstance().apply {
            externalAdaptManager.addCancelAdaptOfActivity(Stub_Activity::class.java)
            externalAdaptManager.addCancelAdaptOfActivity(Stub_SingleTask_Activity::class.java)
            externalAdaptManager.addCancelAdaptOfActivity(Stub_SingleTask_Activity_T::class.java)
            externalAdaptManager.addCancelAdaptOfActivity(Stub_Standard_Activity::class.java)
            externalAdaptManager.addCancelAdaptOfActivity(Stub_Standard_Activity_T::class.java)
            externalAdaptManager.addCancelAdaptOfActivity(Stub_Standard_Landscape_Activity::class.java)
            externalAdaptManager.addCancelAdaptOfActivity(Stub_Standard_Portrait_Activity::class.java)
        }
    }

    /**
     * CoreManager初始化
     */
    private fun initCoreManager() {
        // Stores the channel in KeyValueStore before CoreManager.init runs.
        KeyValueStore.put(
            "cpt_chl",
            ChannelUtil.getChannel(this)
        )
        val build = CoreBuilder.instance()
        build.appSource = "hyszqlds"
        build.appChannel = ChannelUtil.getChannel(this)
        // Built from packageName, so it follows the package at runtime.
        build.clazzName = "$packageName.receiver.LockhReceiver"
        build.isDebug = false
        build.appTheme = "lxlfwl"
        build.appLuckDefaultSource = 7
        build.topOnAppkey = "YOUR_TOPON_APP_KEY"
        build.topOnAppId = "YOUR_TOPON_APP_ID"
        build.toBixAppId = "YOUR_TOBIX_APP_ID"
        CoreManager.init(build)
    }

    /**
     * preInit is called before init, and both get the same key and channel.
     */
    private fun initUmengAndPush() {
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", ChannelUtil.getChannel(this))
        UMConfigure.init(
            this,
            "YOUR_UMENG_APP_KEY",
            ChannelUtil.getChannel(this),
            1,
            ""
        )

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        UMConfigure.setProcessEvent(true)
        JPushInterface.init(this)
        JPushInterface.init(this)

        // Channels containing "sd" skip the CPtUtils work executor.
        if (!ChannelUtil.getChannel(this).contains("sd")) {
            CPtUtils.getInstance().workExecutor(this, false)
        }
        // The only place the activity callbacks are registered, so recordActivity and the
        // FinishActivity check depend on this branch.
        registerActivityLifecycleCallbacks(this)
        // Resets the flag to false on every main-process start that reaches this path.
        KeyValueStore.put("isStartAntian", false)
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    /**
     * An activity whose class name matches one of these prefixes is added to CoreAppActivityUtil
     * here and also to the CPtUtils stack by recordActivity.
     */
    override fun onActivityResumed(activity: Activity) {
        recordActivity(activity)
        if (activity.javaClass.name.contains("com.kwad.sdk")) {
            CoreAppActivityUtil.getInstance().addActivity(activity)
        } else if (activity.javaClass.name.contains("com.qq.e")) {
            CoreAppActivityUtil.getInstance().addActivity(activity)
        } else if (activity.javaClass.name.contains("com.bytedance.sdk")) {
            CoreAppActivityUtil.getInstance().addActivity(activity)
        } else if (activity.javaClass.name.contains("com.baidu.mobads")) {
            CoreAppActivityUtil.getInstance().addActivity(activity)
        } else if (activity.javaClass.name.contains("com.sigmob.sdk")) {
            CoreAppActivityUtil.getInstance().addActivity(activity)
        } else if (activity.javaClass.name.contains("com.anythink.expressad.reward.player")) {
            CoreAppActivityUtil.getInstance().addActivity(activity)
        }
        Log.i("=====================", "name:" + activity.javaClass.name + "==" + "id:" + activity.taskId)
        try {
            // FinishActivity is kept only when it shares a task with a live MainActivity. If it is
            // in another task, or no MainActivity is tracked, it finishes at once. Exceptions are
            // swallowed.
            if (activity.javaClass.name
                    .contains("com.lf.clear.hyszqlds.ui.home.FinishActivity")
            ) {
                val mainActivity = CoreAppActivityUtil.getInstance().getActivity(MainActivity::class.java)
                if (mainActivity != null) {
                    if (mainActivity.taskId != activity.taskId) activity.finish()
                } else activity.finish()
            }
        } catch (ignored: Exception) {
        }
    }

    @SuppressLint("NewApi")
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    /**
     * The empty branches act as a filter: only class names with the listed prefixes go on to be
     * added; all others return.
     */
    fun recordActivity(activity: Activity) {
        if (activity.javaClass.name.contains("com.kwad.sdk")) {
        } else if (activity.javaClass.name.contains("com.qq.e")) {
        } else if (activity.javaClass.name.contains("com.bytedance.sdk")) {
        } else if (activity.javaClass.name.contains("com.baidu.mobads")) {
        } else if (activity.javaClass.name.contains("com.sigmob.sdk")) {
        } else if (activity.javaClass.name.contains("com.anythink.expressad.reward.player")) {
        } else return
        val manager = CPtUtils.getInstance()
        manager?.addStackActivity(activity)
    }

    /**
     * Android does not call onTerminate on production devices, so this cleanup normally does not
     * run.
     */
    override fun onTerminate() {
        EventBus.getDefault().unregister(this)
        handler.removeCallbacksAndMessages(null)
        super.onTerminate()
    }

    /**
     * Reads the first line of /proc/self/cmdline. Trimming every char up to ' ' also strips the
     * NUL padding. If the read fails, or the file is empty and readLine gives null, the exception
     * is caught and null is returned.
     */
    private fun getProcessName(context: Context): String? {
        var processName: String? = null
        try {
            BufferedReader(FileReader(File("/proc/self/cmdline"))).use { br ->
                processName = br.readLine().trim { it <= ' ' }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        return processName
    }

    /**
     * Only a running Tick is stopped on backgrounding; Fired and any other state are left
     * untouched.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    @RequiresApi(Build.VERSION_CODES.O)
    private fun onAppBackgrounded() {
        // Going to the background stops the countdown only while the current state is a Tick.
        if (ReminderState.getState() is CountdownState.Tick) Countdown.stop(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onAppForegrounded() {
        // Fired on every return to the foreground, so listeners can reload their view of the
        // reminder.
        EventBus.getDefault().post(RefreshSignal)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: CountdownState.Start) {
        remaining = state.remaining;
        people = state.people;
        number = state.number;
        voice = state.voice;
        vibration = state.vibration;
        style = state.style;
        handler.sendEmptyMessageDelayed(100, 1000)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: CountdownState.Stopped) {
        ReminderState.setState(state);
        handler.removeCallbacksAndMessages(null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: CountdownState.Cancelled) {
        ReminderState.setState(state);
        // Like Stopped, this state cancels the running countdown.
        handler.removeCallbacksAndMessages(null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: CountdownState.SnapshotRequest) {
        val snapshot = CountdownState.StateSnapshot(
            state.remaining,
            state.people,
            state.number,
            state.voice,
            state.vibration,
            state.style
        )
        EventBus.getDefault().post(snapshot)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: CountdownState.StateSnapshot) {
        ReminderState.setState(state);
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * It runs on the main looper, like the MAIN-mode subscribers, so the fields are read and
     * written on one thread without locking.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 100) {
                // Drops any other pending tick first. Several Start events then still collapse
                // into a single one-second chain instead of counting down faster.
                removeMessages(100)
                remaining--;
                // A negative count returns without rescheduling, which stops the chain one message
                // after Fired.
                if (remaining < 0) return
                if (remaining > 0) { //剩余时间 大于0
                    val tick = CountdownState.Tick(
                        remaining, people, number, voice, vibration, style
                    );
                    EventBus.getDefault().post(tick);
                    ReminderState.setState(tick)
                } else if (remaining == 0) { //剩余时间 等于0
                    // The reminder is marked active before Fired is stored and posted, so
                    // listeners that react to Fired see it as active.
                    ReminderState.setActive(true);
                    val fired = CountdownState.Fired(
                        remaining, people, number, voice, vibration, style
                    )
                    ReminderState.setState(fired);
                    EventBus.getDefault().post(fired);
                    EventBus.getDefault().post(RefreshSignal);
                    val reminderIntent = Intent(this@MyEQLApplication, ReminderActivity::class.java)
                    // NEW_TASK is required because the activity is started from the Application
                    // context rather than from an Activity.
                    reminderIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    reminderIntent.putExtra("people", people)
                    reminderIntent.putExtra("number", number)
                    reminderIntent.putExtra("voice", voice)
                    reminderIntent.putExtra("vibration", vibration)
                    reminderIntent.putExtra("style", style)
                    startActivity(reminderIntent)
                }
                // Also runs after the zero branch, which queues the one extra message that reaches
                // the negative return.
                sendEmptyMessageDelayed(100, 1000)
            }
        }
    }

    companion object {
        /**
         * Set in every process at the start of initApp; reading it before then throws
         * IllegalStateException.
         */
        var CONTEXT: Context by Delegates.notNull()
    }
}
