/*
 * Plain data holders whose properties all have defaults, so each can be built with no arguments or
 * only some, as ReadingPref(2) and ReaderInfo(180000) are in the tests.
 */
package com.lanlatra.novel.sharebean

/** The reader's preferred books: gender 1 is boys, 2 is girl. */
class ReadingPref(var gender: Int = 0)

/** What the reader has read so far; readTime in milliseconds. */
class ReaderInfo(var readTime: Long = 0)

/** The channel this build was published through. */
class ChannelInfo(val channel: String = "official") {
    /**
     * Every getInstance call returns this one instance, whose channel stays the default official.
     */
    companion object {
        private val instance = ChannelInfo()

        @JvmStatic
        fun getInstance() = instance
    }
}

class UserBean(var uid: Int = 0, var nickname: String? = null, var avatar: String? = null)

/** A comment on a book, a reply when parentId is set, a review when score is set. */
class BookComment(
    var id: Int = 0,
    var bookId: Long = 0,
    var parentId: Int = 0,
    var userId: Int = 0,
    var content: String = "",
    var likeCount: Int = 0,
    var score: Float? = null,
    var createTime: Long = 0
)
