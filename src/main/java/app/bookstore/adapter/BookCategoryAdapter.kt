/*
 * Binds each novel to a row of one fixed layout, filling in the cover, the text fields, and the
 * formatted status, word count and score. Tapping a row opens the book detail route and passes
 * both that novel's id and the novel itself.
 */
package app.bookstore.adapter

import android.view.View
import app.base.adapter.CommonRecyclerAdapter
import app.base.adapter.CommonViewHolder
import app.base.util.ImageLoadUtils
import app.base.util.NovelFormatUtils
import app.bookstore.R
import com.alibaba.android.arouter.launcher.ARouter
import com.lanlatra.novel.sharebean.SimpleNovelBean

class BookCategoryAdapter : CommonRecyclerAdapter<SimpleNovelBean>() {

    override fun getLayoutId(position: Int): Int {
        return R.layout.item_book_category_content
    }

    override fun bindItem(holder: CommonViewHolder, position: Int, item: SimpleNovelBean) {
        holder.loadImage(R.id.iv_cover, item.cover) {
            ImageLoadUtils.applyDefaultOptions(this, adapterContext)
        }
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_intro, item.intro)
        holder.setText(R.id.tv_author, item.author)
        holder.setText(R.id.tv_status, NovelFormatUtils.formatStatus(item.status))
        holder.setText(R.id.tv_wordnum, NovelFormatUtils.formatWordCount(item.wordNum))
        holder.setText(R.id.tv_score, adapterContext.getString(R.string.n_score, item.score.toString()))
        // bookClickListener reads this tag back when the row is tapped, so the tag and the
        // listener are set together on the same view.
        holder.setTag(item)
        holder.setOnClickListener(bookClickListener)
    }

    val bookClickListener = View.OnClickListener {
        // The cast assumes the tapped view carries the bean that bindItem stored as its tag.
        val book = it.tag as SimpleNovelBean
        ARouter.getInstance().build("/bookstore/book_detail")
            .withLong("book_id", book.bookId)
            .withParcelable("book_detail", book)
            .navigation(adapterContext)
    }

}
