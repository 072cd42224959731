/*
 * Lets code outside the classify tab choose a page's book type through the PageSelector service.
 * The classify page reloads its books whenever the type changes while its view exists.
 */
package classify

import androidx.fragment.app.Fragment
import app.bookstore.adapter.BookClassifyAdapter
import app.index.bookstore.IndexBookStoreChildFragment

/** Selects a book type on a page of the classify tab. */
interface PageSelector {
    fun select(page: Fragment, bookType: String)
}

object ClassifyPageSelector : PageSelector {
    override fun select(page: Fragment, bookType: String) {
        (page as ClassifyPageFragment).bookType = bookType
    }
}

/** A page of the classify tab: the books of its gender and selected type. */
class ClassifyPageFragment : IndexBookStoreChildFragment(BookClassifyAdapter()) {

    override var bookType = ""
        set(value) {
            field = value
            if (view != null) {
                loadBooks()
            }
        }
}
