/*
 * Runs BookCommentService against the server that startServer brings up, with answer turning each
 * callback call into its response. post adds top-level comments and requires code 0 for each; list
 * fetches one page of a book's comments, newest first, as the tests show.
 */
package app

import app.bookstore.comment.BookCommentService
import basic.service.getService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Each test comments on a book of its own: the server keeps its state for the whole run. */
@RunWith(RobolectricTestRunner::class)
class CommentServiceTest {
    private val service = startServer().let { getService(BookCommentService::class.java)!! }

    private fun post(book: Int, vararg contents: String) = contents.forEach { content ->
        assertEquals(0, answer { service.postComment(book, null, content, it) }.code)
    }

    private fun list(book: Int, offset: Int = 0, limit: Int = 10, hot: Boolean = false) =
        answer { service.loadBookComments(book.toLong(), offset, limit, "", hot, it) }.data!!

    @Test
    fun commentsAndRepliesRoundTrip() {
        post(1001, "第一", "第二")
        // Posted as 第一 then 第二, they are listed as 第二, 第一.
        val (second, first) = list(1001).list
        assertEquals(listOf("第二", "第一"), listOf(second.content, first.content))
        answer { service.replyToComment(1001, first.id, "回复", it) }
        assertEquals(listOf("回复"), answer { service.loadCommentReplies(first.id, 0, 10, it) }.data!!.list.map { it.content })
        assertEquals("第二", answer { service.getBookComment(1001, it) }.data!!.content)
        // Deleting a comment also removes its replies, so their total drops to 0.
        answer { service.deleteComment(first.id.toLong(), 1001, it) }
        assertEquals(listOf("第二"), list(1001).list.map { it.content })
        assertEquals(0, answer { service.loadCommentReplies(first.id, 0, 10, it) }.data!!.total)
    }

    @Test
    fun pagesHotOrderAndLikeCounts() {
        post(1002, "甲", "乙", "丙")
        // Offset 1 and limit 1 over three comments give the middle one, while total still counts
        // all 3.
        val page = list(1002, offset = 1, limit = 1)
        assertEquals(3, page.total)
        assertEquals(listOf("乙"), page.list.map { it.content })
        // Newest first is 丙, 乙, 甲, so b is 乙 and a is 甲.
        val (_, b, a) = list(1002).list
        // Each like adds one, so 甲 reaches 2; unliking 乙 at 0 leaves it at 0. Hot order puts 甲
        // first, then the others newest first.
        answer { service.likeComment(a.id, 1002, it) }
        answer { service.likeComment(a.id, 1002, it) }
        answer { service.unlikeComment(b.id, 1002, it) }
        assertEquals(listOf("甲" to 2, "丙" to 0, "乙" to 0), list(1002, hot = true).list.map { it.content to it.likeCount })
    }

    @Test
    fun reviewsAverageTheirScores() {
        answer { service.submitBookScore(1003, "好", 4f, it) }
        answer { service.submitBookScore(1003, "很好", 5f, it) }
        val reviews = answer { service.loadBookReviews(1003, 0, 10, it) }.data!!
        // (4 + 5) / 2 gives 4.5, and reviews are also listed newest first.
        assertEquals(4.5f, reviews.score)
        assertEquals(listOf("很好", "好"), reviews.list.map { it.content })
    }

    @Test
    fun failureReachesOnResponse() {
        val response = answer { service.likeComment(999999, 1004, it) }
        assertEquals(404, response.code)
        assertEquals("no comment 999999", response.message)
    }
}
