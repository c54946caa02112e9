package app.photo.core.base.net.volcengine;

/**
 * The result of one visual API request: the mode's result (an image, a video or the first aged
 * image, base64) or an error. Both are called on OkHttp's thread.
 */
public interface VisualApiListener {
    void onSuccess(String result);

    /**
     * Carries no detail, so the caller learns only that the request failed.
     */
    void error();
}
