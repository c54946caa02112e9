/*
 * Gathers Android helpers for showing ads, checking login, checking and masking phone numbers,
 * looking up colors and theme attributes, confirming file deletion and getting storage access. The
 * ad helpers show an ad only when both CoreManager flags allow it. The full-screen, interstitial
 * and rewarded helpers pass the caller's callback to a LuckBuilder result listener, or call it at
 * once when ads are off. checkPermisssion chooses the storage path by SDK level and, from Android
 * R on, passes request code 1001 to requestManageStorage. Some paths run callbacks before
 * returning, others only later from a dialog or listener, and some never run them.
 */
package app.clean.core.common.ext

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.lorretec.core.CoreManager
import com.lorretec.support.callback.LuckResultListener
import com.lorretec.support.utils.LuckBuilder
import com.lorretec.utilcode.CoreMmkvUtils
import com.lf.clear.hyszqlds.app.MyEQLApplication
import com.lf.clear.hyszqlds.ui.login.CDLoginPhoneActivityZY
import app.clean.core.common.dialog.PermissionGuideDialog
import app.account.cancel.PermissionDialog
import app.account.cancel.DeleteFileDialog
import app.clean.core.common.util.PermissionUtils
import app.permissions.core.PermissionRequester
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Covers write and read access to external storage; permissionList returns this same array, and
 * below Android R checkPermisssion checks and requests it.
 */
val storagePermissions = arrayOf(
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_EXTERNAL_STORAGE
)

// The callback runs once: when the ad finishes, or right away when no ad is shown.
fun Activity.loadFull(onComplete: (() -> Unit?)?) {
    // Shows a full-screen ad only when both CoreManager flags allow it; otherwise just the
    // callback runs.
    if (CoreManager.getCoreAllIsShow() && CoreManager.isCoreTagApp()) {
        // When source is 7 no position entry is passed to the builder; otherwise the entry is
        // looked up by the decoded full-video position id.
        val source = CoreManager.getCoreAppLuckSource()
        val luckBuilder = LuckBuilder.Builder(
            this,
            if (source == 7) null else CoreManager.findCoreEntryByPositionId(
                CoreManager.decode(
                    CoreManager.LUCK_FULLVIDEO
                )
            )
        )
        luckBuilder
            .addPreload(true)
            .addLuckResultListener(object : LuckResultListener {
                override fun onFinish() {
                    onComplete?.invoke()
                }
            }).builder().start()
    } else {
        onComplete?.invoke()
    }
}

// The callback runs once: when the ad finishes, or right away when no ad is shown.
fun Activity.loadGGInter(onComplete: (() -> Unit?)?) {
    if (CoreManager.getCoreAllIsShow() && CoreManager.isCoreTagApp()) {
        // Same flow as loadFull, with the interstitial position id looked up instead.
        val source = CoreManager.getCoreAppLuckSource()
        val luckBuilder = LuckBuilder.Builder(
            this, if (source == 7) null else CoreManager.findCoreEntryByPositionId(
                CoreManager.decode(
                    CoreManager.LUCK_INTERSTITIAL
                )
            )
        )
        luckBuilder
            .addPreload(true)
            .addLuckResultListener(object : LuckResultListener {
                override fun onFinish() {
                    onComplete?.invoke()
                }
            }).builder().start()
    } else {
        onComplete?.invoke()
    }
}

/**
 * The callback runs exactly once: on onComplete when an ad is shown, or directly when ads are off.
 * A failed ad shows a toast and never calls it.
 */
fun Activity.loadDefaultReward(onComplete: (() -> Unit)?) {
    if (CoreManager.getCoreAllIsShow() && CoreManager.isCoreTagApp()) {
        // Unlike loadFull and loadGGInter, there is no source check here: the rewarded entry is
        // always looked up by its position id.
        LuckBuilder.Builder(
            this, CoreManager.findCoreEntryByPositionId(
                CoreManager.decode(
                    CoreManager.LUCK_DEFAULT_REWARDVIDEO
                )
            )
        )
            .addPreload(true)
            .addLuckResultListener(object : LuckResultListener {
                override fun onFailed() {
                    Toast.makeText(MyEQLApplication.CONTEXT,"看完激励视频才可解锁使用哦",Toast.LENGTH_SHORT).show()
                }
                override fun onComplete(codeId: Int, message: String?) {
                    onComplete?.invoke()
                }
            }).builder().start()
    }else {
        onComplete?.invoke()
    }
}

/**
 * Returns true and runs onComplete when the stored login flag is set; otherwise it opens the login
 * screen and returns false without running onComplete, so a caller who wants to go on after login
 * must call this again.
 */
fun FragmentActivity.checkLogin(onComplete: (() -> Unit)?): Boolean {
    val isLogin = isLogin()
    if (isLogin) {
        onComplete?.invoke()
        return true
    } else {
        goToLogin(this)
        return false
    }
}

fun goToLogin(context: FragmentActivity) {
    // Starts the login activity with no extras through Anko's internal start helper.
    AnkoInternals.internalStartActivity(context, CDLoginPhoneActivityZY::class.java, arrayOf())
}

fun isLogin(): Boolean {
    // The login state is read from the is_login key in MMKV storage each time.
    return CoreMmkvUtils.getBoolean("is_login")
}

/**
 * Puts a native ad of the given type into view when both CoreManager flags allow it; when they
 * don't, nothing is added and the container is left unchanged.
 */
fun Activity.loadGGNative(view: ViewGroup,type: Int = 0,onComplete: (() -> Unit?)? = null) {
    if (CoreManager.getCoreAllIsShow() && CoreManager.isCoreTagApp()) {
        LuckBuilder.Builder(
            this, CoreManager.findCoreEntryByPositionId(
                CoreManager.decode(
                    CoreManager.LUCK_NATIVE
                )
            )
        )
            .addPreload(true)
            .addContainer(view)
            .addType(type)
            .builder().start()
    }
}

/**
 * The cast holds because the listener is set on this same view, so it always receives a T.
 */
@Suppress("UNCHECKED_CAST")
fun <T : View> T.click(block: (T) -> Unit) {
    setOnClickListener { block(it as T) }
}

fun isPhoneNumber(mobiles: String?): Boolean {
    return try {
        // Matches 11 digits that begin with 1 followed by a digit from 3 to 9: 13812345678 passes,
        // while 12812345678 and 1381234567 fail. A null input makes matcher throw, and the catch
        // turns that into false.
        val regex = "^1[3-9]\\d{9}$"
        val pattern = java.util.regex.Pattern.compile(regex)
        pattern.matcher(mobiles).matches()
    } catch (e: Exception) {
        false
    }
}

fun maskPhone(phoneNumber: String): String {
    return try {
        // Keeps the first three characters and everything from index 7 on, and puts **** in place
        // of indices 3 to 6, so 13812345678 becomes 138****5678. Input shorter than 7 characters
        // makes substring throw and gives an empty string.
        phoneNumber.substring(0, 3) + phoneNumber.substring(3, 7).replace(
            phoneNumber.substring(3, 7),
            "****"
        ) + phoneNumber.substring(7)
    } catch (e: Exception) {
        ""
    }
}

/**
 * Computed on each read, but it always returns the storagePermissions array itself.
 */
val permissionList: Array<String>
    get() = storagePermissions

/**
 * Passes the view's own context to Context.color below.
 */
fun android.view.View.color(colorRes: Int): Int {
    return this.context.color(colorRes)
}

fun Context.color(colorRes: Int): Int {
    return ContextCompat.getColor(this, colorRes)
}

fun Activity.deleteFileDialog(selectedCount: Int, onConfirm: (() -> Unit)?) {
    // onConfirm runs only when the dialog reports a click through setOnClickListen, never when the
    // dialog is merely shown.
    val dialog = DeleteFileDialog(this, selectedCount)
    dialog.setOnClickListen {
        onConfirm?.invoke()
    }
    dialog.show()
}

fun TypedValue.resourceId(attr: Int, theme: Resources.Theme): Int {
    // resolveRefs is true, so references are followed to the final resource whose id is read
    // below.
    theme.resolveAttribute(
        attr, this,
        true
    )
    return this.resourceId
}

fun FragmentActivity.requestManageStorage(
    requestCode: Int,
    isAllow: Boolean,
    promptAcceptedKey: String,
    onComplete: (() -> Unit)?
) {
    // Below Android R, or when all-files access is already granted, onComplete runs at once;
    // otherwise a dialog is shown and this function never calls onComplete.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        if (!Environment.isExternalStorageManager()) {
            if (isAllow) {
                // When isAllow is set, the PermissionGuideDialog only opens the settings screen; the
                // result comes back through onActivityResult with requestCode, and onComplete is
                // not called here.
                val dialog = PermissionGuideDialog(this, 2)
                dialog.setOnSelectButtonListener {
                    val manageIntent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                    this@requestManageStorage.startActivityForResult(manageIntent, requestCode)
                }
                dialog.show()
            } else {
                val permissionDialog = PermissionDialog(this)
                permissionDialog.setOnSelectButtonListener {
                    // Records under the promptAcceptedKey key that the permission prompt was accepted
                    // before settings are opened.
                    CoreMmkvUtils.set(
                        promptAcceptedKey,
                        true
                    )
                    val manageIntent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                    this@requestManageStorage.startActivityForResult(manageIntent, requestCode)
                }
                permissionDialog.show()
                // The tip is set after show() and always uses variant 0, while checkPermisssion
                // passes its own type.
                permissionDialog.showPermissionTip(0)
            }
        } else {
            onComplete?.invoke()
        }
    } else {
        onComplete?.invoke()
    }
}

// From Android 11 on all-files access is needed; below it the storage permissions are requested.
fun FragmentActivity.checkPermisssion(
    isAllow: Boolean,
    promptAcceptedKey: String,
    type: Int,
    onComplete: (() -> Unit)?
) {
    // On R and later this calls requestManageStorage only when access is missing, so the lambda
    // passed to it does not run on this path; the result comes back through request code 1001.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        if (Environment.isExternalStorageManager()) {
            onComplete?.invoke()
        } else {
            requestManageStorage(1001, isAllow, promptAcceptedKey) {
                onComplete?.invoke()
            }
        }
    } else {
        if (PermissionUtils.hasPermissions(permissionList, this)) {
            onComplete?.invoke()
        } else {
            if (isAllow) {
                // A type of 0 picks guide variant 2 and any other type picks variant 1; the guide
                // only starts the system request, and onComplete is not called from it.
                val dialog = PermissionGuideDialog(this, if (type == 0) 2 else 1)
                dialog.setOnSelectButtonListener {
                    PermissionUtils.requestStoragePermission(this@checkPermisssion)
                }
                dialog.show()
            } else {
                val permissionDialog = PermissionDialog(this)
                permissionDialog.setOnSelectButtonListener {
                    // Records under promptAcceptedKey that the prompt was accepted, before the
                    // runtime request starts.
                    CoreMmkvUtils.set(
                        promptAcceptedKey,
                        true
                    )
                    PermissionRequester(this@checkPermisssion)
                        .request(*permissionList)
                        .subscribe {
                            // A grant runs onComplete; a refusal opens the guide dialog with the
                            // same type mapping, and onComplete is not called.
                            if (it.granted) {
                                onComplete?.invoke()
                            } else {
                                val dialog = PermissionGuideDialog(this@checkPermisssion, if (type == 0) 2 else 1)
                                dialog.setOnSelectButtonListener {
                                    PermissionUtils.requestStoragePermission(
                                        this@checkPermisssion
                                    )
                                }
                                dialog.show()
                            }
                        }
                }
                permissionDialog.show()
                // Unlike requestManageStorage, the tip variant here follows type.
                permissionDialog.showPermissionTip(type)
            }
        }
    }
}
