/*
 * Gives subclasses one anti-aliased paint to draw with. Alpha and the color filter are set on that
 * paint, so they show on the next draw, and the drawable always reports itself as translucent.
 */
package app.basic.drawable

import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/** A drawable that draws with one paint. */
abstract class BasePaintDrawable : Drawable() {

    val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
