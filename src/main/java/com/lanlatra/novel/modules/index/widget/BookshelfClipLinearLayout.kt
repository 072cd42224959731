/*
 * A LinearLayout that paints the skin color around a path whose top-left corner is rounded by
 * 50dp, and draws its own content only inside that path. From Lollipop on, the view outline is
 * also rounded, again only at the top-left corner. The clip path is built lazily on the first draw
 * and cached. A size change marks it for rebuilding. A skin change updates the paint color and
 * redraws.
 */
package com.lanlatra.novel.modules.index.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import core.app.basic.util.dp2px
import core.app.basic.util.getColor
import core.app.novel.home.R
import skin.support.core.Skin
import skin.support.core.SkinManager
import skin.support.core.Skinnable
import skin.support.core.registerSkin

class BookshelfClipLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), Skinnable {

    /**
     * Holds x/y radius pairs for the top-left, top-right, bottom-right and bottom-left corners.
     * Only the first pair is ever set, so the other three corners stay square.
     */
    private val cornerRadii = FloatArray(8)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var clipPath: Path? = null
    private var pathDirty = true

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    val radius = resources.getDimension(R.dimen.index_bookshelf_bg_radius)
                    // extend past the right and bottom edges so only the top-left corner is rounded
                    val width = (width + radius).toInt()
                    val height = (height + radius).toInt()
                    // For example, a 300x200 view with a 16px radius gets a 316x216 rounded rect,
                    // so the right and bottom rounded corners lie outside the view.
                    outline.setRoundRect(0, 0, width, height, radius)
                }
            }
            clipToOutline = true
        }
        // The layout preview takes the color from a resource. At runtime it comes from index 1 of
        // the current skin, and registerSkin routes later skin changes to applySkin.
        if (isInEditMode) {
            paint.color = getColor(context, R.color.colorMainForeground)
        } else {
            SkinManager.getInstance().currentSkin.apply {
                paint.color = getColor(1)
            }
            registerSkin(autoBackground = true)
        }
        // A ViewGroup is marked will-not-draw by default and then skips draw(). Clearing the flag
        // lets the overridden draw() below run.
        setWillNotDraw(false)
    }

    override fun applySkin(skin: Skin) {
        paint.color = skin.getColor(1)
        invalidate()
    }

    override fun draw(canvas: Canvas) {
        val clipPath = getClipPath()
        // fill the area outside the clip path with the skin color
        canvas.save()
        // DIFFERENCE keeps only the region outside the path, so the rect fills just the corner
        // area that children never cover.
        canvas.clipPath(clipPath, Region.Op.DIFFERENCE)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        canvas.restore()
        canvas.save()
        // Background and children are drawn inside the path, so they are cut at the rounded
        // top-left corner.
        canvas.clipPath(clipPath)
        super.draw(canvas)
        canvas.restore()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The path is rebuilt on the next draw, using the new width and height.
        pathDirty = true
    }

    /**
     * There are three cases. On the first call a Path is created. After a size change the existing
     * path is reset and refilled. Otherwise the cached path is returned unchanged.
     */
    private fun getClipPath(): Path {
        var myclipPath = clipPath
        if (myclipPath == null) {
            myclipPath = Path()
            clipPath = myclipPath
        } else if (pathDirty) {
            myclipPath.reset()
        } else {
            return myclipPath
        }
        // only the top-left corner gets a radius
        cornerRadii[0] = dp2px(50f)
        cornerRadii[1] = dp2px(50f)
        myclipPath.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), cornerRadii, Path.Direction.CW)
        pathDirty = false
        return myclipPath
    }
}
