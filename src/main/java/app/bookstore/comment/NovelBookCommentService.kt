/*
 * Turns each comment or user call into one NovelClient.post to a path on the novel server, with
 * the arguments as named form fields. The parsed answer reaches the callback on the main thread.
 * The private post helper takes the answer's data class from the reified type argument; that is
 * enough because none of the data types used here is generic. NovelClient leaves out any field
 * whose value is null, so optional arguments disappear from the request body.
 */
package app.bookstore.comment

import basic.net.NovelClient
import basic.net.ResponseCallback
import com.lanlatra.basic.bean.BaseResponse
import com.lanlatra.novel.modules.bookstore.bean.BookCommentReplyResult
import com.lanlatra.novel.modules.bookstore.bean.BookCommentResult
import com.lanlatra.novel.modules.bookstore.bean.BookReviewBean
import com.lanlatra.novel.sharebean.BookComment
import com.lanlatra.novel.sharebean.UserBean

/** The book comments of the novel server, one request a call, as the signed-in user. */
class NovelBookCommentService : BookCommentService {

    /**
     * T::class.java is the data class that NovelClient wraps in BaseResponse before parsing; the
     * params become form fields in the order they are given.
     */
    private inline fun <reified T> post(path: String, onResponse: ResponseCallback<BaseResponse<T>>, vararg params: Pair<String, Any?>) =
        NovelClient.post(path, mapOf(*params), T::class.java, onResponse)

    override fun loadCommentReplies(parentId: Int, offset: Int, limit: Int, onResponse: ResponseCallback<BaseResponse<BookCommentReplyResult>>) =
        post("comment/replies", onResponse, "parentId" to parentId, "offset" to offset, "limit" to limit)

    /**
     * filterHot is sent in the field named hot, as the text true or false.
     */
    override fun loadBookComments(
        bookId: Long, offset: Int, limit: Int, filter: String, filterHot: Boolean,
        onResponse: ResponseCallback<BaseResponse<BookCommentResult>>
    ) = post(
        "comment/list", onResponse, "bookId" to bookId, "offset" to offset, "limit" to limit,
        "filter" to filter, "hot" to filterHot
    )

    override fun loadBookReviews(bookId: Int, offset: Int, limit: Int, onResponse: ResponseCallback<BaseResponse<BookReviewBean>>) =
        post("comment/reviews", onResponse, "bookId" to bookId, "offset" to offset, "limit" to limit)

    override fun deleteComment(commentId: Long, bookId: Int, onResponse: ResponseCallback<BaseResponse<Void>>) =
        post("comment/delete", onResponse, "commentId" to commentId, "bookId" to bookId)

    override fun getBookComment(bookId: Int, onResponse: ResponseCallback<BaseResponse<BookComment>>) =
        post("comment/mine", onResponse, "bookId" to bookId)

    /**
     * Uses the same comment/post path as postComment; here the reply target is always sent.
     */
    override fun replyToComment(bookId: Int, commentId: Int, content: String, onResponse: ResponseCallback<BaseResponse<Void>>) =
        post("comment/post", onResponse, "bookId" to bookId, "replyTo" to commentId, "content" to content)

    /** parentId is the book commented on; commentId, when set, the comment replied to. */
    override fun postComment(parentId: Int?, commentId: Int?, content: String, onResponse: ResponseCallback<BaseResponse<Void>>) =
        post("comment/post", onResponse, "bookId" to parentId, "replyTo" to commentId, "content" to content)

    override fun removeComment(bookId: Int, onResponse: ResponseCallback<BaseResponse<Void>>) =
        post("comment/remove", onResponse, "bookId" to bookId)

    override fun likeComment(commentId: Int, bookId: Int, onResponse: ResponseCallback<BaseResponse<Void>>) =
        post("comment/like", onResponse, "commentId" to commentId, "bookId" to bookId)

    override fun unlikeComment(commentId: Int, bookId: Int, onResponse: ResponseCallback<BaseResponse<Void>>) =
        post("comment/unlike", onResponse, "commentId" to commentId, "bookId" to bookId)

    override fun reportComment(commentId: Int, bookId: Int, content: String, onResponse: ResponseCallback<BaseResponse<Void>>) =
        post("comment/report", onResponse, "commentId" to commentId, "bookId" to bookId, "content" to content)

    override fun getUserInfo(userId: Int, onResponse: ResponseCallback<BaseResponse<UserBean>>) =
        post("user/info", onResponse, "userId" to userId)

    /**
     * The score is sent as its decimal text, so 4.5 goes out as 4.5.
     */
    override fun submitBookScore(bookId: Long, content: String, score: Float, onResponse: ResponseCallback<BaseResponse<Void>>) =
        post("comment/score", onResponse, "bookId" to bookId, "content" to content, "score" to score)
}
