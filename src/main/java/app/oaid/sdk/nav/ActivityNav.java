package app.oaid.sdk.nav;

import com.lorretec.utilcode.CoreMmkvUtils;

/** The device's oaid, kept across starts. */
public class ActivityNav {
    public static final ActivityNav instance = new ActivityNav();

    public static ActivityNav login() { return instance; }

    public String getOaid() { return CoreMmkvUtils.getString("oaid"); }

    public void setOaid(String oaid) { CoreMmkvUtils.set("oaid", oaid); }
}
