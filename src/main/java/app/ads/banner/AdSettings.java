package app.ads.banner;

/** App-wide ad settings: the app id the ad network knows this app by. */
public class AdSettings {
    /**
     * The single shared settings object; appId stays null until something assigns it.
     */
    public static final AdSettings instance = new AdSettings();
    public String appId;

    public static AdSettings getInstance() { return instance; }

    public String getAppId() { return appId; }
}
