package app.permissions.core

import android.content.pm.PackageManager
import androidx.fragment.app.Fragment

/**
 * The headless fragment PermissionRequester asks through: it sends the system request and hands
 * the answer (all granted or not) to the waiting callback.
 */
class PermissionFragment : Fragment() {

    private var pending: ((Boolean) -> Unit)? = null

    @Suppress("DEPRECATION")
    fun request(permissions: Array<String>, onResult: (Boolean) -> Unit) {
        // Only one callback is held. A second request before the answer replaces the first, and
        // the first never runs.
        pending = onResult
        requestPermissions(permissions, REQUEST_CODE)
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != REQUEST_CODE) return
        val callback = pending ?: return
        // Cleared before the call, so a repeated result for the same request cannot run the
        // callback twice.
        pending = null
        // An empty grantResults, as from an interrupted request, counts as not granted.
        callback(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
    }

    companion object {
        private const val REQUEST_CODE = 42
    }
}
