/*
 * Declares the asynchronous comment, reply, review, like, report, user-lookup and score operations
 * for books. No method returns a value: each hands its outcome to the supplied ResponseCallback,
 * wrapped in a BaseResponse.
 */
package app.bookstore.comment

import basic.net.ResponseCallback
import com.lanlatra.basic.bean.BaseResponse
import com.lanlatra.novel.modules.bookstore.bean.BookCommentReplyResult
import com.lanlatra.novel.modules.bookstore.bean.BookCommentResult
import com.lanlatra.novel.modules.bookstore.bean.BookReviewBean
import com.lanlatra.novel.sharebean.BookComment
import com.lanlatra.novel.sharebean.UserBean

interface BookCommentService {

    /**
     * Pages through the replies under one parent comment; offset and limit select the slice.
     */
    fun loadCommentReplies(
        parentId: Int,
        offset: Int,
        limit: Int,
        onResponse: ResponseCallback<BaseResponse<BookCommentReplyResult>>
    )

    /**
     * The bookId is a Long here and in submitBookScore, but an Int in the other methods, so
     * callers must convert between the two.
     */
    fun loadBookComments(
        bookId: Long, offset: Int, limit: Int, filter: String, filterHot: Boolean,
        onResponse: ResponseCallback<BaseResponse<BookCommentResult>>
    )

    fun loadBookReviews(
        bookId: Int, offset: Int, limit: Int, onResponse: ResponseCallback<BaseResponse<BookReviewBean>>
    )

    fun deleteComment(commentId: Long, bookId: Int, onResponse: ResponseCallback<BaseResponse<Void>>)

    fun getBookComment(bookId: Int, onResponse: ResponseCallback<BaseResponse<BookComment>>)

    fun replyToComment(
        bookId: Int, commentId: Int, content: String, onResponse: ResponseCallback<BaseResponse<Void>>
    )

    /**
     * Both ids are nullable, so callers may omit either one.
     */
    fun postComment(
        parentId: Int?, commentId: Int?, content: String, onResponse: ResponseCallback<BaseResponse<Void>>
    )

    /**
     * Takes only a book id, whereas deleteComment identifies the comment and its book.
     */
    fun removeComment(bookId: Int, onResponse: ResponseCallback<BaseResponse<Void>>)

    fun likeComment(commentId: Int, bookId: Int, onResponse: ResponseCallback<BaseResponse<Void>>)

    /**
     * Mirrors likeComment with the same id pair.
     */
    fun unlikeComment(commentId: Int, bookId: Int, onResponse: ResponseCallback<BaseResponse<Void>>)

    fun reportComment(commentId: Int, bookId: Int, content: String, onResponse: ResponseCallback<BaseResponse<Void>>)

    fun getUserInfo(userId: Int, onResponse: ResponseCallback<BaseResponse<UserBean>>)

    /**
     * The score is sent as a Float together with the text content.
     */
    fun submitBookScore(
        bookId: Long, content: String, score: Float, onResponse: ResponseCallback<BaseResponse<Void>>
    )

}
