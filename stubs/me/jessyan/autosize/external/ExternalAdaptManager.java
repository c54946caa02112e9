// Stand-in for AndroidAutoSize's ExternalAdaptManager (me.jessyan:autosize, not served by Maven
// Central): keeps the names of the activities whose density adaptation is switched off.
package me.jessyan.autosize.external;

import java.util.ArrayList;
import java.util.List;

public class ExternalAdaptManager {
    /** Class names given to addCancelAdaptOfActivity, each once. */
    public final List<String> cancelAdaptList = new ArrayList<>();

    /**
     * Only records the name; nothing reads it here.
     */
    public synchronized ExternalAdaptManager addCancelAdaptOfActivity(Class<?> targetClass) {
        if (!cancelAdaptList.contains(targetClass.getCanonicalName())) {
            cancelAdaptList.add(targetClass.getCanonicalName());
        }
        return this;
    }
}
