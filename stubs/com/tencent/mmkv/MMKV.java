// Stand-in for Tencent MMKV (com.tencent:mmkv): the served library loads an Android-only JNI
// library that the JVM cannot load. Only initialize is called; it fixes the root directory.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;

public class MMKV {
    public static String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
