/*
 * Tests the activity extension helpers for ads and storage permission on a MainActivity built for
 * each test, with an external dir added. run counts how often a helper runs its block. reset turns
 * ads off, clears the failing switch and restores SDK_INT, which sdk overwrites by reflection. At
 * the default SDK, access is decided by the app-op mode for all-files access. Tests that set
 * SDK_INT to Q go through runtime permissions, guide dialogs and the permission-result callback
 * instead.
 */
package app.clean.core.common.ext

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE as W
import android.app.AppOpsManager
import android.app.AppOpsManager.MODE_ALLOWED
import android.app.AppOpsManager.MODE_ERRORED
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Build
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.account.cancel.PermissionDialog
import app.clean.core.common.dialog.PermissionGuideDialog
import com.lf.clear.hyszqlds.AppTestBase
import com.lf.clear.hyszqlds.R
import com.lf.clear.hyszqlds.ui.MainActivity
import com.lorretec.core.CoreManager
import com.lorretec.support.utils.LuckBuilder
import com.lorretec.utilcode.CoreMmkvUtils
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

class CommonExtTest : AppTestBase() {
    private lateinit var a: MainActivity
    private var ran = 0
    private val run: () -> Unit = { ran++ }

    @Before fun start() {
        a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowEnvironment.addExternalDir("sd")
    }

    @After fun reset() {
        CoreManager.setShowAds(false)
        LuckBuilder.setFailing(false)
        sdk(Build.VERSION_CODES.VANILLA_ICE_CREAM)
    }

    private fun sdk(v: Int) = ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", v)
    /**
     * Sets the app-op mode for managing external storage for this app's uid and package.
     */
    private fun allFiles(mode: Int) = shadowOf(a.getSystemService(AppOpsManager::class.java))
        .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, a.applicationInfo.uid, a.packageName, mode)
    private fun tap(id: Int) {
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
    private fun text(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()
    /**
     * Calls the three block-taking ad helpers in turn and returns how often each ran its block,
     * resetting the counter between calls; one run each gives [1, 1, 1].
     */
    private fun ads(): IntArray {
        ran = 0; a.loadFull(run); val f = ran
        ran = 0; a.loadGGInter(run); val i = ran
        ran = 0; a.loadDefaultReward(run)
        return intArrayOf(f, i, ran)
    }

    @Test fun adHelpersWithGateOffRunOnceAndAddNoAd() {
        // With the gate off, every helper still runs its block once and the native helper adds no
        // view.
        assertArrayEquals(intArrayOf(1, 1, 1), ads())
        val box = FrameLayout(a)
        a.loadGGNative(box)
        assertEquals(0, box.childCount)
    }

    @Test fun adHelpersWithGateOnRunAsAdsReport() {
        CoreManager.setShowAds(true)
        assertArrayEquals(intArrayOf(1, 1, 1), ads())
        val box = FrameLayout(a)
        // With ads on, the native helper hands the box to LuckBuilder and one view is added to it.
        a.loadGGNative(box, 1)
        assertSame(box, LuckBuilder.lastContainer)
        assertEquals(1, box.childCount)
        // When the reward fails, the block is skipped and a toast shows instead.
        LuckBuilder.setFailing(true)
        ran = 0
        a.loadDefaultReward(run)
        assertEquals(0, ran)
        assertEquals("看完激励视频才可解锁使用哦", ShadowToast.getTextOfLatestToast())
    }

    @Test fun allFilesAccessGrantedRunsBlock() {
        allFiles(MODE_ALLOWED)
        // With access granted, both entry points run the block at once and show no dialog.
        a.checkPermisssion(false, "k", 0, run)
        a.requestManageStorage(7, true, "k", run)
        assertEquals(2, ran)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test fun withoutAllFilesAccessDialogsOpenSettings() {
        allFiles(MODE_ERRORED)
        a.checkPermisssion(false, "k", 1, run)
        // Without access, a PermissionDialog opens and its text names storage.
        assertTrue(ShadowDialog.getLatestDialog() is PermissionDialog)
        assertTrue(text(R.id.tv_permission_content).contains("存储权限"))
        tap(R.id.bt_setting)
        // Pressing setting stores true under the given key and starts the all-files settings
        // screen with request code 1001.
        assertTrue(CoreMmkvUtils.getBoolean("k"))
        var r = shadowOf(a).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION, r.intent.action)
        assertEquals(1001, r.requestCode)
        // requestManageStorage shows a guide dialog instead. Its confirm opens the same screen
        // with the caller's code 7 and leaves that key unset; no block runs in either path.
        a.requestManageStorage(7, true, "k2", run)
        assertTrue(ShadowDialog.getLatestDialog() is PermissionGuideDialog)
        assertEquals("需要存储权限", text(R.id.tv_guide_title))
        tap(R.id.tv_guide_sure)
        r = shadowOf(a).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION, r.intent.action)
        assertEquals(7, r.requestCode)
        assertFalse(CoreMmkvUtils.getBoolean("k2"))
        assertEquals(0, ran)
    }

    @Test fun belowAndroid11GrantedStorageRunsBlock() {
        sdk(Build.VERSION_CODES.Q)
        // permissionList is granted in full, so both helpers run the block.
        shadowOf(app).grantPermissions(*permissionList)
        a.checkPermisssion(false, "k", 0, run)
        a.requestManageStorage(7, false, "k", run)
        assertEquals(2, ran)
    }

    @Test fun belowAndroid11AllowedShowsGuideThatRequestsStorage() {
        sdk(Build.VERSION_CODES.Q)
        // Passing true as the first argument goes straight to a guide dialog. Type 0 titles it for
        // storage and type 1 for enabling permissions. Its confirm requests WRITE_EXTERNAL_STORAGE
        // among others.
        a.checkPermisssion(true, "k", 0, run)
        assertEquals("需要存储权限", text(R.id.tv_guide_title))
        a.checkPermisssion(true, "k", 1, run)
        assertEquals("需要开启权限", text(R.id.tv_guide_title))
        tap(R.id.tv_guide_sure)
        val req = shadowOf(a).lastRequestedPermission
        assertTrue(W in req.requestedPermissions)
        assertEquals(0, ran)
    }

    /**
     * Opens the type 1 dialog and presses setting. It then answers the runtime request with result
     * for both requested permissions and idles so posted work runs.
     */
    private fun askAndAnswer(result: Int) {
        a.checkPermisssion(false, "k", 1, run)
        assertTrue(text(R.id.tv_permission_content).contains("相机权限"))
        tap(R.id.bt_setting)
        assertTrue(CoreMmkvUtils.getBoolean("k"))
        val req = shadowOf(a).lastRequestedPermission
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, IntArray(2) { result })
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test fun belowAndroid11PermissionDialogAsksAndRunsOnGrant() {
        sdk(Build.VERSION_CODES.Q)
        askAndAnswer(PERMISSION_GRANTED)
        // A grant runs the block exactly once.
        assertEquals(1, ran)
    }

    @Test fun belowAndroid11DeniedOpensGuide() {
        sdk(Build.VERSION_CODES.Q)
        askAndAnswer(PERMISSION_DENIED)
        assertEquals(0, ran)
        // A denial runs no block and opens a guide dialog titled for enabling permissions.
        assertTrue(ShadowDialog.getLatestDialog() is PermissionGuideDialog)
        assertEquals("需要开启权限", text(R.id.tv_guide_title))
    }
}
