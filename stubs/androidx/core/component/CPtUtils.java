// Stand-in for the maker's CPtUtils (androidx.core.component, part of the maker's SDK, not served
// by any registry): records that its worker was started and keeps the ad activities handed to it.
package androidx.core.component;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class CPtUtils {
    private static final CPtUtils INSTANCE = new CPtUtils();

    /** True once workExecutor ran. */
    public boolean workerStarted;
    /** Activities given to addStackActivity, oldest first. */
    public final List<Activity> stack = new ArrayList<>();

    public static CPtUtils getInstance() {
        return INSTANCE;
    }

    public void workExecutor(Context context, boolean flag) {
        workerStarted = true;
    }

    public void addStackActivity(Activity activity) {
        stack.add(activity);
    }
}
