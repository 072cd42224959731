/*
 * Wraps another drawable, gives it the full bounds and clips its drawing to a circle that is
 * rebuilt on each bounds change. Size, alpha and the color filter pass straight to the wrapped
 * drawable.
 */
package basic.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable

/** Draws a drawable cut to the circle in the middle of its bounds. */
class RoundedDrawable(private val drawable: Drawable) : Drawable() {

    private val circle = Path()

    override fun onBoundsChange(bounds: Rect) {
        drawable.bounds = bounds
        circle.reset()
        // The radius is half the shorter side. Bounds of 100 by 60 give a circle of radius 30 at
        // the center, so the wider image is cropped at its sides.
        circle.addCircle(
            bounds.exactCenterX(), bounds.exactCenterY(),
            minOf(bounds.width(), bounds.height()) / 2f, Path.Direction.CW
        )
    }

    override fun draw(canvas: Canvas) {
        // save and restore keep the clip from affecting whatever the canvas draws afterwards.
        canvas.save()
        canvas.clipPath(circle)
        drawable.draw(canvas)
        canvas.restore()
    }

    override fun getIntrinsicWidth() = drawable.intrinsicWidth

    override fun getIntrinsicHeight() = drawable.intrinsicHeight

    override fun setAlpha(alpha: Int) {
        drawable.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        drawable.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
