/*
 * Shows up to 20 books of the page's gender and type in a list the user can pull to refresh. The
 * gender comes from the arguments set by GenderPagerAdapter, and the type from bookType, which
 * subclasses override. loadBooks runs once the view exists and again on each pull, and the answer
 * arrives from NovelClient on the main thread.
 */
package app.index.bookstore

import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.R
import app.base.adapter.CommonRecyclerAdapter
import app.bookstore.adapter.BookListAdapter
import basic.net.NovelClient
import basic.ui.BaseFragment
import com.google.gson.reflect.TypeToken
import com.lanlatra.novel.sharebean.SimpleNovelBean
import viewbind.bindView

/** A page of the book store: the books of its gender from the novel server, shown by the adapter. */
open class IndexBookStoreChildFragment(
    val adapter: CommonRecyclerAdapter<SimpleNovelBean> = BookListAdapter()
) : BaseFragment(R.layout.fragment_book_list) {

    /**
     * Throws if the page was made without arguments, so every page must be created with a gender
     * set.
     */
    val gender get() = requireArguments().getInt("gender")

    val recyclerView: RecyclerView by bindView(R.id.recycler_view)

    val swipeRefresh: SwipeRefreshLayout by bindView(R.id.swipe_refresh)

    /** The type of the books listed; empty for all. */
    open val bookType = ""

    /** A page refreshes only while its view exists and it is not refreshing already. */
    fun isRefreshAllowed() = view != null && !swipeRefresh.isRefreshing

    override fun onViewCreated() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        swipeRefresh.setOnRefreshListener { loadBooks() }
        loadBooks()
    }

    /** Loads the first page of the books, then ends the spinner; an answer for another type is dropped. */
    fun loadBooks() {
        // Kept as the type of this request and checked against bookType when the answer comes. If
        // the user selects type A and then B, A's late answer is ignored, and B's answer ends the
        // spinner.
        val bookType = bookType
        val params = mapOf("gender" to gender, "type" to bookType, "offset" to 0, "limit" to 20)
        val type = TypeToken.getParameterized(List::class.java, SimpleNovelBean::class.java).type
        NovelClient.post<List<SimpleNovelBean>>("books", params, type) { response ->
            if (view != null && bookType == this.bookType) {
                swipeRefresh.isRefreshing = false
                response.data?.let(adapter::setData)
                    ?: Toast.makeText(context, response.message, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
