/*
 * Forces each item's width to exactly a quarter of the screen width minus the parent's horizontal
 * padding. For example, a 1080px screen with 24px padding on each side gives (1080 - 48) / 4 =
 * 258px. In the layout preview the width spec is passed through unchanged. The parent must be a
 * View, or the cast fails.
 */
package com.lanlatra.novel.modules.index.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import core.app.basic.util.getScreenWidth

class HeatItemLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthMeasureSpec = widthMeasureSpec
        if (!isInEditMode) {
            val parent = parent as View
            val width =
                (getScreenWidth(getContext()) - parent.paddingLeft - parent.paddingRight) / 4
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
