/*
 * Small helpers for book lists: a gray placeholder for image loads, the display text of a book's
 * status and word count, and conversions from dp and sp to pixels.
 */
package app.base.util

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import app.R
import app.basic.util.DisplayUtils
import basic.util.ImageOptions
import kotlin.math.roundToInt

object ImageLoadUtils {
    /** A cover shows a gray placeholder until it has loaded. */
    fun applyDefaultOptions(options: ImageOptions, context: Context) {
        options.placeholder(ColorDrawable(ResUtils.getColor(context, R.color.colorGray)))
    }
}

object NovelFormatUtils {
    /** Status 1 is a finished book, any other one still being written. */
    fun formatStatus(status: Int) = if (status == 1) "完结" else "连载"

    /** 12345 words read "1.2万字", fewer than 10000 read as they are. */
    fun formatWordCount(wordCount: Int) =
        if (wordCount < 10000) "${wordCount}字" else String.format("%.1f万字", wordCount / 10000f)
}

object ResUtils {
    fun getColor(context: Context, id: Int) = core.app.basic.util.getColor(context, id)

    fun dp2pxFloat(context: Context, dp: Float) = DisplayUtils.dpToPx(context, dp)

    /**
     * Rounds to the nearest pixel: 10.3dp at a density of 1.5 is 15.45px, which becomes 15.
     */
    fun dp2px(context: Context, dp: Float) = dp2pxFloat(context, dp).roundToInt()

    /**
     * Unlike dp2px, this stays a Float, and the result follows the user's font size as well as the
     * screen density.
     */
    fun sp2px(context: Context, sp: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics)
}
