/*
 * One shared instance reads and writes the oaid under the key "oaid" through CoreMmkvUtils, so the
 * value is kept across starts.
 */
package app.oaid.sdk.nav;

import com.lorretec.utilcode.CoreMmkvUtils;

/** The device's oaid, kept across starts. */
public class OaidStore {
    public static final OaidStore instance = new OaidStore();

    public static OaidStore getInstance() { return instance; }

    public String getOaid() { return CoreMmkvUtils.getString("oaid"); }

    public void setOaid(String oaid) { CoreMmkvUtils.set("oaid", oaid); }
}
