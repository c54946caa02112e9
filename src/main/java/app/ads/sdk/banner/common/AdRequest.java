/*
 * A subclass supplies the URL and the answer handler. execute() starts a new thread for each call,
 * runs request() there and posts the HttpResponse back to the main looper.
 */
package app.ads.sdk.banner.common;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** One HTTP GET of getUrl() off the main thread, redirects not followed; onPostExecute gets the answer on the main looper. */
public abstract class AdRequest {
    public final boolean readBody, useCaches;
    /**
     * Milliseconds, used for both the connect and the read timeout; set it before execute().
     */
    public int timeout = 10000;

    public AdRequest(boolean readBody, boolean useCaches) {
        this.readBody = readBody;
        this.useCaches = useCaches;
    }

    public abstract String getUrl();

    public abstract void onPostExecute(HttpResponse response);

    public void execute() {
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            HttpResponse response = request();
            handler.post(() -> onPostExecute(response));
        }).start();
    }

    public HttpResponse request() {
        HttpURLConnection c = null;
        try {
            URL url = new URL(getUrl());
            c = (HttpURLConnection) url.openConnection();
            // With redirects off, a 3xx answer comes back as is, and its Location header can be
            // returned.
            c.setInstanceFollowRedirects(false);
            c.setUseCaches(useCaches);
            c.setConnectTimeout(timeout);
            c.setReadTimeout(timeout);
            int code = c.getResponseCode();
            String location = c.getHeaderField("Location");
            String body = null;
            if (readBody) {
                // For a status of 400 or more, the body is in the error stream; getInputStream
                // would throw instead.
                InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
                // The \A delimiter makes next() read the whole stream as one token; an empty or
                // missing stream gives "".
                Scanner s = in == null ? null : new Scanner(in, "UTF-8").useDelimiter("\\A");
                body = s != null && s.hasNext() ? s.next() : "";
            }
            return new HttpResponse(true, code, location == null ? null : new URL(url, location).toString(), body);
        } catch (Exception e) {
            AdLog.error(AdLog.requestTag, "Request to " + getUrl() + " failed: " + e);
            return new HttpResponse(false, -1, null, null);
        } finally {
            if (c != null) c.disconnect();
        }
    }
}
