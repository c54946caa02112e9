package base.app.common.feature.util

import android.content.Context
import android.content.pm.PackageManager

/**
 * The distribution channel, shipped in the manifest as the application's meta-data "CHANNEL".
 */
object ChannelUtil {

    /**
     * Returns "" when the manifest carries no CHANNEL meta-data.
     */
    @JvmStatic
    fun getChannel(ctx: Context): String {
        // Looking up the app's own package, so the name is always installed.
        val info = ctx.packageManager.getApplicationInfo(ctx.packageName, PackageManager.GET_META_DATA)
        // metaData is null without any meta-data; a purely numeric CHANNEL is kept as an Integer,
        // so getString reads it as null and this returns "".
        return info.metaData?.getString("CHANNEL") ?: ""
    }
}
