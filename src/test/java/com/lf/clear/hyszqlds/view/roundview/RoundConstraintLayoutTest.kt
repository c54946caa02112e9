/*
 * Builds a RoundConstraintLayout from an attribute set, measures it with exact specs and lays it
 * out. The tests then read the background drawables it made for the normal and pressed states, and
 * the sizes it measures.
 */
package com.lf.clear.hyszqlds.view.roundview

import android.graphics.Outline
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View.MeasureSpec.EXACTLY
import com.lf.clear.hyszqlds.AppTestBase
import com.lf.clear.hyszqlds.R
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class RoundConstraintLayoutTest : AppTestBase() {
    private fun layout(vararg a: Pair<Int, String>, w: Int = 200, h: Int = 80): RoundConstraintLayout {
        val b = Robolectric.buildAttributeSet()
        a.forEach { b.addAttribute(it.first, it.second) }
        return RoundConstraintLayout(app, b.build()).apply {
            // OR-ing a size with EXACTLY forms a MeasureSpec, because the mode sits in the top
            // bits and the size in the low bits.
            measure(w or EXACTLY, h or EXACTLY)
            layout(0, 0, w, h)
        }
    }

    /**
     * Setting the state list's state picks the child that current returns; an empty state gives
     * the normal drawable.
     */
    private fun StateListDrawable.at(vararg s: Int) = apply { state = s }.current as GradientDrawable

    @Test
    fun attributesSetColoursRadiusAndStroke() {
        val v = layout(R.attr.rv_backgroundColor to "#FF112233", R.attr.rv_backgroundPressColor to "#FF445566",
            R.attr.rv_cornerRadius to "10dp", R.attr.rv_strokeWidth to "2dp", R.attr.rv_strokeColor to "#FF778899",
            R.attr.rv_strokePressColor to "#FFAABBCC", R.attr.rv_isRippleEnable to "false")
        val bg = v.background as StateListDrawable
        val n = bg.at(); val p = bg.at(android.R.attr.state_pressed)
        // The numbers assume a density of 2: 10dp gives a 20 px radius and 2dp a 4 px stroke.
        assertEquals(listOf(0xFF112233.toInt(), 20f, 4, 0xFF778899.toInt()), listOf(n.color!!.defaultColor, n.cornerRadius, shadowOf(n).strokeWidth, shadowOf(n).strokeColor))
        assertEquals(listOf(0xFF445566.toInt(), 0xFFAABBCC.toInt()), listOf(p.color!!.defaultColor, shadowOf(p).strokeColor))
    }

    @Test
    fun halfHeightRadiusAndSquare() {
        val v = layout(R.attr.rv_isRadiusHalfHeight to "true", R.attr.rv_isRippleEnable to "false")
        val o = Outline()
        v.background.apply { setBounds(0, 0, 200, 80) }.getOutline(o)
        // Half-height rounding on an 80 px tall view gives a 40 px outline radius.
        assertEquals(40f, o.radius)
        val sq = layout(R.attr.rv_isWidthHeightEqual to "true", w = 120)
        // With two exact specs the height stays at 80; measuring again with unspecified zero specs
        // gives 120 by 120.
        assertEquals(80, sq.measuredHeight)
        sq.measure(0, 0)
        assertEquals(listOf(120, 120), listOf(sq.measuredWidth, sq.measuredHeight))
    }
}
