/*
 * Wraps loadBooks as a Runnable, so a reload can be posted to a view or handler.
 */
package app.index.bookstore

/** Reloads a page's books; the page ends its spinner once they are shown. */
class RefreshRunnable(private val child: IndexBookStoreChildFragment) : Runnable {
    override fun run() = child.loadBooks()
}
