package app.ads.sdk.banner.common;

/** The answer to one AdRequest: success means an HTTP answer came (any status); redirectUrl is the resolved Location. */
public class HttpResponse {
    public final boolean success;
    public final int responseCode;
    public final String redirectUrl, body;

    /**
     * On failure the code is -1 and redirectUrl and body are null; body is also null when no body
     * was read.
     */
    public HttpResponse(boolean success, int responseCode, String redirectUrl, String body) {
        this.success = success;
        this.responseCode = responseCode;
        this.redirectUrl = redirectUrl;
        this.body = body;
    }

    public boolean isSuccess() { return success; }
    public int getResponseCode() { return responseCode; }
    public String getRedirectUrl() { return redirectUrl; }
}
