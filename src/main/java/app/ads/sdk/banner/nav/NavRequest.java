package app.ads.sdk.banner.nav;

import app.ads.sdk.activity.ActivityNav;

/** A navigation an ad unit asks for. */
public class NavRequest extends ActivityNav {
}
