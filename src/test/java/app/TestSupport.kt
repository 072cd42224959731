/*
 * Holds helpers the Robolectric tests share. launch starts the local server and clears the stored
 * user and reading preference before building MainActivity, and idleUntil and answer turn the main
 * looper until results arrive. The rest draw views, register routes, read started Intents and make
 * sample books.
 */
package app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import basic.config.ReadingPrefManager
import basic.config.WebURL
import basic.net.ResponseCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.lanlatra.basic.bean.BaseResponse
import com.lanlatra.basic.bean.User
import com.lanlatra.novel.modules.index.ui.MainActivity
import com.lanlatra.novel.sharebean.ReadingPref
import com.lanlatra.novel.sharebean.SimpleNovelBean
import novelserver.NovelServer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.URI

fun startServer() = NovelServer.start(URI(WebURL.HOST).port)

/** Runs the main looper until the condition holds, for answers from other threads. */
fun idleUntil(condition: () -> Boolean) {
    // A condition that never holds fails after ten seconds through check's IllegalStateException,
    // so the test stops instead of hanging.
    val end = System.currentTimeMillis() + 10000
    while (true) {
        // Main-thread work posted in the meantime runs before each check of the condition.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}

/** The answer that a call gives its callback. */
fun <T> answer(call: (ResponseCallback<BaseResponse<T>>) -> Unit): BaseResponse<T> {
    var response: BaseResponse<T>? = null
    // The callback only stores the answer, and idleUntil waits until it is there.
    call { response = it }
    idleUntil { response != null }
    return response!!
}

/** Opens MainActivity as the program's start does, signed out and with no reading preference. */
fun launch(): MainActivity {
    startServer()
    ReadingPrefManager.getInstance().set(User::class.java, null)
    ReadingPrefManager.getInstance().set(ReadingPref::class.java, null)
    // setup takes the Activity through create, start, resume and visible, so its views exist when
    // this returns.
    return Robolectric.buildActivity(MainActivity::class.java).setup().get()
}

@Suppress("UNCHECKED_CAST")
fun <T> MainActivity.tab(index: Int) = supportFragmentManager.fragments[index] as T

/** What the view shows, drawn into a bitmap of its size. */
fun drawn(view: View): Bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also {
    // createBitmap throws for a zero width or height, so the view must be laid out before it is
    // drawn.
    view.draw(Canvas(it))
}

fun route(path: String, activity: Class<out Activity> = Activity::class.java) =
    ARouter.getInstance().addRoute(path, activity)

/** The Activity the last navigation started. */
fun started(from: Activity): Intent = shadowOf(from).nextStartedActivity

/**
 * Book i gets id i, wordCount 12345 times i and status i % 2, so book 3 has 37035 words and status
 * 1.
 */
fun books(count: Int) = (1..count).map { i ->
    SimpleNovelBean().apply {
        bookId = i.toLong()
        bookName = "书$i"
        author = "作者$i"
        categoryName = "玄幻"
        intro = "简介$i"
        wordCount = 12345 * i
        status = i % 2
        score = 9.5f
        updateTime = 100
    }
}
