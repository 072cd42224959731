/*
 * Hosts the book store tab: a pager, a search entry and a gender switch, all driven by
 * BookStorePresenter. The presenter is bound once the view exists and unbound when the view is
 * destroyed.
 */
package app.index.bookstore

import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.R
import app.index.adapter.BookStorePagerAdapter
import basic.ui.BaseFragment
import basic.util.getStatusBarHeight
import basic.util.lazyInit
import basic.util.topPadding
import viewbind.bindView

class IndexBookStoreFragment : BaseFragment(R.layout.fragment_index_bookstore) {

    val viewPager: ViewPager by bindView(R.id.viewpager)

    val searchView: View by bindView(R.id.bg_search)

    val pagerAdapter by lazy(LazyThreadSafetyMode.NONE) {
        BookStorePagerAdapter(this)
    }

    val genderSwitch: TextView by bindView(R.id.tv_gender_switch)

    /**
     * Set inside the presenter initializer, so it is true only once the presenter has been
     * created. refreshIfVisible and onDestroyView check it, so neither creates a presenter just to
     * refresh or unbind it.
     */
    private var isLoaded = false

    private val presenter by lazyInit {
        isLoaded = true
        BookStorePresenter(this)
    }

    override fun onViewCreated() {
        super.onViewCreated()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            genderSwitch.topPadding += getStatusBarHeight(context)
        }
        presenter.bind()
    }

    public fun refreshIfVisible() {
        if (isLoaded) {
            presenter.refreshCurrent()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (isLoaded) {
            presenter.unbind()
        }
    }
}
