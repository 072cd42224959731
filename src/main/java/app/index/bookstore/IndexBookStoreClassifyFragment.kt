/*
 * Hosts the classify tab: a view pager fed by ClassifyPagerAdapter, a search entry and a gender
 * switch. ClassifyGenderPresenter is bound in onViewCreated and unbound in onDestroyView.
 * selectPage lets other code open a page by its 1-based index and pass bookType to the
 * PageSelector service.
 */
package app.index.bookstore

import android.os.Build
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.R
import app.index.adapter.ClassifyPagerAdapter
import basic.config.ReadingPrefManager
import basic.service.getService
import basic.ui.BaseFragment
import basic.util.getStatusBarHeight
import basic.util.lazyInit
import basic.util.topPadding
import classify.PageSelector
import com.lanlatra.novel.sharebean.ReadingPref
import viewbind.bindView

class IndexBookStoreClassifyFragment : BaseFragment(R.layout.fragment_index_bookstore_classify){

    val viewPager: ViewPager by bindView(R.id.viewpager)

    val searchView: TextView by bindView(R.id.tv_search)

    val pagerAdapter by lazy(LazyThreadSafetyMode.NONE) {
        ClassifyPagerAdapter(this)
    }

    val genderSwitch: TextView by bindView(R.id.tv_gender_switch)

    private val presenter by lazyInit {
        ClassifyGenderPresenter(this)
    }

    override fun onViewCreated() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later, adds the status bar height to the switch's top padding so its
            // content starts below the status bar.
            genderSwitch.topPadding += getStatusBarHeight(context)
        }
        presenter.bind()
    }

    /**
     * index is 1-based in boys order. With the girl preference, 1 maps to 2 and 2 maps to 1, so
     * index 1 lands on position 1; otherwise it lands on position 0. The page is handed to
     * PageSelector only when that service is found.
     */
    fun selectPage(index: Int, bookType: String) {
        var newIndex = index
        val readingPref =
            ReadingPrefManager.getInstance().get(ReadingPref::class.java)
        // with the girl preference the pages are in reverse order
        if (readingPref != null && readingPref.gender == 2) {
            newIndex = 2 - newIndex + 1
        }
        viewPager.currentItem = newIndex - 1
        getService(PageSelector::class.java)?.select(pagerAdapter.getItem(newIndex - 1), bookType)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.unbind()
    }
}
