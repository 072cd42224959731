/*
 * Covers the classify tab of MainActivity: its gender switch under the girl preference,
 * switchToClassify by gender and type, and the search entry. Each test launches its own
 * MainActivity, and assertBooks compares the exact ids of one classify page, in order.
 */
package app

import android.app.Activity
import android.view.View
import app.index.bookstore.IndexBookStoreClassifyFragment
import basic.config.ReadingPrefManager
import classify.ClassifyPageFragment
import com.lanlatra.novel.sharebean.ReadingPref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ClassifyTest {

    /** Waits until the page lists these books. */
    private fun assertBooks(ids: List<Long>, page: Any) =
        idleUntil { (page as ClassifyPageFragment).adapter.getDataList().map { it.bookId } == ids }

    @Test
    fun switchAndGirlPreferenceOrderThePages() {
        val activity = launch()
        activity.findViewById<View>(R.id.tab_classify).performClick()
        val classify = activity.tab<IndexBookStoreClassifyFragment>(1)
        classify.genderSwitch.performClick()
        assertEquals("女生", classify.genderSwitch.text)
        // With the pager already on the girls' page, the girl preference puts gender 2 on page 0,
        // lists books 7 to 12 there and turns the label to 男生.
        ReadingPrefManager.getInstance().set(ReadingPref::class.java, ReadingPref(2))
        assertEquals(2, (classify.pagerAdapter.getItem(0) as ClassifyPageFragment).gender)
        assertEquals("男生", classify.genderSwitch.text)
        assertBooks(listOf(7L, 8L, 9L, 10L, 11L, 12L), classify.pagerAdapter.getItem(0))
    }

    @Test
    fun switchToClassifySelectsThePageOfTheGenderAndItsType() {
        val activity = launch()
        val classify = activity.tab<IndexBookStoreClassifyFragment>(1)
        activity.switchToClassify(2, "romance")
        assertTrue(activity.findViewById<View>(R.id.tab_classify).isSelected)
        // In the default order gender 2 is page 1, and its romance books are 7 and 11.
        assertEquals(1, classify.viewPager.currentItem)
        assertBooks(listOf(7L, 11L), classify.pagerAdapter.getItem(1))

        ReadingPrefManager.getInstance().set(ReadingPref::class.java, ReadingPref(2))
        activity.switchToClassify(2, "history")
        // Once the girl preference reverses the pages, gender 2 is page 0, with history books 8
        // and 12.
        assertEquals(0, classify.viewPager.currentItem)
        assertBooks(listOf(8L, 12L), classify.pagerAdapter.getItem(0))
    }

    @Test
    fun searchOpensTheSearchPage() {
        val activity = launch()
        route("/search/my_search")
        activity.findViewById<View>(R.id.tv_search).performClick()
        // route sends the search path to a plain Activity.
        assertEquals(Activity::class.java.name, started(activity).component!!.className)
    }
}
