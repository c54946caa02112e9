package com.lf.clear.hyszqlds.app

import com.lf.clear.hyszqlds.AppTestBase
import com.lf.clear.hyszqlds.ui.MainActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric

class AppStartTest : AppTestBase() {
    @Test
    fun appStartsInItsOwnProcessAndShowsMainActivity() {
        // the main-process path ran: context stored, registered on EventBus, Koin started
        assertSame(app, MyEQLApplication.CONTEXT)
        assertTrue(EventBus.getDefault().isRegistered(app))
        assertTrue(GlobalContext.getOrNull() != null)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // isShown needs the decor view attached and visible, so activity setup ran through to
        // resume.
        assertTrue(main.window.decorView.isShown)
    }
}
