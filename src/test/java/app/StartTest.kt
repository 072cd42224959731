/*
 * Launches the main screen against the local book server, waits until the list holds its books and
 * the first cover has its image, then checks for six items and a selected book-store tab. It then
 * saves the drawn window as a PNG.
 */
package app

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The start: App, then MainActivity on its book-store tab; writes target/screenshot.png. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun startsOnBookStoreTab() {
        val activity = launch()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(6, list.adapter!!.itemCount)
        assertTrue(activity.findViewById<View>(R.id.tab_bookstore).isSelected)
        // Without this wait the screenshot could show the first cover before its bitmap is set.
        idleUntil { list.getChildAt(0).findViewById<ImageView>(R.id.iv_cover).drawable is BitmapDrawable }
        val bitmap = drawn(activity.window.decorView)
        File("target/screenshot.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
