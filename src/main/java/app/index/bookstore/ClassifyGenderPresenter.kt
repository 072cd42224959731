/*
 * Runs the same gender pager logic as the book store presenter, for the classify tab. bind
 * registers for ReadingPref changes, attaches the adapter and wires the gender switch and the
 * search entry; unbind removes the registration. onChanged passes the gender to the adapter
 * through its girl property. It reverses titles when the gender differs from the last one seen, so
 * the label read at viewPager.currentItem matches the page order.
 */
package app.index.bookstore

import androidx.viewpager.widget.ViewPager
import app.R
import basic.config.ReadingPrefManager
import basic.mvp.BasePresenter
import basic.util.getString
import com.alibaba.android.arouter.launcher.ARouter
import com.lanlatra.novel.sharebean.ReadingPref
import java.util.ArrayList

class ClassifyGenderPresenter(private val fragment: IndexBookStoreClassifyFragment) :
    BasePresenter<IndexBookStoreClassifyFragment>(fragment),
    ReadingPrefManager.Listener<ReadingPref> {

    /**
     * Position-indexed labels, boys first until a girl preference reverses them.
     */
    private val titles = ArrayList<String>().apply {
        add(getString(R.string.boys))
        add(getString(R.string.girl))
    }

    private var isGirl = false

    override fun bind() {
        ReadingPrefManager.getInstance().register(ReadingPref::class.java, this, true)
        initPager()
        fragment.searchView.setOnClickListener {
            ARouter.getInstance().build("/search/my_search").navigation(requireContext())
        }
    }

    fun unbind() {
        ReadingPrefManager.getInstance().unregister(ReadingPref::class.java, this)
    }

    private fun initPager() {
        fragment.viewPager.adapter = fragment.pagerAdapter
        fragment.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                getView().genderSwitch.text = titles[getView().viewPager.currentItem]
            }
        })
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
        // Only gender 2 counts as girl; null or any other value puts the titles back in boys
        // order.
        val isGirl = pref != null && pref.gender == 2
        getView().pagerAdapter.girl = isGirl
        if (this.isGirl != isGirl) {
            // 如果上一次的性别和这一次的性别不一样, 则换位置
            titles.reverse()
            this.isGirl = isGirl
        }
        getView().genderSwitch.text = titles[getView().viewPager.currentItem]

    }
}
