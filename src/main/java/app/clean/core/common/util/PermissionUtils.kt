package app.clean.core.common.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionUtils {

    // request code of the storage permission request, for onRequestPermissionsResult
    const val REQUEST_STORAGE = 1002

    /**
     * The same pair as storagePermissions in CommonExt.
     */
    private val storagePermissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    /**
     * True when every one of the permissions is granted.
     */
    @JvmStatic
    fun hasPermissions(perms: Array<String>, context: Context): Boolean {
        // An empty array gives true, since all() holds when there are no elements.
        return perms.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
    }

    @JvmStatic
    fun requestStoragePermission(activity: Activity) {
        // The result comes to the activity's onRequestPermissionsResult under REQUEST_STORAGE.
        ActivityCompat.requestPermissions(activity, storagePermissions, REQUEST_STORAGE)
    }
}
