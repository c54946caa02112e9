package com.lf.clear.hyszqlds.ui.huoshan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.core.base.common.ui.wheel.task.SnapToNextRowTask;
import app.core.base.common.ui.wheel.task.SnapToRowAboveTask;

/**
 * A vertical picker: one TextView row of itemHeight per item, halfVisible blank rows above and
 * below, and the middle row selected. When a scroll stops between two rows it snaps to the
 * nearer one (SnapToNextRowTask: the next row, SnapToRowAboveTask: back to the row above).
 */
public class WheelView extends ScrollView {
    /** A scroll counts as stopped when the position has not changed for this long. */
    private static final int STOP_CHECK_DELAY = 50;
    /**
     * Row height in dp; in pixels, 40 dp at density 2.75 gives 110.
     */
    private static final int ROW_HEIGHT_DP = 40;
    private static final int NORMAL_COLOR = 0xFF999999;
    private static final int SELECTED_COLOR = 0xFF0288D1;

    /** scrollY where the last scroll stopped; the snap tasks move on from it. */
    public int scrollOffset;
    /** Height of one row in pixels. */
    public int itemHeight;
    /** Index of the selected row, blank rows included: the first item is halfVisible. */
    public int currentItem;
    /** Blank rows above and below the items, so the first and the last item can sit in the middle. */
    public int halfVisible = 1;

    /**
     * The only child of this ScrollView: blank rows and item rows in order.
     */
    private final LinearLayout rows;
    /**
     * Set by dispatchTouchEvent, so a finger held still is not taken for a stopped scroll.
     */
    private boolean touching;

    private final Runnable stopCheck = new Runnable() {
        @Override
        public void run() {
            // A finger still on the view holds the position; the check runs again on release.
            if (!touching) {
                onScrollStopped(getScrollY());
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Rounded to the nearest pixel: 40 × 2.75 + 0.5 = 110.5, which truncates to 110.
        itemHeight = (int) (ROW_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        // The first item sits after halfVisible blank rows, so its index equals halfVisible.
        currentItem = halfVisible;
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Replaces the rows with these items and selects the first one.
     */
    public void setItems(List<String> items) {
        List<String> all = new ArrayList<>();
        // halfVisible is read here and in onMeasure, so set it before setItems; changing it later
        // leaves the padding wrong.
        for (int i = 0; i < halfVisible; i++) all.add("");
        all.addAll(items);
        for (int i = 0; i < halfVisible; i++) all.add("");

        rows.removeAllViews();
        for (String item : all) {
            TextView row = new TextView(getContext());
            row.setText(item);
            row.setGravity(Gravity.CENTER);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            rows.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
        // Back to the top, where scrollY 0 shows the first item in the middle.
        scrollTo(0, 0);
        scrollOffset = 0;
        currentItem = halfVisible;
        refreshItems(this);
    }

    /**
     * Marks the selected row.
     */
    public static void refreshItems(WheelView view) {
        for (int i = 0; i < view.rows.getChildCount(); i++) {
            TextView row = (TextView) view.rows.getChildAt(i);
            // Only one row keeps the selected colour; every other row is reset.
            row.setTextColor(i == view.currentItem ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    /**
     * Shows exactly halfVisible rows above and below the selected one.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With halfVisible 1 and rows of 110 px, the height is 330 px, three rows, whatever the
        // parent offers.
        int height = itemHeight * (halfVisible * 2 + 1);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Every move pushes the check back, so it runs once the position has stayed put.
        removeCallbacks(stopCheck);
        // Posted 50 ms ahead, so the check runs only after 50 ms without a scroll change.
        postDelayed(stopCheck, STOP_CHECK_DELAY);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            // Release restarts the check even if no scroll follows, so a drag that ends still is
            // caught.
            removeCallbacks(stopCheck);
            postDelayed(stopCheck, STOP_CHECK_DELAY);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * On a row boundary the row is selected at once; between two rows the nearer one is reached
     * by a snap task: past half a row the next one, otherwise the one above.
     */
    private void onScrollStopped(int y) {
        scrollOffset = y;
        // With rows of 110 px and y = 250, index is 2 and remainder is 30.
        int remainder = y % itemHeight;
        int index = y / itemHeight;
        if (remainder == 0) {
            // y = 220 lands on a boundary: index 2 plus one blank row selects row 3.
            currentItem = index + halfVisible;
            refreshItems(this);
        } else if (remainder > itemHeight / 2) {
            post(new SnapToNextRowTask(this, remainder, index));
        } else {
            post(new SnapToRowAboveTask(this, remainder, index));
        }
    }
}
