/*
 * Drives the book store tab. It fills the fragment's pager and keeps the gender switch label in
 * step with the shown page. It also opens list screens from the menu entries and refreshes the
 * visible child page. bind must run first: it registers for ReadingPref changes, wires the pager
 * and sets the click listeners, and unbind drops the registration. onChanged and the page listener
 * share titles and isGirl, so the label names the page at viewPager.currentItem even after a
 * preference change flips the page order.
 */
package app.index.bookstore

import android.view.View
import androidx.viewpager.widget.ViewPager
import app.R
import basic.config.ReadingPrefManager
import basic.mvp.BasePresenter
import basic.util.getString
import com.alibaba.android.arouter.launcher.ARouter
import com.lanlatra.novel.modules.index.ui.MainActivity
import com.lanlatra.novel.sharebean.ReadingPref
import java.util.ArrayList

class BookStorePresenter(private val fragment: IndexBookStoreFragment) :
    BasePresenter<IndexBookStoreFragment>(fragment),
    ReadingPrefManager.Listener<ReadingPref>,
    View.OnClickListener {

    /**
     * Labels indexed by pager position. They start boys first and are reversed in place when the
     * preference switches, so titles[currentItem] follows the page order the adapter uses.
     */
    private val titles = ArrayList<String>().apply {
        add(getString(R.string.boys))
        add(getString(R.string.girl))
    }

    /**
     * The gender the titles order was last set for. onChanged compares against it, so titles is
     * reversed once per real change rather than on every notification.
     */
    private var isGirl = false

    override fun onClick(v: View) {
        // Read from the child page shown now, so each menu entry opens its list for the gender of
        // that page rather than for the stored preference.
        val gender =
            (fragment.pagerAdapter.getCurrentFragment() as IndexBookStoreChildFragment).gender
        when (v.id) {
            R.id.tv_menu_ranking -> {
                (fragment.requireActivity() as MainActivity).switchToClassify(gender, "popularity")
            }
            R.id.tv_menu_new -> {
                ARouter.getInstance().build("/bookstore/book_by_order_list")
                    .withBoolean("is_new_novel", true)
                    .withInt("gender", gender)
                    .navigation(requireContext())
            }
            // Recommend and heat open the same ordered list route and differ only by index, 0 or
            // 1.
            R.id.tv_menu_recommend -> {
                ARouter.getInstance().build("/bookstore/book_by_order_list")
                    .withInt("index", 0)
                    .withInt("gender", gender)
                    .navigation(requireContext())
            }
            R.id.tv_menu_heat -> {
                ARouter.getInstance().build("/bookstore/book_by_order_list")
                    .withInt("index", 1)
                    .withInt("gender", gender)
                    .navigation(requireContext())
            }
            R.id.tv_menu_final -> {
                ARouter.getInstance().build("/bookstore/book_final")
                    .withInt("gender", gender)
                    .navigation(requireContext())
            }
        }
    }


    override fun bind() {
        ReadingPrefManager.getInstance().register(ReadingPref::class.java, this, true)
        initPager()
        fragment.searchView.setOnClickListener {
            ARouter.getInstance().build("/search/my_search").navigation(requireContext())
        }
        setOnClickListener(R.id.tv_menu_ranking, this)
        setOnClickListener(R.id.tv_menu_new, this)
        setOnClickListener(R.id.tv_menu_recommend, this)
        setOnClickListener(R.id.tv_menu_heat, this)
        setOnClickListener(R.id.tv_menu_final, this)
    }

    fun unbind() {
        ReadingPrefManager.getInstance().unregister(ReadingPref::class.java, this)
    }

    /**
     * Called from the fragment's refreshIfVisible. It does nothing when the shown page is not an
     * IndexBookStoreChildFragment or does not allow a refresh.
     */
    fun refreshCurrent() {
        val childFragment =
            fragment.pagerAdapter.getCurrentFragment() as? IndexBookStoreChildFragment
        if (childFragment == null || !childFragment.isRefreshAllowed()) {
            return
        }
        val recyclerView = childFragment.recyclerView

        // scroll back to the top first; refresh only when already there
        if (recyclerView.canScrollVertically(-1)) {
            // A tap while scrolled down only scrolls back to the top; a second tap at the top then
            // refreshes.
            recyclerView.smoothScrollToPosition(0)
            return
        }

        // Shows the spinner at once; the work itself starts 500 ms later through RefreshRunnable.
        childFragment.swipeRefresh.isRefreshing = true

        postDelayed(RefreshRunnable(childFragment), 500)
    }

    private fun initPager() {
        fragment.viewPager.adapter = fragment.pagerAdapter
        fragment.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                getView().genderSwitch.text = titles[getView().viewPager.currentItem]
            }
        })
        // Toggles between the two pages; the label follows through onPageSelected.
        getView().genderSwitch.setOnClickListener {
            fragment.viewPager.apply {
                if (currentItem == 0) {
                    setCurrentItem(1)
                } else {
                    setCurrentItem(0)
                }
            }
        }
    }


    override fun onChanged(pref: ReadingPref?) {
        // A null preference or any gender other than 2 counts as boys. Example: a change from
        // gender 1 to 2 reverses titles to girl first, so at position 0 the label reads the girl
        // string.
        val isGirl = pref != null && pref.gender == 2
        getView().pagerAdapter.setGirl(isGirl)
        if (this.isGirl != isGirl) {
            // 如果上一次的性别和这一次的性别不一样, 则换位置
            titles.reverse()
            this.isGirl = isGirl
        }
        getView().genderSwitch.text = titles[getView().viewPager.currentItem]

    }
}
