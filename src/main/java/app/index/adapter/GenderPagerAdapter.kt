/*
 * Holds two pages of one kind, one per gender; each is made once and gets its gender in its
 * arguments under the key gender. girlFirst decides which gender sits at each position, and
 * flipping it only reorders the pages. Because the item id is the gender, the fragment manager
 * finds the same fragment at its new position, and POSITION_NONE makes the pager place both pages
 * again after notifyDataSetChanged. setPrimaryItem records the page being shown, and
 * getCurrentFragment returns it.
 */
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

    private val pages = HashMap<Int, Fragment>()
    private var current: Fragment? = null

    /** Whether the girl page comes first. */
    protected var girlFirst = false
        set(value) {
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    /**
     * With girlFirst false, positions 0 and 1 give genders 1 and 2; with girlFirst true, they give
     * 2 and 1.
     */
    private fun gender(position: Int) = if (girlFirst) 2 - position else position + 1

    fun getCurrentFragment() = current

    override fun getCount() = 2

    override fun getItem(position: Int): Fragment = gender(position).let { gender ->
        pages.getOrPut(gender) { createPage().apply { arguments = Bundle().apply { putInt("gender", gender) } } }
    }

    override fun getItemId(position: Int) = gender(position).toLong()

    override fun getItemPosition(obj: Any) = POSITION_NONE

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
        current = obj as Fragment
    }
}

class BookStorePagerAdapter(fragment: Fragment) : GenderPagerAdapter(fragment, ::IndexBookStoreChildFragment) {
    fun setGirl(girl: Boolean) {
        girlFirst = girl
    }
}

class ClassifyPagerAdapter(fragment: Fragment) : GenderPagerAdapter(fragment, ::ClassifyPageFragment) {
    var girl
        get() = girlFirst
        set(value) {
            girlFirst = value
        }
}
