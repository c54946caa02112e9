// Stand-in for the JPush Android SDK (cn.jpush.android.api, not served by any registry). A push
// service is not rebuilt here: init only counts its calls.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    /** How many times init ran. */
    public static int initCount;

    /**
     * This stub only counts calls, while JPush's init starts its push service.
     */
    public static void init(Context context) {
        initCount++;
    }
}
