/*
 * Drives the bookstore tab of MainActivity under Robolectric: the gender switch and its pager, the
 * girl preference set through ReadingPrefManager, the menu shortcuts and a tap on the tab already
 * shown. Each test starts a fresh MainActivity with store as its tab 0; page reads a child of the
 * pager, and loaded gives the book ids its adapter holds, which idleUntil polls.
 */
package app

import android.app.ListActivity
import android.os.Looper
import android.view.View
import app.index.bookstore.IndexBookStoreChildFragment
import app.index.bookstore.IndexBookStoreClassifyFragment
import app.index.bookstore.IndexBookStoreFragment
import basic.config.ReadingPrefManager
import classify.ClassifyPageFragment
import com.lanlatra.novel.modules.index.ui.MainActivity
import com.lanlatra.novel.sharebean.ReadingPref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BookStoreTest {
    private lateinit var activity: MainActivity
    private lateinit var store: IndexBookStoreFragment

    private fun page(index: Int) = store.pagerAdapter.getItem(index) as IndexBookStoreChildFragment

    private fun loaded(page: IndexBookStoreChildFragment) = page.adapter.getDataList().map { it.bookId }

    @Before
    fun setUp() {
        activity = launch()
        store = activity.tab(0)
    }

    @Test
    fun genderSwitchFlipsThePageAndItsLabel() {
        assertEquals("男生", store.genderSwitch.text)
        store.genderSwitch.performClick()
        // The label names the gender of the page shown: 男生 on page 0, and 女生 after switching to
        // page 1, whose books are 7 to 12.
        assertEquals(1, store.viewPager.currentItem)
        assertEquals("女生", store.genderSwitch.text)
        idleUntil { loaded(page(1)).isNotEmpty() }
        assertEquals((7L..12L).toList(), loaded(page(1)))
    }

    @Test
    fun girlPreferenceReversesPagesAndTitlesOnce() {
        // Set twice, the girl preference must reverse the pages only once: page 0 keeps gender 2
        // and the label stays 女生 both times.
        repeat(2) {
            ReadingPrefManager.getInstance().set(ReadingPref::class.java, ReadingPref(2))
            // The condition is always true; the call is here only for the idling idleUntil does.
            idleUntil { true }
            assertEquals(2, page(0).gender)
            assertEquals("女生", store.genderSwitch.text)
        }
        // After the reversal, the switch still flips to the other label.
        store.genderSwitch.performClick()
        assertEquals("男生", store.genderSwitch.text)
    }

    @Test
    fun rankingOpensClassifyOnThePagesGenderAndPopularity() {
        activity.findViewById<View>(R.id.tv_menu_ranking).performClick()
        // Ranking moves to the classify tab at page 0, whose boys' list ranks by popularity as 1,
        // 2, 4.
        assertTrue(activity.findViewById<View>(R.id.tab_classify).isSelected)
        val classify = activity.tab<IndexBookStoreClassifyFragment>(1)
        assertEquals(0, classify.viewPager.currentItem)
        val boys = classify.pagerAdapter.getItem(0) as ClassifyPageFragment
        idleUntil { boys.adapter.getDataList().map { it.bookId } == listOf(1L, 2L, 4L) }
    }

    @Test
    fun menuButtonsNavigateWithTheirExtras() {
        route("/bookstore/book_by_order_list")
        // book_final is routed to ListActivity so that its start can be told apart by class name.
        route("/bookstore/book_final", ListActivity::class.java)
        activity.findViewById<View>(R.id.tv_menu_new).performClick()
        started(activity).extras!!.run {
            assertTrue(getBoolean("is_new_novel"))
            // New books carry the flag and the gender of the page shown, 1 for boys.
            assertEquals(1, getInt("gender"))
        }
        activity.findViewById<View>(R.id.tv_menu_heat).performClick()
        assertEquals(1, started(activity).getIntExtra("index", -1))
        activity.findViewById<View>(R.id.tv_menu_final).performClick()
        assertEquals(ListActivity::class.java.name, started(activity).component!!.className)
    }

    @Test
    fun choosingTheShownTabScrollsUpOrRefreshes() {
        val child = page(0)
        idleUntil { loaded(child).isNotEmpty() }
        val tab = activity.findViewById<View>(R.id.tab_bookstore)
        child.recyclerView.scrollBy(0, 200)
        // The first tap, while scrolled down 200 px, only scrolls back to the top and does not
        // refresh.
        tab.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(child.recyclerView.canScrollVertically(-1))
        assertFalse(child.swipeRefresh.isRefreshing)

        // A second tap, now at the top, starts a refresh that must end by itself.
        tab.performClick()
        assertTrue(child.swipeRefresh.isRefreshing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        idleUntil { !child.swipeRefresh.isRefreshing }
    }
}
