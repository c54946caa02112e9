// Stand-in for the Pangle (bytedance openadsdk) ad SDK's Stub_SingleTask_Activity_T (not served by any registry):
// a plain activity, named so the app can list it.
package com.bytedance.sdk.openadsdk.stub.activity;

import android.app.Activity;

public class Stub_SingleTask_Activity_T extends Activity {
}
