/*
 * Draws a white filled shape from a path string resource, with a shadow, scaled from a fixed 231
 * by 162 design size to the drawable's bounds. The parsed path is kept on the instance and in a
 * weakly held companion cache shared by instances. The shadow layer is set on the first draw, so
 * its dp radius is converted with a Context that is resolved through the drawable's callback chain
 * at that point.
 */
package app.category.shadow

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.Drawable
import android.view.View
import app.R
import app.basic.drawable.BasePaintDrawable
import app.basic.util.DisplayUtils
import com.lanlatra.basic.app.App
import androidx.core.graphics.PathParser
import java.lang.ref.WeakReference

class CategoryBottomDrawable : BasePaintDrawable() {

    companion object {

        const val SHADOW_RADIUS = 4.0f

        const val DESIGN_WIDTH = 231f

        const val DESIGN_HEIGHT = 162f

        // Parsed path shared between instances while it is still reachable.
        @JvmField
        var cachedPath: WeakReference<Path>? = null
    }

    @JvmField
    var shadowApplied = false

    /**
     * A View callback supplies its context and a Drawable callback is followed recursively.
     * Anything else, including a null callback, falls back to the application instance.
     */
    fun findContext(drawable: Drawable): Context {
        return when (val callback = drawable.callback) {
            is View -> callback.context
            is Drawable -> findContext(callback)
            else -> App.getInstance()
        }
    }

    init {
        paint.style = Paint.Style.FILL
        paint.color = Color.WHITE
    }

    override fun draw(canvas: Canvas) {
        if (!shadowApplied) {
            // The 4dp radius becomes pixels, and the zero offsets centre the shadow under the
            // shape.
            paint.setShadowLayer(dpToPx(SHADOW_RADIUS), 0f, 0f, 0x1F000000)
            shadowApplied = true
        }
        val path = getPath()
        // The path is defined in design units and scaled to the current bounds.
        val scaleX = bounds.width() / DESIGN_WIDTH
        val scaleY = bounds.height() / DESIGN_HEIGHT
        // Save and restore keep the scale from affecting later drawing on the same canvas.
        canvas.save()
        canvas.scale(scaleX, scaleY)
        canvas.drawPath(path, paint)
        canvas.restore()
    }

    /**
     * The intrinsic size is the design size in pixels, 231 by 162.
     */
    override fun getIntrinsicWidth(): Int {
        return DESIGN_WIDTH.toInt()
    }

    override fun getIntrinsicHeight(): Int {
        return DESIGN_HEIGHT.toInt()
    }

    @JvmField
    var path: Path? = null

    fun dpToPx(dp: Float): Float {
        return DisplayUtils.dpToPx(findContext(this), dp)
    }

    fun getPath(): Path {
        // Lookup goes instance field, then shared weak cache, then parsing of the string resource.
        // A parse fills both caches, but a cache hit leaves the instance field unset.
        return path ?: cachedPath?.get() ?: findContext(this).getString(R.string.category_bottom_path).let {
            PathParser.createPathFromPathData(it).apply {
                cachedPath = WeakReference(this)
                path = this
            }
        }
    }
}
