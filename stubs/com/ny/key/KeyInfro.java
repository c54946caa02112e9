// Stand-in for the key service SDK (com.ny.key, not served by any registry) that hands out the
// visual API's keys; the service itself is not rebuilt.
package com.ny.key;

import android.content.Context;
import android.text.TextUtils;

import com.lf.clear.hyszqlds.R;
import com.lf.clear.hyszqlds.app.MyEQLApplication;

/**
 * Hands out the key pair of the settings key_service_ak / key_service_sk, the pair the local
 * visual API replacement accepts. An empty setting answers error().
 */
public final class KeyInfro {

    private KeyInfro() {
    }

    public static void getAcccount(String appSource, boolean flag, String theme, AccountCallBack callBack) {
        Context context = MyEQLApplication.Companion.getCONTEXT();
        String ak = context.getString(R.string.key_service_ak);
        String sk = context.getString(R.string.key_service_sk);
        if (TextUtils.isEmpty(ak) || TextUtils.isEmpty(sk)) {
            callBack.error();
        } else {
            callBack.zijieInfro(ak, sk);
        }
    }
}
