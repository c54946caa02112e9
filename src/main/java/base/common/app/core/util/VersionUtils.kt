package base.common.app.core.util

import com.lf.clear.hyszqlds.app.MyEQLApplication

object VersionUtils {
    // The installed package's versionName ("" when it has none).
    @JvmStatic
    fun getCurrentEQLVersionName(): String {
        val context = MyEQLApplication.CONTEXT
        // An empty name splits to one part read as 0, so any release compares as newer.
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
