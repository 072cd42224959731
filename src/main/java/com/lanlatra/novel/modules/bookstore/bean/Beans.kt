package com.lanlatra.novel.modules.bookstore.bean

import com.lanlatra.novel.sharebean.BookComment

/** One page of a book's comments, with the count of all that match. */
class BookCommentResult(val total: Int = 0, val list: List<BookComment> = emptyList())

/** One page of a comment's replies, with the count of all of them. */
class BookCommentReplyResult(val total: Int = 0, val list: List<BookComment> = emptyList())

/** One page of a book's reviews, with their count and average score. */
class BookReviewBean(val score: Float = 0f, val total: Int = 0, val list: List<BookComment> = emptyList())
