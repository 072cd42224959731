/*
 * Converts density-independent pixels to pixels, using the screen density of the context's
 * resources.
 */
package app.basic.util

import android.content.Context
import android.util.TypedValue

object DisplayUtils {
    fun dpToPx(context: Context, dp: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
}
