/*
 * Turns the owner's AdRequestParams into a GET on the ad server, sends it through AdRequest and
 * parses the JSON answer on the main looper. The listener gets exactly one call per answer that is
 * not dropped: onLoaded with an AdResult, or onFailed with a code. generation ties each answer to
 * the schedule() that sent it, so cancel() silences requests already in flight. start() only
 * stamps the time the answer log measures from, so call it before schedule().
 */
package app.ads.banner;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.util.Locale;

import adsdk.core.internal.NativeAdPayload;
import adsdk.core.internal.ad.request.AdRequester;
import adsdk.core.internal.ad.request.AdResult;
import adsdk.core.internal.ad.utilities.Logger;
import app.ads.sdk.banner.common.AdRequest;
import app.ads.sdk.banner.common.HttpResponse;

/** Runs the owner's native-ad request; its listener gets onLoaded, or onFailed with the server's code or a CODE_. */
public class AdFetcher {
    public static final int CODE_NETWORK_ERROR = 2;
    public static final int CODE_INVALID_RESPONSE = 4;

    public final AdRequester owner;
    public int timeout = -1; // ms; -1: AdRequest's
    public long startTime;
    public int generation; // cancel bumps it: older answers are dropped

    public AdFetcher(AdRequester owner) { this.owner = owner; }
    public void setTimeout(int timeout) { this.timeout = timeout; }
    public void start() { startTime = SystemClock.uptimeMillis(); }
    public void cancel() { generation++; }

    /** GET {server}/native?placement_id=&count=&ad_type=&orientation=h|v[&app_id=] */
    public void schedule() {
        // Captured now; if cancel() runs before the answer arrives, report sees a different
        // generation and drops the answer.
        int current = generation;
        AdRequestParams p = owner.getAdRequestParams();
        // Orientation is read when the request is built, so a rotation after that is not reflected
        // in the request.
        boolean landscape = p.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        Uri.Builder url = Uri.parse(p.config.getServerUrl()).buildUpon().appendPath("native")
                .appendQueryParameter("placement_id", p.placementId)
                .appendQueryParameter("count", String.valueOf(p.adCount))
                .appendQueryParameter("ad_type", p.adType.name().toLowerCase(Locale.ENGLISH))
                .appendQueryParameter("orientation", landscape ? "h" : "v");
        String appId = AdSettings.getInstance().appId;
        if (!TextUtils.isEmpty(appId)) url.appendQueryParameter("app_id", appId);
        String requestUrl = url.toString();
        AdRequest request = new AdRequest(true, false) {
            @Override
            public String getUrl() { return requestUrl; }
            @Override
            public void onPostExecute(HttpResponse response) { report(current, response); }
        };
        // Only a positive timeout replaces AdRequest's default of 10000 ms; the -1 default and 0
        // both keep it.
        if (timeout > 0) request.timeout = timeout;
        request.execute();
    }

    /** Reads {code, ad_type, pending_requests, loading, payload{placement_id, image_url, icon_url}}. */
    public void report(int current, HttpResponse response) {
        // A dropped answer, or one that arrives with no listener, produces no callback at all.
        if (current != generation || owner.getListener() == null) return;
        int httpCode = response.getResponseCode();
        Logger.log(Logger.TAG, "Ad answer " + httpCode + " after " + (SystemClock.uptimeMillis() - startTime) + " ms");
        // Stays the code when no HTTP answer came at all (isSuccess false).
        int code = CODE_NETWORK_ERROR;
        AdResult result = null;
        if (response.isSuccess()) {
            try {
                JSONObject json = new JSONObject(response.body);
                // A "code" field wins; without one, HTTP 200 gives 0, and any other status is
                // taken as the code, e.g. a 404 error body gives 404. Redirects are not followed,
                // so a 302 body gives 302.
                code = json.optInt("code", httpCode == HttpURLConnection.HTTP_OK ? 0 : httpCode);
                if (code == 0) {
                    code = CODE_INVALID_RESPONSE; // unless an ad follows
                    // valueOf needs the exact constant name, e.g. "NATIVE"; a missing or unknown
                    // value throws and ends in the catch.
                    AdType type = AdType.valueOf(json.optString("ad_type"));
                    JSONObject item = json.optJSONObject("payload");
                    NativeAdPayload payload = item == null ? null : new NativeAdPayload(item.optString("placement_id"),
                            item.optString("image_url"), item.optString("icon_url"));
                    // A NATIVE answer must carry a payload; other types are accepted without one.
                    // For example, ad_type NATIVE with no payload leaves code 4 and calls
                    // onFailed(4).
                    if (payload != null || type != AdType.NATIVE) {
                        result = new AdResult(type, payload, json.optString("pending_requests"), json.optString("loading"));
                    }
                }
            } catch (Exception e) {
                // An unreadable body on HTTP 200 gives 4; on any other status, e.g. 500, that
                // status is passed on.
                code = httpCode == HttpURLConnection.HTTP_OK ? CODE_INVALID_RESPONSE : httpCode;
            }
        }
        if (result != null) owner.getListener().onLoaded(result);
        else owner.getListener().onFailed(code);
    }
}
