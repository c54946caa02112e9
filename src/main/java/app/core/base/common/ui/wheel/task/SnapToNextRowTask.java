package app.core.base.common.ui.wheel.task;

import com.lf.clear.hyszqlds.ui.huoshan.view.WheelView;

public class SnapToNextRowTask implements Runnable {
    public final WheelView view;
    public final int remainder;
    public final int index;

    public SnapToNextRowTask(WheelView wheelView, int remainder, int index) {
        this.view = wheelView;
        this.remainder = remainder;
        this.index = index;
    }

    @Override
    public void run() {
        // Same as SnapToRowAboveTask but one item further: the target adds itemHeight and the current
        // index adds 1.
        view.smoothScrollTo(0, view.scrollOffset - remainder + view.itemHeight);
        view.currentItem = index + view.halfVisible + 1;
        WheelView.refreshItems(view);
    }
}
