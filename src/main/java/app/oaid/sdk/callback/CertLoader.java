/*
 * Reads the certificate asset on a new thread and stores it in the volatile cert field, so the
 * main thread sees the value the worker wrote.
 */
package app.oaid.sdk.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorretec.core.listener.NetCallBack;
import com.lorretec.core.utils.CoreLogUtils;
import com.lorretec.utilcode.CoreUtilCode;

import java.io.InputStream;
import java.util.Scanner;

/** Loads the OAID certificate (asset "<package>.cert.pem") off the main thread; finish() follows on the main looper, found or not. */
public class CertLoader {
    public static volatile String cert = "";

    public static void load(NetCallBack callBack) {
        Context context = CoreUtilCode.getApp();
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (InputStream in = context.getAssets().open(context.getPackageName() + ".cert.pem")) {
                // The \A delimiter reads the whole asset as one string. An empty or missing asset
                // throws and is caught, so cert keeps its previous value.
                cert = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            } catch (Exception e) {
                CoreLogUtils.e("Core::", "no oaid certificate: " + e);
            }
            // Posted in both cases, and after cert is written, so finish() can read the outcome.
            handler.post(callBack::finish);
        }).start();
    }
}
