/*
 * Drives the phone login screen against a local backend on port 18761, which is started before
 * each test and stopped after it. One test walks the whole path: checkLogin refuses and opens the
 * login screen, a code is requested, read back from the server and entered, and checkLogin then
 * runs its action. The other tests pin the messages and Error results for a phone refused locally,
 * a wrong code and an unreachable server.
 */
package com.lf.clear.hyszqlds.ui.login

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.clean.core.common.ext.checkLogin
import app.clean.core.common.ext.isLogin
import com.lf.clear.hyszqlds.AppTestBase
import com.lf.clear.hyszqlds.R
import com.lf.clear.hyszqlds.until
import com.lf.clear.hyszqlds.bean.base.ResulthData
import com.lf.clear.hyszqlds.ui.MainActivity
import localserver.BackendServer
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class CDLoginPhoneActivityZYTest : AppTestBase() {
    @Before
    fun up() = BackendServer.start(18761)

    @After
    fun down() = BackendServer.stop()

    private fun screen() = Robolectric.buildActivity(CDLoginPhoneActivityZY::class.java).setup().get()

    private fun CDLoginPhoneActivityZY.type(id: Int, s: String) = findViewById<EditText>(id).setText(s)
    private fun CDLoginPhoneActivityZY.click(id: Int) = findViewById<View>(id).performClick()
    private fun CDLoginPhoneActivityZY.msg() = findViewById<TextView>(R.id.tv_login_msg).text.toString()

    @Test
    fun wholeLoginThenCheckLoginRunsItsAction() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var ran = 0
        // While not logged in, checkLogin returns false, skips the action and starts the login
        // activity, which the next lines check.
        assertFalse(main.checkLogin { ran++ })
        assertEquals(0, ran)
        assertEquals(CDLoginPhoneActivityZY::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        val phone = "13912345678"
        val a = screen()
        a.type(R.id.et_login_phone, phone)
        a.click(R.id.tv_send_code)
        until { a.msg() == "验证码已发送" }
        // codeFor gives the code the server issued for this phone, so a non-null result also shows
        // the send request reached it.
        val code = BackendServer.codeFor(phone)!!
        a.type(R.id.et_login_code, code)
        a.click(R.id.tv_login)
        until { a.isFinishing }
        val user = (a.getViewModel().loginResult.value as ResulthData.Success).data
        assertEquals(phone, user.phone)
        assertFalse(user.token.isNullOrEmpty())
        // A successful login leaves the app logged in, so the same checkLogin call now returns
        // true and runs the action exactly once.
        assertTrue(isLogin())
        assertTrue(main.checkLogin { ran++ })
        assertEquals(1, ran)
    }

    @Test
    fun wrongCodeAndRefusedPhoneAreShown() {
        val a = screen()
        a.type(R.id.et_login_phone, "12812345678")
        a.click(R.id.tv_send_code)
        // The number beginning with 128 is refused before any request is made: the message is
        // checked without waiting, and the server has issued no code for it.
        assertEquals("请输入正确的手机号码", a.msg())
        assertNull(BackendServer.codeFor("12812345678"))
        a.type(R.id.et_login_phone, "13712345678")
        a.type(R.id.et_login_code, "x")
        a.click(R.id.tv_login)
        until { a.msg() == "验证码错误" }
        assertTrue(a.getViewModel().loginResult.value is ResulthData.Error)
        assertFalse(isLogin() || a.isFinishing)
    }

    @Test
    fun deadServerGivesErrorNotCrash() {
        // Stopping the server before the screen opens makes both requests fail, and each must end
        // in an Error result rather than an exception.
        BackendServer.stop()
        val a = screen()
        a.type(R.id.et_login_phone, "13612345678")
        a.click(R.id.tv_send_code)
        until { a.getViewModel().smsResult.value is ResulthData.Error }
        a.type(R.id.et_login_code, "123456")
        a.click(R.id.tv_login)
        until { a.getViewModel().loginResult.value is ResulthData.Error }
        assertTrue(a.msg().isNotEmpty())
        assertFalse(isLogin() || a.isFinishing)
    }
}
