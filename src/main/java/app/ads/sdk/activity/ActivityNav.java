package app.ads.sdk.activity;

/** Where a click on an ad leads. */
public class ActivityNav {
}
