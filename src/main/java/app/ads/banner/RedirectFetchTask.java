/*
 * Issues a request for a URL and follows HTTP 302 responses by starting a fresh task for the
 * redirect location. A temporary redirect chain is therefore followed one request at a time, each
 * hop as its own task.
 */
package app.ads.banner;

import android.text.TextUtils;

import java.net.HttpURLConnection;

import app.ads.sdk.banner.common.HttpResponse;
import app.ads.sdk.banner.common.AdRequest;

public class RedirectFetchTask extends AdRequest {

    public String url;

    public RedirectFetchTask(final String url) {
        super(false, false);
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void onPostExecute(final HttpResponse response) {
        // A null or unsuccessful response ends the chain. Only 302 with a non-empty redirect URL
        // is followed, and other codes such as 301 or 307 stop here.
        if (response != null && response.isSuccess()) {
            final int httpCode = response.getResponseCode();
            final String redirect = response.getRedirectUrl();
            if (httpCode == HttpURLConnection.HTTP_MOVED_TEMP && !TextUtils.isEmpty(redirect)) {
                // 302重定向
                new RedirectFetchTask(redirect).execute();
            }
        }
    }


}
