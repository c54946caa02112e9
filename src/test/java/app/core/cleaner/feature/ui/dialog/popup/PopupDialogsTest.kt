/*
 * Shows each popup dialog on a fresh MainActivity, idling the main looper after show and after
 * each tap so posted work finishes before the asserts. It checks the empty popup's placement and
 * that it cannot be cancelled, the ad popup's ad and dim, and that the saved popup's confirm
 * closes both the dialog and the activity. The ad gate is reset after each test.
 */
package app.core.cleaner.feature.ui.dialog.popup

import android.app.Dialog
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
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

class PopupDialogsTest : AppTestBase() {
    private lateinit var a: MainActivity

    @Before fun start() { a = Robolectric.buildActivity(MainActivity::class.java).setup().get() }
    @After fun reset() = CoreManager.setShowAds(false)

    private fun <D : Dialog> D.open() = apply { show(); idle() }
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun Dialog.tap(id: Int) { findViewById<View>(id).performClick(); idle() }

    @Test fun emptyPopupIsCentredAndNotCancelable() {
        val d = EmptyPopupDialog(a).open()
        assertEquals(Gravity.CENTER, d.window!!.attributes.gravity)
        assertFalse(shadowOf(d).isCancelable)
        assertFalse(shadowOf(d).isCancelableOnTouchOutside)
        // Back leaves the dialog open because it is not cancelable.
        d.onBackPressed()
        assertTrue(d.isShowing)
        // Its content view is a bare FrameLayout.
        val content = d.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        assertEquals(FrameLayout::class.java, content.javaClass)
    }

    @Test fun adPopupLoadsAdAndBtCancleCloses() {
        CoreManager.setShowAds(true)
        val d = AdPopupDialog(a).open()
        assertEquals(1, d.findViewById<FrameLayout>(R.id.fl_container).childCount)
        assertEquals(0.8f, d.window!!.attributes.dimAmount, 0f)
        // bt_cancle is the ad popup's close button.
        d.tap(R.id.bt_cancle)
        assertFalse(d.isShowing)
    }

    @Test fun savedPopupSureFinishesActivityAndCloses() {
        val d = SavedPopupDialog(a).open()
        d.tap(R.id.tv_successfully_saved_sure)
        // Confirming finishes the host activity as well as dismissing the dialog.
        assertTrue(a.isFinishing)
        assertFalse(d.isShowing)
    }
}
