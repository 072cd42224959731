/*
 * Checks single widgets and page reports without the main screen. Each widget is hosted by a plain
 * Activity, then drawn into a bitmap and sampled at chosen pixels, or measured. Page start and end
 * are read back from the log.
 */
package app

import analytics.PageName
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.widget.LinearLayout
import app.category.shadow.CategoryBottomDrawable
import app.skin.SkinManager
import com.lanlatra.novel.modules.index.widget.BookshelfClipLinearLayout
import com.lanlatra.novel.modules.index.widget.HeatItemLinearLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class WidgetsTest {
    /**
     * The annotation's value is the page name that the page reports use.
     */
    @PageName("named")
    class NamedActivity : Activity()

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun pagesReportStartAndEndByTheirNames() {
        Robolectric.buildActivity(NamedActivity::class.java).setup().pause()
        val logs = ShadowLog.getLogsForTag("TCAgent").map { it.msg }
        /**
         * The first entry comes from the plain Activity field, which is set up before each test
         * and reported by its class name.
         */
        assertEquals(listOf("onPageStart Activity", "onPageStart named", "onPageEnd named"), logs.filter { "Page" in it })
    }

    @Test
    fun categoryBottomDrawsItsShapeScaledToItsBounds() {
        val drawable = CategoryBottomDrawable()
        assertEquals(231 to 162, drawable.intrinsicWidth to drawable.intrinsicHeight)
        // The bitmap is twice the intrinsic size, so the shape is scaled by 2 and its right edge
        // at mid-height falls between x 450 and x 458.
        val bitmap = Bitmap.createBitmap(462, 324, Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, 462, 324)
        drawable.draw(Canvas(bitmap))
        assertEquals(Color.WHITE, bitmap.getPixel(450, 162))
        assertNotEquals(Color.WHITE, bitmap.getPixel(458, 162))
    }

    @Test
    fun bookshelfPaintsItsCutCornerInTheSkinColour() {
        val shelf = BookshelfClipLinearLayout(activity).apply { layout(0, 0, 300, 300) }
        assertEquals(activity.getColor(R.color.colorMainForeground), drawn(shelf).getPixel(2, 2))
        assertEquals(activity.getColor(R.color.colorMainBackground), drawn(shelf).getPixel(150, 150))
        // The skin setting holds across tests, so the last line puts day back.
        SkinManager.change("night")
        assertEquals(activity.getColor(R.color.colorNightForeground), drawn(shelf).getPixel(2, 2))
        SkinManager.change("day")
    }

    @Test
    fun heatItemTakesAQuarterOfTheScreenLessItsParentsPadding() {
        val item = HeatItemLinearLayout(activity)
        // measure(0, 0) passes unspecified specs. With 16 px of padding on each side, a 320 px
        // wide screen would give (320 - 32) / 4 = 72.
        LinearLayout(activity).apply { setPadding(16, 0, 16, 0); addView(item) }.measure(0, 0)
        assertEquals((activity.resources.displayMetrics.widthPixels - 32) / 4, item.measuredWidth)
    }
}
