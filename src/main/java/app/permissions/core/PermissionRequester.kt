package app.permissions.core

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable

/**
 * Asks for permissions through a headless fragment of the activity. request() emits one
 * Permission, granted when all were granted, then completes: at once when they already are, else
 * when the answer reaches the fragment. Subscribe on the main thread.
 */
class PermissionRequester(private val activity: FragmentActivity) {

    fun request(vararg permissions: String): Observable<Permission> {
        val asked = arrayOf(*permissions)
        return Observable.create { emitter ->
            val name = asked.joinToString(",")
            val allGranted = asked.all {
                ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
            }
            if (allGranted) {
                emitter.onNext(Permission(name, true))
                emitter.onComplete()
            } else {
                fragment().request(asked) { granted ->
                    emitter.onNext(Permission(name, granted))
                    emitter.onComplete()
                }
            }
        }
    }

    private fun fragment(): PermissionFragment {
        val manager = activity.supportFragmentManager
        val found = manager.findFragmentByTag(TAG) as PermissionFragment?
        if (found != null) return found
        val fragment = PermissionFragment()
        manager.beginTransaction().add(fragment, TAG).commitNow()
        return fragment
    }

    companion object {
        private const val TAG = "app.permissions.core.PermissionFragment"
    }
}
