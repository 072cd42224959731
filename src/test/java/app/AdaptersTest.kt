/*
 * Checks the bookstore list adapters, the MMKV detail snapshot store and ARouter navigation under
 * Robolectric, on one plain Activity per test instance. Adapter tests fill an adapter, host it
 * through show, read row texts by view id and click a row to inspect the Intent it started, so the
 * expected strings follow how the adapters format the books data.
 */
package app

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Looper
import android.text.Spanned
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.basic.util.MmkvStores
import app.bookstore.adapter.BookCategoryAdapter
import app.bookstore.adapter.BookClassifyAdapter
import app.bookstore.adapter.BookListAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.lanlatra.novel.modules.user.ui.OneKeyLoginActivity
import com.lanlatra.novel.sharebean.NovelDetail
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AdaptersTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Makes the list the activity's content and drains the main looper, so rows are laid out
     * before getChildAt reads them.
     */
    private fun show(adapter: RecyclerView.Adapter<*>) = RecyclerView(activity).also {
        it.layoutManager = LinearLayoutManager(activity)
        it.adapter = adapter
        activity.setContentView(it)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun listRowsShowTheBookAndOpenItsDetail() {
        route("/bookstore/book_detail")
        // Both adapters must use the same row view ids and open the detail the same way.
        for (adapter in listOf(BookListAdapter(), BookCategoryAdapter())) {
            adapter.setData(books(2))
            // Child 1 is the second book, so every expected text refers to book 2.
            val row = show(adapter).getChildAt(1)
            assertEquals(listOf("书2", "简介2", "作者2", "连载", "2.5万字", "9.5分"),
                listOf(R.id.tv_title, R.id.tv_intro, R.id.tv_author, R.id.tv_status, R.id.tv_wordnum, R.id.tv_score).map { row.text(it) })
            row.performClick()
            val intent = started(activity)
            assertEquals(2L, intent.getLongExtra("book_id", 0))
            assertFalse(intent.hasExtra("book_detail"))
        }
    }

    @Test
    fun classifyRowsShowThreeBooksFirstThenTheRest() {
        route("/bookstore/book_detail")
        val adapter = BookClassifyAdapter()
        adapter.setData(books(2))
        val list = show(adapter)
        // Two books fit in the first row of three, so there is one item, and the empty third slot
        // is INVISIBLE and keeps its space.
        assertEquals(1, adapter.itemCount)
        assertEquals("书2", list.getChildAt(0).text(R.id.tv_title2))
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById<View>(R.id.rl_book3).visibility)

        adapter.setData(books(10))
        shadowOf(Looper.getMainLooper()).idle()
        // Ten books give one row for books 1 to 3 and seven single rows for books 4 to 10: 8
        // items, with row 1 showing book 4.
        assertEquals(8, adapter.itemCount)
        val row = list.getChildAt(1)
        assertEquals("书4", row.text(R.id.tv_title))
        val info = row.findViewById<TextView>(R.id.tv_info).text as Spanned
        assertEquals("作者4.玄幻.4.9万字", info.toString())
        val dots = info.getSpans(0, info.length, BookClassifyAdapter.DotSpan::class.java)
        // In 作者4.玄幻.4.9万字 the separators sit at indexes 3 and 6, and each carries a DotSpan.
        assertEquals(listOf(3, 6), dots.map(info::getSpanStart))
        val line = Bitmap.createBitmap(20, 60, Bitmap.Config.ARGB_8888)
        dots[0].getSize(Paint(), info, 3, 4, null)
        dots[0].draw(Canvas(line), info, 3, 4, 0f, 20, 35, 40, Paint())
        // Drawn with top 20, baseline 35 and bottom 40, the dot fills only rows 29 and 30. It is
        // centred at 30, between top and bottom, not on the baseline.
        assertEquals(listOf(29, 30), (0 until 60).filter { line.getPixel(dots[0].dotSize / 2, it) != 0 })
        row.performClick()
        assertEquals(4L, started(activity).getLongExtra("book_id", 0))
    }

    @Test
    fun detailSnapshotIsReplacedOnlyByANewerBook() {
        route("/bookstore/book_detail")
        val store = MmkvStores.create(MMKV.mmkvWithID("novel_detail_snapshot_v4"), 100)
        // With the same time of 100, the stored name stays 甲 although 乙 was sent; the newer time
        // of 120 replaces it with 丙.
        for ((time, name, stored) in listOf(Triple(100L, "甲", "甲"), Triple(100L, "乙", "甲"), Triple(120L, "丙", "丙"))) {
            val book = books(1)[0].apply { updateTime = time; bookName = name }
            ARouter.getInstance().build("/bookstore/book_detail").withLong("book_id", 1).withParcelable("book_detail", book)
                .navigation(activity)
            assertEquals(stored, store.getObject("1", NovelDetail::class.java)!!.bookName)
        }
    }

    @Test
    fun storeDropsTheOldestKeyPastItsLimit() {
        val store = MmkvStores.create(MMKV.mmkvWithID("limit"), 2)
        // Putting 1 again makes it the newest, so when 3 goes past the limit of 2, key 2 is the
        // oldest and is dropped.
        listOf("1", "2", "1", "3").forEach { store.putObject(it, books(1)[0]) }
        assertNull(store.getObject("2", NovelDetail::class.java))
        assertTrue(listOf("1", "3").all { store.getObject(it, NovelDetail::class.java) != null })
    }

    @Test
    fun routerStartsRegisteredPathsAndLogsOthers() {
        // No route call comes first: /user/login already leads to OneKeyLoginActivity, and its
        // extras pass through.
        ARouter.getInstance().build("/user/login").withString("from", "me").navigation(activity)
        val intent = started(activity)
        assertEquals(OneKeyLoginActivity::class.java.name, intent.component!!.className)
        assertEquals("me", intent.getStringExtra("from"))
        ARouter.getInstance().build("/nowhere").navigation(activity)
        assertNull(shadowOf(activity).nextStartedActivity)
        // An unknown path starts nothing and leaves an ARouter log that names it.
        assertTrue(ShadowLog.getLogsForTag("ARouter").any { "/nowhere" in it.msg })
    }
}
