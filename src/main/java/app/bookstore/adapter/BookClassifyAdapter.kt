/*
 * Lays out a list whose first row is a header with up to three books side by side; every later row
 * shows one book with its cover, title and a styled info line. getItemViewType gives position 0
 * the header layout, and onBindViewHolder sends that row to bindTopBooks and every other row to
 * the base adapter, whose bindItem override here fills a normal row. Each info line is built once
 * per bean and kept in spannableCache. Taps from both the header and the normal rows go through
 * bookClickListener.
 */
package app.bookstore.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.ReplacementSpan
import android.view.View
import app.base.adapter.CommonRecyclerAdapter
import app.base.adapter.CommonViewHolder
import app.base.util.ImageLoadUtils
import app.base.util.NovelFormatUtils
import app.base.util.ResUtils
import app.bookstore.R
import com.alibaba.android.arouter.launcher.ARouter
import com.lanlatra.novel.sharebean.SimpleNovelBean

class BookClassifyAdapter : CommonRecyclerAdapter<SimpleNovelBean>() {

    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
        // This checks the view type rather than the position, so the header holder skips the base
        // binding entirely.
        if (holder.itemViewType == R.layout.item_book_classify_list_first) {
            bindTopBooks(holder)
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            R.layout.item_book_classify_list_first
        } else {
            var layout = super.getItemViewType(position)
            // When the base type is zero, the normal row layout is used instead, so zero is never
            // returned as a layout.
            if (layout == 0) {
                layout = R.layout.item_book_classify_list
            }
            layout
        }
    }

    override fun getDataItemCount(): Int {
        if (isDataEmpty()) {
            return 0
        }
        // One header row holds the first three books and each later book takes its own row, so the
        // count is size minus 2: five books give three rows (the header, book 4 and book 5). With
        // one or two books the result is zero or negative, and it is raised to 1 so the header
        // still shows.
        val rows = super.getDataItemCount() - 2
        return if (rows <= 0) {
            1
        } else {
            rows
        }
    }

    /**
     * This fills one header slot; the tag and the listener go on the slot's container view (rlId),
     * so a tap anywhere in the slot opens that book.
     */
    fun bindBookItem(holder: CommonViewHolder, book: SimpleNovelBean, imgId: Int, tvId: Int, rlId: Int) {
        holder.loadImage(imgId, book.cover) {
            ImageLoadUtils.applyDefaultOptions(this, adapterContext)
        }
        holder.setText(tvId, book.title)
        holder.setTag(rlId, book)
        holder.setOnClickListener(rlId, bookClickListener)
    }

    // The first row shows the first three books side by side
    fun bindTopBooks(holder: CommonViewHolder) {
        // An empty slot is made INVISIBLE rather than GONE, so the filled slots keep their places
        // in the row.
        if (getDataSize() >= 1) {
            holder.setVisibility(R.id.rl_book1, View.VISIBLE)
            bindBookItem(holder, getDataList()[0], R.id.iv_cover1, R.id.tv_title1, R.id.rl_book1)
        } else {
            holder.setVisibility(R.id.rl_book1, View.INVISIBLE)
        }

        if (getDataSize() >= 2) {
            holder.setVisibility(R.id.rl_book2, View.VISIBLE)
            bindBookItem(holder, getDataList()[1], R.id.iv_cover2, R.id.tv_title2, R.id.rl_book2)
        } else {
            holder.setVisibility(R.id.rl_book2, View.INVISIBLE)
        }

        if (getDataSize() >= 3) {
            holder.setVisibility(R.id.rl_book3, View.VISIBLE)
            bindBookItem(holder, getDataList()[2], R.id.iv_cover3, R.id.tv_title3, R.id.rl_book3)
        } else {
            holder.setVisibility(R.id.rl_book3, View.INVISIBLE)
        }
    }

    override fun bindItem(holder: CommonViewHolder, position: Int, item: SimpleNovelBean) {
        holder.loadImage(R.id.iv_cover, item.cover) {
            ImageLoadUtils.applyDefaultOptions(this, adapterContext)
        }
        holder.setText(R.id.tv_title, item.title)
        // The cache key is the bean itself, so lookups depend on SimpleNovelBean's equals and
        // hashCode.
        var spannable = spannableCache[item]
        if (spannable == null) {
            // The text is author, dot, category, dot, word count, and the span offsets come only
            // from the lengths. With a 3-char author and a 4-char category, the small style covers
            // [0,3) and the dots replace [3,4) and [8,9), so a '.' inside the author or category
            // name stays plain text.
            spannable = SpannableString(item.author + "." + item.categoryName + "." + NovelFormatUtils.formatWordCount(item.wordNum))
            spannable.setSpan(smallTextStyle, 0, item.author.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(DotSpan(adapterContext), item.author.length, item.author.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(DotSpan(adapterContext), item.author.length + 1 + item.categoryName.length, item.author.length + 1 + item.categoryName.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableCache[item] = spannable
        }
        holder.setText(R.id.tv_info, spannable)
        holder.setTag(item)
        holder.setOnClickListener(bookClickListener)
    }

    /**
     * Returns -2, the same 2 that getDataItemCount subtracts.
     */
    override fun getItemOffset(): Int {
        return -2
    }

    val spannableCache = HashMap<SimpleNovelBean, CharSequence>()

    // Draws a small dot in place of the separator character
    class DotSpan(val context: Context) : ReplacementSpan() {
        // The span has its own paint, so the dot stays gray whatever color the surrounding text
        // uses.
        val paint = Paint().apply {
            color = ResUtils.getColor(context, R.color.colorGray)
        }

        var rect = RectF()

        var dotSize = 0

        override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
            // The slot width is always 6dp whatever character it replaces. draw reads the dotSize
            // set here, so measuring must happen before drawing; fm is left alone, so the line
            // height still comes from the text.
            dotSize = ResUtils.dp2px(context, 6f)
            return dotSize
        }

        override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            // Centers a 1.6dp dot in the 6dp slot and the line: left = x + 3dp - 0.8dp. The 0-360
            // sweep draws a full circle in this span's own gray paint, not the text paint.
            val diameter = ResUtils.dp2pxFloat(context, 1.6f)
            val left = x + dotSize / 2f - diameter / 2f
            val right = left + diameter
            val realTop = top + (bottom - top) / 2f - diameter / 2f
            rect.set(left, realTop, right, realTop + diameter)
            canvas.drawArc(rect, 0F, 360F, true, this.paint)
        }
    }

    /**
     * One shared instance sets the author part of every cached spannable to 14sp.
     */
    val smallTextStyle = object : CharacterStyle() {
        override fun updateDrawState(tp: TextPaint) {
            tp.textSize = ResUtils.sp2px(adapterContext, 14f)
        }
    }


    /**
     * This serves both the header slots and the normal rows; the clicked view's tag must be the
     * bean set by bindBookItem or bindItem.
     */
    val bookClickListener = View.OnClickListener {
        val book = it.tag as SimpleNovelBean
        ARouter.getInstance().build("/bookstore/book_detail")
            .withLong("book_id", book.bookId)
            .withParcelable("book_detail", book)
            .navigation(adapterContext)
    }

}
