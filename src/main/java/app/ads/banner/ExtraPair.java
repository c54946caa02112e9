/*
 * Declares what an implementer supplies: navigation get and set, a list of ad slots, reset, a
 * delay value, an AdUnitParams result and a count.
 */
package app.ads.banner;

import java.util.LinkedList;

import app.ads.sdk.activity.ActivityNav;
import app.ads.sdk.banner.nav.NavRequest;
import app.ads.banner.AdSlot;

public interface ExtraPair {
    void setNav(NavRequest navRequest);

    ActivityNav getNav();

    LinkedList<AdSlot> getSlots();

    void reset();

    long delay(long dDelay);

    AdUnitParams getResult();

    void setCount(int count);
}
