/*
 * Scrolls the wheel back from its scroll offset by position, makes offset plus halfVisible the
 * current item, then refreshes the items. It takes one item less than SnapToNextRowTask.
 */
package app.core.base.common.ui.wheel.task;

import com.lf.clear.hyszqlds.ui.huoshan.view.WheelView;

public class SnapToRowAboveTask implements Runnable {
    public final WheelView view;
    public final int position;
    public final int offset;

    public SnapToRowAboveTask(WheelView wheelView, int position, int offset) {
        this.view = wheelView;
        this.position = position;
        this.offset = offset;
    }

    @Override
    public void run() {
        view.smoothScrollTo(0, view.scrollOffset - position);
        view.currentItem = offset + view.halfVisible;
        WheelView.refreshItems(view);
    }
}
