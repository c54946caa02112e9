/*
 * Builds the background, and for text views the pressed text colour, of a view from RoundTextView
 * styled attributes. The constructor loads the attributes into fields, and applyBackground turns
 * those fields into a StateListDrawable or RippleDrawable and sets it on the view. Colours that
 * are absent default either to 0 or to Integer.MAX_VALUE, which works as a "not set" sentinel.
 * Both applyGradient and applySolid fill the same two GradientDrawables and the same corner array.
 */
package app.core.base.common.widget.round;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lf.clear.hyszqlds.R;

public class RoundDrawableHelper {
    public View view;
    public Context context;

    // shape
    public int normalStart;
    public int normalEnd;
    public int manager;
    public int child;
    public int strokeWidth;
    public int pressedTextColor;
    public GradientDrawable pressedDrawable = new GradientDrawable();
    public GradientDrawable normalDrawable = new GradientDrawable();

    // gradient
    public int gradientStart;
    public int gradientEnd;
    public int adConfig;
    public boolean radiusHalfHeight;

    // corner
    public int radiusTopLeft, pendingRequests,placementId,
            loading;
    /**
     * Holds x and y radius pairs for the top-left, top-right, bottom-right and bottom-left
     * corners, as GradientDrawable.setCornerRadii expects, and is refilled on every applyGradient
     * or applySolid call.
     */
    public float[] cornerRadii = new float[8];

    // stroke dash
    public int strokeDashWidth, retryLimit;

    //ripple
    public boolean rippleEnabled;

    public int reporter;

    public int loadStartTime;
    public boolean widthHeightEqual;

    /**
     * Only reads the attributes, so no background appears until applyBackground runs, either
     * directly or through setSolidColor or setRadius.
     */
    public RoundDrawableHelper(View view, Context context, AttributeSet attrs) {
        this.view = view;
        this.context = context;
        initAttributes(context, attrs);
    }

    public void setSolidColor(int color) {
        reporter = color;
        applyBackground();
    }

    /**
     * The radius arrives in dp and is stored in pixels, so 8 at a density of 2.0 becomes 16.
     */
    public void setRadius(int radius) {
        manager = dpToPx(radius);
        applyBackground();
    }

    public boolean isRadiusHalfHeight() {
        return radiusHalfHeight;
    }

    public final void applyGradient(GradientDrawable bg, int startColor, int endColor, int strokeColor) {
        bg.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        bg.setColors(new int[]{startColor, endColor});

        // The per-corner radii win as soon as any one of them is positive, and the uniform manager
        // radius is then ignored: radiusTopLeft 10 with the rest 0 gives {10,10,0,0,0,0,0,0},
        // leaving three square corners.
        if (radiusTopLeft <= 0 && pendingRequests <= 0 && placementId <= 0 && loading <= 0) {
            bg.setCornerRadius(manager);
        } else {
            cornerRadii[0] = radiusTopLeft;
            cornerRadii[1] = radiusTopLeft;
            cornerRadii[2] = pendingRequests;
            cornerRadii[3] = pendingRequests;
            cornerRadii[4] = placementId;
            cornerRadii[5] = placementId;
            cornerRadii[6] = loading;
            cornerRadii[7] = loading;

            bg.setCornerRadii(cornerRadii);
        }

        // retryLimit is passed as the dash gap, and a dash width of 0 draws a solid stroke.
        bg.setStroke(strokeWidth, strokeColor, strokeDashWidth, retryLimit);
    }

    public int dpToPx(float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel instead of truncating: 3dp at density 1.5 gives
        // 4.5 + 0.5, which becomes 5.
        return (int) (dp * density + 0.5f);
    }

    @SuppressLint("ObsoleteSdkInt")
    public void applyBackground() {
        StateListDrawable bg = new StateListDrawable();

        // rippleEnabled defaults to true in initAttributes, so on API 21 and above this branch is
        // taken unless the attribute turns it off.
        if (Build.VERSION.SDK_INT >= 21 && rippleEnabled) { // ripple
            // A gradient is used only when both colours are nonzero, because 0 is the default for
            // an absent attribute.
            if (gradientStart != 0 && gradientEnd != 0) { // 设置渐变
                applyGradient(pressedDrawable, gradientStart, gradientEnd, child);
                bg.addState(new int[]{-android.R.attr.state_pressed}, pressedDrawable); // non press

                // The second state is added when both normalStart and normalEnd were given, or
                // when adConfig alone was given.
                if ((normalStart != Integer.MAX_VALUE && normalEnd != Integer.MAX_VALUE) || adConfig != Integer.MAX_VALUE) {
                    applyGradient(normalDrawable, normalStart, normalEnd, adConfig);
                    bg.addState(new int[]{android.R.attr.state_pressed}, normalDrawable); // press
                }

                view.setBackground(bg);
            } else { // 设置纯色
                applySolid(pressedDrawable, reporter, child);

                // The ripple takes reporter as its default colour and loadStartTime for the
                // pressed, focused and activated states, and the mask is null.
                RippleDrawable rippleBg = new RippleDrawable(createColorStateList(reporter, loadStartTime), pressedDrawable, null);
                view.setBackground(rippleBg);
            }

        } else { // pre lollipop
            if (gradientStart != 0 && gradientEnd != 0) { // gradients
                applyGradient(pressedDrawable, gradientStart, gradientEnd, child);
                bg.addState(new int[]{-android.R.attr.state_pressed}, pressedDrawable); // non press

                if ((normalStart != Integer.MAX_VALUE && normalEnd != Integer.MAX_VALUE) || adConfig != Integer.MAX_VALUE) {
                    applyGradient(normalDrawable, normalStart, normalEnd, adConfig);
                    bg.addState(new int[]{android.R.attr.state_pressed}, normalDrawable); // press
                }

            } else {
                applySolid(pressedDrawable, reporter, child);
                bg.addState(new int[]{-android.R.attr.state_pressed}, pressedDrawable); // non press

                // Either override is enough to add the pressed state, and the missing value falls
                // back to the plain one: with loadStartTime set and adConfig unset, the stroke
                // keeps the child colour.
                if (loadStartTime != Integer.MAX_VALUE || adConfig != Integer.MAX_VALUE) { // 纯色 点击渐变背景色或边框色
                    applySolid(
                            normalDrawable,
                            loadStartTime == Integer.MAX_VALUE ? reporter : loadStartTime,
                            adConfig == Integer.MAX_VALUE ? child : adConfig
                    );
                    bg.addState(new int[]{android.R.attr.state_pressed}, normalDrawable); // press
                }
            }

            // setBackground exists only from API 16, so older versions use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= 16) {
                view.setBackground(bg);
            } else {
                view.setBackgroundDrawable(bg);
            }
        }

        // text colors
        if (view instanceof TextView && pressedTextColor != Integer.MAX_VALUE) {
            // The view's current default text colour is kept for the unpressed state, and
            // pressedTextColor is added for the pressed state.
            ColorStateList colorStateList = ((TextView) view).getTextColors();

            colorStateList = new ColorStateList(
                    new int[][]{{-android.R.attr.state_pressed}, {android.R.attr.state_pressed}},
                    new int[]{colorStateList.getDefaultColor(), pressedTextColor});
            ((TextView) view).setTextColor(colorStateList);
        }
    }

    public final void applySolid(GradientDrawable bg, int bgColor, int strokeColor) {
        bg.setColor(bgColor);

        if (radiusTopLeft <= 0 && pendingRequests <= 0 && placementId <= 0 && loading <= 0) {
            bg.setCornerRadius(manager);
        } else {
            cornerRadii[0] = radiusTopLeft;
            cornerRadii[1] = radiusTopLeft;
            cornerRadii[2] = pendingRequests;
            cornerRadii[3] = pendingRequests;
            cornerRadii[4] = placementId;
            cornerRadii[5] = placementId;
            cornerRadii[6] = loading;
            cornerRadii[7] = loading;

            bg.setCornerRadii(cornerRadii);
        }

        bg.setStroke(strokeWidth, strokeColor, strokeDashWidth, retryLimit);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        // The numeric indices are positions in the RoundTextView styleable array, and recycle must
        // run after the last read so the TypedArray can be reused.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundTextView);

        reporter = a.getColor(0, 0);
        gradientStart = a.getColor(5, 0);
        gradientEnd = a.getColor(1, 0);

        loadStartTime = a.getColor(2, Integer.MAX_VALUE);
        normalStart = a.getColor(4, Integer.MAX_VALUE);
        normalEnd = a.getColor(3, Integer.MAX_VALUE);

        manager = a.getDimensionPixelSize(6, 0);

        strokeWidth = a.getDimensionPixelSize(18, 0);
        child = a.getColor(14, 0);
        adConfig = a.getColor(17, Integer.MAX_VALUE);

        retryLimit = a.getDimensionPixelSize(15, 0);

        strokeDashWidth = a.getDimensionPixelSize(16, 0);
        pressedTextColor = a.getColor(19, Integer.MAX_VALUE);

        radiusHalfHeight = a.getBoolean(11, false);
        widthHeightEqual = a.getBoolean(13, false);

        radiusTopLeft = a.getDimensionPixelSize(9, 0);
        pendingRequests = a.getDimensionPixelSize(10, 0);
        loading = a.getDimensionPixelSize(7, 0);
        placementId = a.getDimensionPixelSize(8, 0);

        rippleEnabled = a.getBoolean(12, true);

        a.recycle();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final ColorStateList createColorStateList(int normal, int pressed) {
        // ColorStateList uses the first spec that matches, so the empty catch-all spec has to come
        // last: a view that is both pressed and focused gets the pressed colour, and a view in
        // none of these states gets normal.
        int[][] states = new int[4][];
        int[] colors = new int[4];

        int i = 0;
        states[i] = new int[]{android.R.attr.state_pressed};
        colors[i] = pressed;
        i++;

        states[i] = new int[]{android.R.attr.state_focused};
        colors[i] = pressed;
        i++;

        states[i] = new int[]{android.R.attr.state_activated};
        colors[i] = pressed;
        i++;

        states[i] = new int[]{};
        colors[i] = normal;

        return new ColorStateList(states, colors);
    }

    public boolean isWidthHeightEqual() {
        return widthHeightEqual;
    }
}
