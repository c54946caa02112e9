package app.permissions.core

import app.clean.core.common.util.PermissionUtils
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable

/**
 * Asks for permissions through a headless fragment of the activity. request() emits one
 * Permission, granted when all were granted, then completes: at once when they already are, else
 * when the answer reaches the fragment. Subscribe on the main thread.
 */
class PermissionRequester(private val activity: FragmentActivity) {

    fun request(vararg permissions: String): Observable<Permission> {
        // Copied into an array once, so every subscription asks for the same list.
        val asked = arrayOf(*permissions)
        return Observable.create { emitter ->
            val name = asked.joinToString(",")
            // Checked on each subscribe, so a later subscription skips the system request if the
            // permissions were granted in the meantime.
            if (PermissionUtils.hasPermissions(asked, activity)) {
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

    /**
     * Reuses the fragment found under TAG, so repeated requests share one fragment. commitNow
     * attaches it at once, so request() can call requestPermissions right away.
     */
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
