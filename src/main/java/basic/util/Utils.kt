/*
 * App-wide helpers: lazy values, resource and status-bar lookups, padding, a small image loader,
 * the login route and the reading-time label. The image loader decodes on two worker threads and
 * sets the bitmap on the main thread. It tags the view with its URL, so only the newest load is
 * shown.
 */
package basic.util

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import basic.R
import com.alibaba.android.arouter.launcher.ARouter
import com.lanlatra.basic.app.App
import java.io.IOException
import java.net.URL
import java.util.concurrent.Executors

/** lazy for what only the main thread reads. */
fun <T> lazyInit(initializer: () -> T) = lazy(LazyThreadSafetyMode.NONE, initializer)

fun getStatusBarHeight(context: Context?): Int {
    // Uses the application's resources when no context is given; if the dimension is missing, the
    // result is 0.
    val resources = (context ?: App.getInstance()).resources
    val id = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (id > 0) resources.getDimensionPixelSize(id) else 0
}

var View.topPadding: Int
    get() = paddingTop
    set(value) = setPadding(paddingLeft, value, paddingRight, paddingBottom)

fun getString(resId: Int): String = App.getInstance().getString(resId)

fun Context.getDrawableCompat(id: Int): Drawable = ContextCompat.getDrawable(this, id)!!

/** Options of one image load. */
class ImageOptions {
    var placeholder: Drawable? = null
        private set

    fun placeholder(drawable: Drawable) {
        placeholder = drawable
    }
}

private val imageExecutor = Executors.newFixedThreadPool(2)
private val mainHandler = Handler(Looper.getMainLooper())

/** Shows the placeholder, then the image at url once it has loaded, unless another load came since. */
fun ImageView.loadImage(url: String?, options: ImageOptions.() -> Unit) {
    setImageDrawable(ImageOptions().apply(options).placeholder)
    // The tag is set even for an empty url, so any earlier load still pending for this view
    // discards its result.
    setTag(R.id.image_url, url)
    if (url.isNullOrEmpty()) {
        return
    }
    imageExecutor.execute {
        val bitmap = try {
            // A failed download, or a stream that does not decode, leaves bitmap null, and the
            // placeholder stays.
            URL(url).openStream().use(BitmapFactory::decodeStream)
        } catch (e: IOException) {
            null
        }
        mainHandler.post {
            if (bitmap != null && getTag(R.id.image_url) == url) {
                setImageBitmap(bitmap)
            }
        }
    }
}

fun Context.startLogin() {
    ARouter.getInstance().build("/user/login").navigation(this)
}

/** Shows the reading time, given in milliseconds, in minutes on the page's tv_read_time. */
fun Fragment.updateReadTime(readTime: Long) {
    // Shows whole minutes, rounded down: 150000 ms shows 2.
    view?.findViewById<TextView>(R.id.tv_read_time)?.text = getString(R.string.read_time, readTime / 60000)
}
