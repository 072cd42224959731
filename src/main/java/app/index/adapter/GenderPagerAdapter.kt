package app.index.adapter

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import app.index.bookstore.IndexBookStoreChildFragment
import classify.ClassifyPageFragment

/**
 * Two pages, boys (gender 1) then girl (gender 2), in reverse order for the girl preference. Each
 * page is made once, so getItem hands out the page that is shown.
 */
abstract class GenderPagerAdapter(
    fragment: Fragment,
    private val createPage: () -> IndexBookStoreChildFragment
) : FragmentPagerAdapter(fragment.childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var genders = intArrayOf(1, 2)
    private val pages = HashMap<Int, Fragment>()
    private var current: Fragment? = null

    protected fun order(girl: Boolean) {
        val genders = if (girl) intArrayOf(2, 1) else intArrayOf(1, 2)
        if (!genders.contentEquals(this.genders)) {
            this.genders = genders
            notifyDataSetChanged()
        }
    }

    fun getCurrentFragment() = current

    override fun getCount() = 2

    override fun getItem(position: Int): Fragment = genders[position].let { gender ->
        pages.getOrPut(gender) { createPage().apply { arguments = Bundle().apply { putInt("gender", gender) } } }
    }

    override fun getItemId(position: Int) = genders[position].toLong()

    override fun getItemPosition(obj: Any) = POSITION_NONE

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
        current = obj as Fragment
    }
}

class BookStorePagerAdapter(fragment: Fragment) : GenderPagerAdapter(fragment, ::IndexBookStoreChildFragment) {
    fun setGirl(girl: Boolean) = order(girl)
}

class ClassifyPagerAdapter(fragment: Fragment) : GenderPagerAdapter(fragment, ::ClassifyPageFragment) {
    var girl = false
        set(value) {
            field = value
            order(value)
        }
}
