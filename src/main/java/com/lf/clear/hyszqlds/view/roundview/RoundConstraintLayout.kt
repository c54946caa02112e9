/*
 * Rounds this ConstraintLayout's corners through a RoundDrawableHelper, which is built from the
 * XML attributes in the three-argument constructor. The other two constructors chain down to it.
 * After each layout pass the helper either gets a radius from the current height or reapplies its
 * background. The measure pass can also force a square size when the helper asks for equal width
 * and height.
 */
package com.lf.clear.hyszqlds.view.roundview

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import app.core.base.common.widget.round.RoundDrawableHelper

/**
 *
 * @Description:圆角的ConstraintLayout
 */
class RoundConstraintLayout : ConstraintLayout {
    val delegate: RoundDrawableHelper

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Every constructor chains here, so delegate is always set before the first measure or
        // layout reads it.
        delegate = RoundDrawableHelper(this, context, attrs)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The radius is recomputed on every layout so it follows height changes, e.g. height 80
        // gives radius 40.
        if (delegate.isRadiusHalfHeight()) {
            delegate.setRadius(height / 2)
        } else {
            delegate.applyBackground()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // On the first pass width and height are still 0, so the incoming specs are used. Later
        // passes measure a square at the larger current side exactly, e.g. 120x80 becomes 120x120.
        if (delegate.isWidthHeightEqual() && width > 0 && height > 0) {
            val size =
                View.MeasureSpec.makeMeasureSpec(width.coerceAtLeast(height), View.MeasureSpec.EXACTLY)
            super.onMeasure(size, size)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
