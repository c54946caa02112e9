/*
 * Gets the device OAID and caches it in OaidStore, loading a certificate when a fetch reports a
 * limited result. getOaid returns the cached value if there is one, or otherwise starts an
 * OaidFetcher. A limited result calls getCertData, which uses the shared certStarted flag to start
 * one CertLoader load at a time. When that load finishes, it fetches again and stores a non-empty
 * result. Fetched values are stored on the UI thread.
 */
package app.oaid.sdk.cert;

import com.lorretec.core.application.CoreApplication;
import com.lorretec.core.listener.NetCallBack;
import com.lorretec.core.listener.OAIDCallBack;
import com.lorretec.core.utils.CoreLogUtils;
import com.lorretec.utilcode.CoreStringUtils;
import com.lorretec.utilcode.CoreThreadUtils;

import oaid.core.device.fetch.OaidFetcher;

import app.oaid.sdk.callback.CertLoader;
import app.oaid.sdk.nav.OaidStore;

public class OaidManager {

    /**
     * 是否在请求证书
     */
    public static boolean certStarted;
    /**
     * Returns the value it was given.
     */
    public static boolean setCertStarted(boolean started) {
        certStarted = started;
        return started;
    }
    /**
     * 初始化证书
     */
    public static void init(){
        getCertData();//证书
    }

    /**
     * 获取oaid，已缓存时直接返回缓存值
     * @param callBack 接收oaid的回调，可为null
     */
    public static void getOaid(final OAIDCallBack callBack){
        if(CoreStringUtils.isEmpty(OaidStore.getInstance().getOaid())){
            new OaidFetcher(new OaidFetcher.Callback() {
                @Override
                public void onResult(final String oaid, boolean isSupported, boolean isLimited) {
                    // The certificate load runs alongside, and the current result is still
                    // delivered below.
                    if(isLimited){
                        init();//证书获取
                    }
                    CoreThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Empty results are never cached, so the next getOaid call fetches
                            // again.
                            if(CoreStringUtils.isNotEmpty(oaid))
                                OaidStore.getInstance().setOaid(oaid);
                            // A null OAID is delivered as an empty string.
                            if(callBack!=null)
                                callBack.oaid(oaid==null?"":oaid);
                        }
                    });
                }
            }).start(CoreApplication.mApplicationContext);
        }else if(callBack!=null){
            // The cached value goes to the caller on the calling thread, with no fetch.
            callBack.oaid(OaidStore.getInstance().getOaid());
        }
    }

    /**
     * 获取证书，完成后重新获取并保存oaid
     */
    public static void getCertData() {
        CoreLogUtils.e("Core::","getCertData is 过期");
        // While a load is pending, further calls return here, so init does nothing until finish
        // clears the flag.
        if (certStarted) return;
        CoreLogUtils.e("Core::","getCertData start");
        certStarted = true;
        CertLoader.load(new NetCallBack() {
            @Override
            public void finish() {
                // The flag is cleared before the refetch, so later calls can start a new load.
                setCertStarted(false);

                new OaidFetcher(new OaidFetcher.Callback() {
                    @Override
                    public void onResult(String oaid, boolean isSupported, boolean isLimited) {
                        final String oaidt = oaid;
                        CoreThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // This result goes to no caller; it only updates the cache.
                                if(CoreStringUtils.isNotEmpty(oaidt)) {
                                    CoreLogUtils.e("Core::", "getCertData oaid is exit");
                                    OaidStore.getInstance().setOaid(oaidt);
                                }
                            }
                        });
                    }
                }).start(CoreApplication.mApplicationContext);
            }
        });
    }
}
