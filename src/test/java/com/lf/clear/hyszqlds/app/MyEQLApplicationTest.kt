/*
 * Exercises MyEQLApplication's startup and its countdown reminder driven by EventBus. The test
 * subscribes itself to CountdownState and RefreshSignal, so got records posted events in order.
 * Before each test, reset clears ReminderState, the CPtUtils stack and CoreAppActivityUtil's
 * activity list, then registers the test. restart terminates the app, stops Koin, clears the init
 * flags that gate reads, writes the manifest CHANNEL and runs onCreate again, so startup can be
 * replayed per channel. Time is advanced by idling the main looper for exact milliseconds.
 */
package com.lf.clear.hyszqlds.app

import android.app.Notification.*
import android.app.NotificationManager
import android.app.UiModeManager
import android.os.Looper
import android.widget.TextView
import androidx.core.component.CPtUtils
import androidx.lifecycle.*
import base.app.common.feature.call.state.*
import base.app.common.feature.call.state.CountdownState as S
import base.app.common.feature.config.ThemeConfig
import base.app.common.feature.provider.impl.AppStateProvider
import base.app.common.feature.toggle.FeatureToggle
import base.app.common.feature.util.KeyValueStore
import base.support.kit.core.module.setup.ModuleInitializer
import cn.jpush.android.api.JPushInterface
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Activity
import com.lf.clear.hyszqlds.AppTestBase
import com.lf.clear.hyszqlds.R
import com.lf.clear.hyszqlds.service.FronthNotify
import com.lf.clear.hyszqlds.ui.MainActivity
import com.lf.clear.hyszqlds.ui.home.FinishActivity
import com.lf.clear.hyszqlds.ui.mulcall.ReminderActivity
import com.lorretec.core.CoreManager
import com.lorretec.core.application.CoreApplication
import com.lorretec.utilcode.CoreAppActivityUtil
import com.lorretec.utilcode.CoreUtilCode
import com.umeng.commonsdk.UMConfigure
import me.jessyan.autosize.AutoSizeConfig
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric.buildActivity
import org.robolectric.Robolectric.setupContentProvider
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class MyEQLApplicationTest : AppTestBase() {
    val got = mutableListOf<Any>()
    /**
     * EventBus needs subscriber methods to be public. The test instance itself is the subscriber.
     */
    @Subscribe fun on(e: S) { got += e }
    @Subscribe fun on(e: RefreshSignal) { got += e }
    private val bus get() = EventBus.getDefault()
    private val stack get() = CPtUtils.getInstance().stack

    @Before fun reset() {
        // CoreAppActivityUtil's activities field is private, so it is cleared through reflection.
        ReminderState.setState(null); ReminderState.setActive(false); stack.clear()
        (CoreAppActivityUtil::class.java.getDeclaredField("activities").apply { isAccessible = true }
            .get(CoreAppActivityUtil.getInstance()) as MutableList<*>).clear()
        bus.register(this)
    }

    @After fun done() = bus.unregister(this)

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * The first argument is the remaining count. The others are person, number, voice, vibration
     * and style, as the reminder extras show.
     */
    private fun start(r: Int, p: String = "Ann") = bus.post(S.Start(r, p, "110", true, false, 2))
    private fun tick(r: Int, p: String = "Ann") = S.Tick(r, p, "110", true, false, 2)
    /**
     * Fired carries count 0.
     */
    private fun fired(p: String = "Ann") = S.Fired(0, p, "110", true, false, 2)
    private fun night() = app.getSystemService(UiModeManager::class.java).nightMode

    private fun restart(channel: String, toggle: Boolean = false) {
        // onCreate runs again below, so the app's own activity callbacks are removed first.
        app.onTerminate(); stopKoin(); app.unregisterActivityLifecycleCallbacks(app)
        UMConfigure.initialized = false; JPushInterface.initCount = 0; CPtUtils.getInstance().workerStarted = false
        // isStartAntian is cleared so that its presence after restart shows whether startup wrote
        // it.
        KeyValueStore.put("isStartAntian", null); FeatureToggle.setEnabled(toggle)
        // The CHANNEL metadata is where startup reads the channel; for example, huawei ends up in
        // UMConfigure.channel.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
            .applicationInfo!!.metaData.putString("CHANNEL", channel)
        app.onCreate()
    }

    @Test
    fun startSetsUpTheApp() {
        assertEquals(listOf(app, app), listOf(CoreUtilCode.getApp(), CoreApplication.mApplicationContext))
        assertTrue(ModuleInitializer.provider is AppStateProvider)
        // A plain start leaves day mode. The end of this test shows that a stored night setting
        // applies on the next start.
        assertEquals(UiModeManager.MODE_NIGHT_NO, night())
        assertEquals("lm", KeyValueStore.getString("cpt_chl"))
        CoreManager.getBuilder().run {
            assertEquals(listOf("hyszqlds", "lm", "com.lf.clear.hyszqlds.receiver.LockhReceiver", "lxlfwl", 7, false),
                listOf(appSource, appChannel, clazzName, appTheme, appLuckDefaultSource, isDebug))
        }
        val n = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(FronthNotify.NOTIFY_ID).extras
        assertEquals(listOf(R.string.a_notify_title, R.string.a_notify_text).map(app::getString),
            listOf(n.getString(EXTRA_TITLE), n.getString(EXTRA_TEXT)))
        // Seven Stub_ ad activities are excluded from AutoSize adaptation.
        assertEquals(7, AutoSizeConfig.getInstance().externalAdaptManager.cancelAdaptList
            .count { it.startsWith("com.bytedance.sdk.openadsdk.stub.activity.Stub_") })
        ThemeConfig.setNightMode(UiModeManager.MODE_NIGHT_YES); restart("lm")
        assertEquals(UiModeManager.MODE_NIGHT_YES, night())
    }

    /**
     * Five flags as a digit string, in this order: analytics initialized, push initialized, worker
     * started, isStartAntian written, and a new Stub_Activity found on the CPtUtils stack.
     */
    private fun gate() = listOf(UMConfigure.initialized, JPushInterface.initCount > 0, CPtUtils.getInstance().workerStarted,
        app.getSharedPreferences("core_mmkv", 0).contains("isStartAntian"),
        buildActivity(Stub_Activity::class.java).setup().get() in stack).joinToString("") { if (it) "1" else "0" }

    @Test
    fun channelGate() {
        // lm and xxl-tx enable all five, xxl-ks-sd all but the worker, and huawei none.
        for ((ch, want) in listOf("lm" to "11111", "xxl-ks-sd" to "11011", "xxl-tx" to "11111", "huawei" to "00000")) {
            restart(ch); assertEquals(ch, want, gate())
        }
        // With the feature toggle on, huawei enables all five, and isStartAntian is written as
        // false.
        restart("huawei", true); assertEquals("11111", gate())
        assertEquals("huawei", UMConfigure.channel)
        assertFalse(KeyValueStore.getBoolean("isStartAntian"))
    }

    @Test
    fun adActivitiesAreTrackedAndFinishActivityNeedsMainActivity() {
        val ad = buildActivity(Stub_Activity::class.java).setup().get()
        assertSame(ad, CoreAppActivityUtil.getInstance().getActivity(Stub_Activity::class.java))
        // FinishActivity finishes itself while no MainActivity exists, and stays once MainActivity
        // has been created.
        assertTrue(buildActivity(FinishActivity::class.java).setup().get().isFinishing)
        buildActivity(MainActivity::class.java).setup()
        // Only the ad activity is on the stack, not MainActivity.
        assertEquals(listOf(ad), stack)
        assertFalse(buildActivity(FinishActivity::class.java).setup().get().isFinishing)
    }

    @Test
    fun countdownTicksEachSecondAndOpensTheReminder() {
        start(3)
        // At 999 ms only the Start itself has been received.
        idle(999); assertEquals(1, got.size)
        idle(1); assertEquals(tick(2), ReminderState.getState())
        idle(1000); assertEquals(tick(1), ReminderState.getState())
        idle(1000)
        assertEquals(fired(), ReminderState.getState())
        assertTrue(ReminderState.isActive())
        // A tick arrives every 1000 ms, counting 2 and then 1. At 3000 ms Fired replaces the tick,
        // sets the active flag and is followed by RefreshSignal.
        assertEquals(listOf(tick(2), tick(1), fired(), RefreshSignal), got.drop(1))
        // Firing starts ReminderActivity with person, number, voice, vibration and style as
        // extras.
        val i = shadowOf(app).nextStartedActivity
        assertEquals(ReminderActivity::class.java.name, i.component!!.className)
        assertEquals(listOf("Ann", "110", true, false, 2), listOf("people", "number", "voice", "vibration", "style").map { i.extras!!.get(it) })
        val r = buildActivity(ReminderActivity::class.java, i).setup().get()
        assertEquals(listOf("Ann", "110"), listOf(R.id.a_reminder_people, R.id.a_reminder_number).map { r.findViewById<TextView>(it).text.toString() })
        // No further events after firing: got stays at Start, two ticks, Fired and RefreshSignal.
        idle(5000); assertEquals(5, got.size)
    }

    @Test
    fun secondStartRestartsWithItsValuesWithoutSpeedingUp() {
        // The second Start replaces the count and values but keeps the first one-per-second
        // schedule. At 1000 ms the count drops from 2 to 1 under the new person, and Fired comes
        // at 2000 ms, not earlier from a second timer.
        start(3); idle(500); start(2, "Bob"); idle(500)
        assertEquals(tick(1, "Bob"), ReminderState.getState())
        idle(999); assertEquals(tick(1, "Bob"), ReminderState.getState())
        idle(1); assertEquals(fired("Bob"), ReminderState.getState())
    }

    @Test
    fun cancelStatesStoreThemselvesAndEndTheCountdown() {
        // Each state, posted one second into a countdown, becomes the stored state, and no tick
        // overwrites it over the next 5 s.
        for (s in listOf(S.Stopped, S.Cancelled, S.StateSnapshot(1, "a", "b", false, true, 3))) {
            start(3); idle(1000); bus.post(s)
            idle(5000); assertEquals(s, ReminderState.getState())
        }
        got.clear()
        // A SnapshotRequest is answered with a StateSnapshot of the same six values. The snapshot
        // is the second event in got and is also stored.
        bus.post(S.SnapshotRequest(4, "c", "d", true, true, 1))
        val snap = S.StateSnapshot(4, "c", "d", true, true, 1)
        assertEquals(snap, got[1])
        assertEquals(snap, ReminderState.getState())
    }

    @Test
    fun backgroundDuringBannerStopsAndForegroundRefreshes() {
        val plo = ProcessLifecycleOwner.get()
        // ProcessLifecycleOwner is a process-wide singleton. Reflection zeroes its counters, sets
        // its flags and puts its lifecycle back to CREATED, so it can be attached to this app
        // again.
        for (f in plo.javaClass.declaredFields) { f.isAccessible = true
            when (f.type) { Int::class.java -> f.setInt(plo, 0); Boolean::class.java -> f.setBoolean(plo, true) } }
        (plo.lifecycle as LifecycleRegistry).currentState = Lifecycle.State.CREATED
        setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        val c = buildActivity(MainActivity::class.java).setup()
        // Coming to the foreground posts RefreshSignal.
        assertTrue(RefreshSignal in got)
        start(3); idle(1000)
        // ProcessLifecycleOwner reports the stop 700 ms after the last activity stops. The
        // countdown is stopped then and stays stopped.
        c.pause().stop(); idle(700)
        assertEquals(S.Stopped, ReminderState.getState())
        idle(5000); assertEquals(S.Stopped, ReminderState.getState())
        c.destroy()
    }

    @Test
    fun terminateDropsQueuedTicks() {
        // onTerminate right after Start unregisters the app, and the queued ticks never set any
        // state.
        start(3); app.onTerminate()
        assertFalse(bus.isRegistered(app))
        idle(5000); assertNull(ReminderState.getState())
    }
}
