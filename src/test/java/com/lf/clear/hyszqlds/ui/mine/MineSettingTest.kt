/*
 * Exercises the settings screen and the feedback form against the local backend on port 18761.
 * Recorded analytics events are cleared before each test; after it the server is stopped and any
 * forced feedback failure is removed. The tests cover the feedback row and the fields the server
 * keeps, the update dialog for newer versions only, the form's local checks and its service
 * dialog, and the toasts for failed submits.
 */
package com.lf.clear.hyszqlds.ui.mine

import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.lf.clear.hyszqlds.AppTestBase
import com.lf.clear.hyszqlds.R
import com.lf.clear.hyszqlds.until
import com.umeng.analytics.MobclickAgent
import localserver.BackendServer
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class MineSettingTest : AppTestBase() {
    /**
     * Config key the update-check tests fill through BackendServer.setConfig before each check.
     */
    private val key = "version_message_info"

    @Before
    fun up() {
        BackendServer.start(18761)
        MobclickAgent.events.clear()
    }

    @After
    fun down() {
        BackendServer.stop()
        // A null reason clears the failure forced in failedFeedbackIsToastedAndClosesTheForm, so
        // later tests get normal answers.
        BackendServer.failWith("/api/feedback", null)
    }

    private fun setting() = Robolectric.buildActivity(MineSettingActivity::class.java).setup().get()

    /**
     * Builds the form from the given intent, or none, and types the phone and idea; nothing is
     * sent until commit.
     */
    private fun form(phone: String, idea: String, intent: Intent? = null): FeedbackEQLActivity {
        val a = Robolectric.buildActivity(FeedbackEQLActivity::class.java, intent).setup().get()
        a.findViewById<EditText>(R.id.et_phone).setText(phone)
        a.findViewById<EditText>(R.id.et_idea).setText(idea)
        return a
    }

    private fun commit(a: FeedbackEQLActivity) = a.findViewById<TextView>(R.id.tv_commit).performClick()

    private fun color(a: FeedbackEQLActivity, id: Int) = a.findViewById<TextView>(id).currentTextColor

    @Test
    fun feedbackRowOpensFormWhoseFeedbackTheBackendKeeps() {
        setting().findViewById<android.view.View>(R.id.rl_feedback).performClick()
        assertEquals(listOf("yjfk"), MobclickAgent.events)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(FeedbackEQLActivity::class.java.name, intent.component!!.className)
        val before = BackendServer.feedbacks().size
        val a = form("13812345678", " 很好用 ", intent)
        assertEquals("意见反馈", a.findViewById<TextView>(R.id.tv_title).text.toString())
        a.findViewById<TextView>(R.id.rb_ts).performClick()
        val on = a.resources.getColor(R.color.feedback_type_checked)
        val off = a.resources.getColor(R.color.feedback_type_normal)
        // Clicking rb_ts colours it alone as checked; the four ids are listed in row order.
        assertEquals(listOf(off, on, off, off), listOf(R.id.rb_jy, R.id.rb_ts, R.id.rb_gz, R.id.rb_qt).map { color(a, it) })
        commit(a)
        // The wait needs both conditions: the server has stored a new entry, and the form has
        // closed itself after the reply.
        until { BackendServer.feedbacks().size > before && a.isFinishing }
        val kept = BackendServer.feedbacks().last()
        assertEquals("很好用", kept["content"].asString)
        assertEquals("13812345678", kept["contactInformation"].asString)
        // The idea is sent with its surrounding spaces trimmed, and rb_ts, second in row order, is
        // sent as feedbackType 2.
        assertEquals(2, kept["feedbackType"].asInt)
        assertEquals("hyszqlds", kept["appSource"].asString)
        assertEquals("1.0.0", kept["appVersion"].asString)
        assertFalse(kept["deviceId"].asString.isEmpty())
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun updateRowShowsDialogForNewerVersionOnly() {
        // The app reports version 1.0.0, as the feedback test shows, so 1.10.0 must count as
        // newer; mustUpdate is false, so the dialog can be dismissed.
        BackendServer.setConfig(key, 1, """{"versionId":"1.10.0","versionBody":"b","downloadUrl":"http://x/a.apk","mustUpdate":false}""")
        val s = setting()
        s.findViewById<android.view.View>(R.id.rl_check_update).performClick()
        assertEquals(listOf("jcgx"), MobclickAgent.events)
        // The check runs as a job kept on the activity, and the dialog appears only after that job
        // completes, hence the until.
        assertNotNull(s.checkUpdateJob)
        until { s.versionDialog?.isShowing == true }
        assertSame(s.versionDialog, ShadowDialog.getLatestDialog())
        s.versionDialog!!.findViewById<TextView>(R.id.tv_update_now).performClick()
        assertEquals("http://x/a.apk", shadowOf(app).nextStartedActivity.dataString)
        // Choosing update opens the download URL as the intent's data and, because mustUpdate is
        // false, closes the dialog.
        assertFalse(s.versionDialog!!.isShowing)

        BackendServer.setConfig(key, 1, """{"versionId":"2.0","versionBody":"b","downloadUrl":"u","mustUpdate":true}""")
        s.findViewById<android.view.View>(R.id.rl_check_update).performClick()
        // The same activity is reused, so waiting for versionId 2.0 tells the new dialog apart
        // from the earlier one.
        until { s.versionDialog?.versionId == "2.0" }
        s.versionDialog!!.onBackPressed()
        // With mustUpdate true, back does not dismiss the dialog.
        assertTrue(s.versionDialog!!.isShowing)

        val upToDate = "您已是最新版本"
        // Each case sets the server state and expects its toast and no dialog: the same version, a
        // newer version stored with status 0, a null value, and a stopped server.
        val answers = listOf<Pair<() -> Unit, String>>(
            { BackendServer.setConfig(key, 1, """{"versionId":"1.0.0","versionBody":"b","downloadUrl":"u","mustUpdate":false}""") } to upToDate,
            { BackendServer.setConfig(key, 0, """{"versionId":"9.0","versionBody":"b","downloadUrl":"u","mustUpdate":false}""") } to upToDate,
            { BackendServer.setConfig(key, 1, null) } to upToDate,
            { BackendServer.stop() } to "检查更新失败，请稍后重试")
        for ((set, toast) in answers) {
            set()
            // Resetting the toasts keeps the wait from matching a toast left over from an earlier
            // case.
            ShadowToast.reset()
            val t = setting()
            t.findViewById<android.view.View>(R.id.rl_check_update).performClick()
            until { ShadowToast.getTextOfLatestToast() == toast }
            assertNull(t.versionDialog)
        }
    }

    @Test
    fun formRefusesBadInputAndServiceDialogCopies() {
        val before = BackendServer.feedbacks().size
        // These inputs fail locally, so the toast is checked without waiting and the form stays
        // open. A ten-digit number and one starting with 128 fail the phone check; a valid phone
        // with blank content fails the empty check.
        for ((phone, idea, msg) in listOf(
            Triple("1381234567", "x", "请输入正确的手机号码"),
            Triple("12812345678", "x", "请输入正确的手机号码"),
            Triple("13812345678", "  ", "反馈内容或者联系人不能为空"))) {
            val a = form(phone, idea)
            commit(a)
            assertEquals(msg, ShadowToast.getTextOfLatestToast())
            assertFalse(a.isFinishing)
        }
        val a = form("", "")
        a.findViewById<TextView>(R.id.tv_lxkf).performClick()
        val d = ShadowDialog.getLatestDialog()
        assertTrue(d.isShowing && shadowOf(d).isCancelableOnTouchOutside)
        d.findViewById<TextView>(R.id.tv_dialog_fz).performClick()
        val clip = (a.getSystemService(ClipboardManager::class.java)).primaryClip!!
        assertEquals("123456789", clip.getItemAt(0).text.toString())
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
        d.findViewById<android.view.View>(R.id.iv_dialog_close).performClick()
        assertFalse(d.isShowing)
        a.findViewById<android.view.View>(R.id.iv_back).performClick()
        assertTrue(a.isFinishing)
        // Idling first runs anything these clicks posted, so the unchanged count shows that
        // nothing was submitted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(before, BackendServer.feedbacks().size)
    }

    @Test
    fun failedFeedbackIsToastedAndClosesTheForm() {
        // Forces /api/feedback to fail with the given reason; the toast is a fixed prefix followed
        // by that reason, and the form still closes.
        BackendServer.failWith("/api/feedback", "忙")
        val a = form("13812345678", "x")
        commit(a)
        until { a.isFinishing }
        assertEquals("Failed to get feedback忙", ShadowToast.getTextOfLatestToast())
        BackendServer.stop()
        val b = form("13812345678", "x")
        commit(b)
        until { b.isFinishing }
        // With the server stopped, the toast carries the connection error, which names the port.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("18761"))
    }
}
