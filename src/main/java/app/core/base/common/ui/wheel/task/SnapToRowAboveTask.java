package app.core.base.common.ui.wheel.task;

import com.lf.clear.hyszqlds.ui.huoshan.view.WheelView;

public class SnapToRowAboveTask implements Runnable {
    public final WheelView view;
    public final int remainder;
    public final int index;

    public SnapToRowAboveTask(WheelView wheelView, int remainder, int index) {
        this.view = wheelView;
        this.remainder = remainder;
        this.index = index;
    }

    @Override
    public void run() {
        // Scrolls back by remainder pixels, selects index + halfVisible, then refreshItems redraws
        // the visible rows.
        view.smoothScrollTo(0, view.scrollOffset - remainder);
        view.currentItem = index + view.halfVisible;
        WheelView.refreshItems(view);
    }
}
