/*
 * Shows novels as rows of one fixed layout with cover, title, intro, author, status, word count
 * and score. Tapping a row opens the book detail route and passes both the book id and the whole
 * bean.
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

class BookListAdapter : CommonRecyclerAdapter<SimpleNovelBean>() {

    override fun getLayoutId(position: Int): Int {
        return R.layout.item_book_list_from_tag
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
        // The score is converted to a string before it is passed into the n_score format resource.
        holder.setText(R.id.tv_score, adapterContext.getString(R.string.n_score, item.score.toString()))
        // The tag and the listener go on the same view; bookClickListener casts this tag back to
        // the bean, so any other tag would make the cast fail.
        holder.setTag(item)
        holder.setOnClickListener(bookClickListener)
    }

    val bookClickListener = View.OnClickListener {
        val book = it.tag as SimpleNovelBean
        ARouter.getInstance().build("/bookstore/book_detail")
            .withLong("book_id", book.bookId)
            .withParcelable("book_detail", book)
            .navigation(adapterContext)
    }

}
