/*
 * Acts as an ARouter interceptor. For the book detail route, it seeds an MMKV-backed snapshot
 * store with a NovelDetail copied from the SimpleNovelBean in the route extras. The copy is
 * written only when no snapshot exists or the bean has a newer update time. Every route, matched
 * or not, continues without interruption.
 */
package app.route.interceptor

import android.content.Context
import app.basic.util.MmkvStores
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.lanlatra.novel.sharebean.NovelDetail
import com.lanlatra.novel.sharebean.SimpleNovelBean
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mmkv.MMKV

class BookDetailInterceptor : IInterceptor {

    override fun init(context: Context) = Unit

    override fun process(postcard: Postcard, callback: InterceptorCallback) {
        if (postcard.path == "/bookstore/book_detail") {
            val bundle = postcard.extras
            // Bundle.getLong yields 0 when the key is absent, so a missing id reads and writes the
            // key "0".
            val bookId = bundle.getLong("book_id").toString()
            val mmkv = MMKV.mmkvWithID("novel_detail_snapshot_v4")
            val snapshotStore = MmkvStores.create(mmkv, 100)
            val novelDetail = snapshotStore.getObject(bookId, NovelDetail::class.java)

            var simpleBook: SimpleNovelBean? = null
            if (bundle.containsKey("book_detail")) {
                try {
                    simpleBook = bundle.getParcelable<SimpleNovelBean>("book_detail")
                    // Removing the extra means the destination does not receive it under this key.
                    bundle.remove("book_detail")
                } catch (t: Throwable) {
                    // If reading the parcelable throws, the failure is reported and simpleBook
                    // stays null, so no snapshot is written.
                    CrashReport.postCatchedException(t)
                }
            }

            if (simpleBook != null) {
                // A stored updateTime of 100 against a passed 200 overwrites the snapshot. Equal
                // times keep the stored one.
                if (novelDetail == null || novelDetail.getUpdateTime() < simpleBook.getUpdateTime()) {
                    val newDetail = NovelDetail()
                    newDetail.setBookId(simpleBook.getBookId())
                    newDetail.setBookName(simpleBook.getBookName())
                    newDetail.setAuthor(simpleBook.getAuthor())
                    newDetail.setCover(simpleBook.getCover())
                    newDetail.setCategoryName(simpleBook.getCategoryName())
                    newDetail.setIntro(simpleBook.getIntro())
                    newDetail.setWordCount(simpleBook.getWordCount())
                    newDetail.setStatus(simpleBook.getStatus())
                    newDetail.setChapterCount(simpleBook.getChapterCount())
                    newDetail.setLastChapterName(simpleBook.getLastChapterName())
                    newDetail.setScore(simpleBook.getScore())
                    newDetail.setTags(simpleBook.getTags())
                    newDetail.setUpdateTime(simpleBook.getUpdateTime())
                    newDetail.setReadCount(simpleBook.getReadCount())
                    newDetail.setCategoryId(simpleBook.getCategoryId())
                    newDetail.setLastChapterId(simpleBook.getLastChapterId())
                    // Flags this snapshot as built from the summary bean rather than full detail
                    // data.
                    newDetail.setFromSimpleBean(true)
                    // The snapshot is keyed by the route's book_id, not by the id inside the bean.
                    snapshotStore.putObject(bookId, newDetail)
                }
            }

            callback.onContinue(postcard)
        } else {
            callback.onContinue(postcard)
        }
    }
}
