package app.core.base.common.ui.wheel.task;

import com.lf.clear.hyszqlds.ui.huoshan.view.WheelView;

public class SnapToNextRowTask implements Runnable {
    public final WheelView view;
    public final int position;
    public final int offset;

    public SnapToNextRowTask(WheelView wheelView, int position, int offset) {
        this.view = wheelView;
        this.position = position;
        this.offset = offset;
    }

    @Override
    public void run() {
        // Same as SnapToRowAboveTask but one item further: the target adds itemHeight and the current
        // index adds 1.
        view.smoothScrollTo(0, view.scrollOffset - position + view.itemHeight);
        // Example: offset 3 with halfVisible 2 gives currentItem 6.
        view.currentItem = offset + view.halfVisible + 1;
        // Runs after currentItem is set, so the refresh uses the new index.
        WheelView.refreshItems(view);
    }
}
