/*
 * Keeps three tab fragments in one container; all are added and hidden at start, and tapping a tab
 * shows one at a time. Only select changes the shown page, the tab highlight and current. current
 * lets a second tap on the book-store tab refresh the page instead of selecting it again.
 */
package com.lanlatra.novel.modules.index.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.R
import app.index.bookstore.IndexBookStoreClassifyFragment
import app.index.bookstore.IndexBookStoreFragment
import app.index.bookstore.IndexMeFragment

/** The launcher screen: the book-store, classify and me tabs. */
class MainActivity : FragmentActivity() {

    private val bookStore = IndexBookStoreFragment()
    private val classify = IndexBookStoreClassifyFragment()
    private val me = IndexMeFragment()
    private val pages = listOf(bookStore, classify, me)
    private val tabs = listOf(R.id.tab_bookstore, R.id.tab_classify, R.id.tab_me)
    private var current = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        supportFragmentManager.beginTransaction().apply {
            // commitNow adds the fragments before select(0) runs, so the show and hide calls there
            // act on attached fragments.
            pages.forEach { add(R.id.fl_content, it).hide(it) }
        }.commitNow()
        tabs.forEachIndexed { index, id ->
            findViewById<View>(id).setOnClickListener {
                // Tapping the book-store tab while it is already shown reloads it instead of
                // selecting it again.
                if (index == 0 && current == 0) {
                    bookStore.refreshIfVisible()
                } else {
                    select(index)
                }
            }
        }
        select(0)
    }

    private fun select(index: Int) {
        supportFragmentManager.beginTransaction().apply {
            pages.forEachIndexed { i, page -> if (i == index) show(page) else hide(page) }
        }.commitNow()
        tabs.forEachIndexed { i, id -> findViewById<View>(id).isSelected = i == index }
        current = index
    }

    /** Shows the classify tab at the page of this gender (1 boys, 2 girl) and book type. */
    fun switchToClassify(gender: Int, bookType: String) {
        select(1)
        // The tab is shown first, then asked to open the page of that gender and type.
        classify.selectPage(gender, bookType)
    }

    /** The me tab asks for results through this activity: request 100 is its reading preference. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        me.onActivityResult(requestCode, resultCode, data)
    }
}
