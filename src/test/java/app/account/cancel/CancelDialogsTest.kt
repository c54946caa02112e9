/*
 * Exercises the account-cancel dialogs on a MainActivity built for each test, pressing their
 * buttons and checking texts, window attributes and which callbacks fire. Callbacks call note,
 * which records whether the latest dialog was still showing when the callback ran. confirm then
 * requires exactly one entry, true, and a closed dialog. This means every confirm button must call
 * its callback before it dismisses. Single tests switch the ad gate on, and it is reset after each
 * test.
 */
package app.account.cancel

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND
import android.widget.FrameLayout
import android.widget.TextView
import app.clean.core.common.ext.deleteFileDialog
import com.lf.clear.hyszqlds.AppTestBase
import com.lf.clear.hyszqlds.R
import com.lf.clear.hyszqlds.ui.MainActivity
import com.lorretec.core.CoreManager
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class CancelDialogsTest : AppTestBase() {
    private lateinit var a: MainActivity
    private val seen = mutableListOf<Boolean>()

    @Before fun start() { a = Robolectric.buildActivity(MainActivity::class.java).setup().get() }
    @After fun reset() = CoreManager.setShowAds(false)

    /**
     * Showing the dialog and then idling the main looper lets posted work run before any
     * assertion, such as the ad dialog dismissing itself.
     */
    private fun <D : Dialog> D.open() = apply { show(); idle() }
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun Dialog.tap(id: Int) { findViewById<View>(id).performClick(); idle() }
    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * getLatestDialog is the most recently shown dialog, which is the one under test in every case
     * here.
     */
    private fun note() = seen.add(ShadowDialog.getLatestDialog().isShowing)
    /**
     * Defaults to tv_sure; the ad and permission dialogs pass their own close or setting ids.
     */
    private fun Dialog.confirm(id: Int = R.id.tv_sure) {
        tap(id)
        assertEquals(listOf(true), seen)
        assertFalse(isShowing)
    }

    private fun adDialog() = AdDialog(a).apply {
        setDismissListener(object : AdDialog.OnDismissListener { override fun onDismiss() { note() } })
    }

    @Test fun adDialogShowsAdAndIvCloseDismisses() {
        CoreManager.setShowAds(true)
        val d = adDialog().open()
        assertTrue(d.isShowing)
        assertEquals(1, d.findViewById<FrameLayout>(R.id.fl_container).childCount)
        // The width is 80 percent of the screen width, truncated: a 320-pixel screen gives 256.
        assertEquals((a.resources.displayMetrics.widthPixels * 0.8f).toInt(), d.window!!.attributes.width)
        d.confirm(R.id.iv_close)
    }

    @Test fun adDialogWithoutAdsDismissesItselfAtOnce() {
        val d = adDialog().open()
        // With ads off, the dialog dismisses itself while opening, and the dismiss listener still
        // fires once.
        assertFalse(d.isShowing)
        assertEquals(1, seen.size)
    }

    @Test fun deleteFileDialogRunsBlockOnConfirm() {
        a.deleteFileDialog(3) { note() }
        // deleteFileDialog shows the dialog itself, so the test fetches it back through
        // ShadowDialog.
        val d = ShadowDialog.getLatestDialog() as DeleteFileDialog
        // The count argument 3 appears in the body text.
        assertEquals("您勾选了3个文件，是否确认删除？", d.text(R.id.tv_content))
        val w = d.window!!.attributes
        assertEquals(0.8f, w.dimAmount, 0f)
        // A dim amount of 0.8 only takes effect when FLAG_DIM_BEHIND is set, so both are checked.
        assertTrue(w.flags and FLAG_DIM_BEHIND != 0)
        d.confirm()
    }

    @Test fun destroyAccountDialogConfirms() {
        val d = DestroyAccountDialog(a)
        d.listener = object : DestroyAccountDialog.OnConfirmListener { override fun onConfirm() { note() } }
        d.open().confirm()
    }

    @Test fun cancelAccountDialogByType() {
        // Type 1 selects the confirm wording; type 0 selects the account-cancel wording with a
        // continue button.
        val d = CancelAccountDialog(a, 1)
        d.setOnClickListen(object : CancelAccountDialog.OnClickListener { override fun onClick() { note() } })
        d.open()
        assertEquals("确认注销", d.text(R.id.tv_title))
        assertEquals("确认", d.text(R.id.tv_sure))
        assertEquals("我们将彻底删除你的相关信息，一旦删除将不可恢复，请确认是否注销", d.text(R.id.tv_content))
        d.confirm()
        val o = CancelAccountDialog(a, 0).open()
        assertEquals("注销账号", o.text(R.id.tv_title))
        assertEquals("继续注销", o.text(R.id.tv_sure))
        assertEquals("注销账号是不可恢复的操作，操作之前请确认与账号相关的服务均可进行妥善处理", o.text(R.id.tv_content))
    }

    @Test fun cancelNoticeDialogNamesAppThrice() {
        val d = CancelNoticeDialog(a)
        d.setOnClickListen(object : CancelNoticeDialog.OnClickListener { override fun onClick() { note() } })
        val body = d.open().text(R.id.tv_content)
        // Four pieces after splitting on the app name means the name appears exactly three times.
        assertEquals(4, body.split(a.getString(R.string.app_name)).size)
        assertTrue(body.startsWith("撤销同意隐私政策") && body.endsWith("的服务。确定撤销?"))
        d.confirm()
    }

    @Test fun permissionDialogTipsAndSetting() {
        val d = PermissionDialog(a).open()
        d.setOnSelectButtonListener { note() }
        // Type 9 gets the generic permission text, while types 0 to 3 each mention their own
        // permission.
        d.showPermissionTip(9)
        assertEquals("需要您开启相关权限，才能继续使用该功能", d.text(R.id.tv_permission_content))
        for ((t, s) in listOf("存储权限", "相机权限", "打卡水印", "天气").withIndex()) {
            d.showPermissionTip(t)
            assertTrue(d.text(R.id.tv_permission_content).contains(s))
        }
        d.confirm(R.id.bt_setting)
    }

    @Test fun cancelButtonsOnlyClose() {
        // Every cancel button must close its dialog without calling any callback, so seen stays
        // empty. PermissionDialog's cancel id is spelled tv_cancle.
        val ds = listOf(DeleteFileDialog(a, 1).apply { setOnClickListen { note() } }, CancelNoticeDialog(a),
            CancelAccountDialog(a, 1), PermissionDialog(a).apply { setOnSelectButtonListener { note() } })
        for (d in ds) {
            d.open().tap(if (d is PermissionDialog) R.id.tv_cancle else R.id.tv_cancel)
            assertFalse(d.isShowing)
        }
        assertTrue(seen.isEmpty())
    }
}
