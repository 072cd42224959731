/*
 * Stand-in for the app's novel server, which cannot be had: it listens on this machine at the
 * port of the app's setting, keeps users and comments in memory, and serves the books of the
 * catalog file catalog.json beside it. Every request is a POST of form parameters, answered with
 * {code, message, data} as JSON; an error is answered with its HTTP status and a plain message.
 */
package novelserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lanlatra.novel.modules.bookstore.bean.BookCommentReplyResult
import com.lanlatra.novel.modules.bookstore.bean.BookCommentResult
import com.lanlatra.novel.modules.bookstore.bean.BookReviewBean
import com.lanlatra.novel.sharebean.BookComment
import com.lanlatra.novel.sharebean.UserBean
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class NovelServer private constructor(port: Int) {

    private class Failure(val status: Int, message: String) : Exception(message)

    private val gson = Gson()
    private val catalog = javaClass.getResourceAsStream("catalog.json")!!.reader().use { reader ->
        JsonParser.parseReader(reader).asJsonArray.map { it.asJsonObject }
    }
    private val users = LinkedHashMap<String, UserBean>()
    private val comments = ArrayList<BookComment>()
    private val reports = ArrayList<Pair<Int, String>>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    init {
        server.createContext("/", ::handle)
        server.start()
    }

    private fun handle(exchange: HttpExchange) = exchange.use {
        val base = "http://" + exchange.requestHeaders.getFirst("Host")
        val path = exchange.requestURI.path
        if (path.startsWith("/img/")) {
            val image = javaClass.getResourceAsStream(path.removePrefix("/"))?.use { it.readBytes() }
            return@use if (image == null) respond(exchange, 404, path.toByteArray()) else respond(exchange, 200, image)
        }
        val params = parse(exchange.requestURI.rawQuery) + parse(exchange.requestBody.reader().readText())
        try {
            val data = synchronized(this) { route(path, params, base) }
            respond(exchange, 200, gson.toJson(mapOf("code" to 0, "message" to "ok", "data" to data)).toByteArray())
        } catch (e: Failure) {
            respond(exchange, e.status, e.message!!.toByteArray())
        } catch (e: RuntimeException) {
            respond(exchange, 400, e.toString().toByteArray())
        }
    }

    private fun respond(exchange: HttpExchange, status: Int, body: ByteArray) {
        exchange.sendResponseHeaders(status, body.size.toLong())
        exchange.responseBody.write(body)
    }

    private fun parse(form: String?) = form.orEmpty().split('&').filter { '=' in it }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
    }

    private fun Map<String, String>.int(key: String) = this[key]?.toInt() ?: throw Failure(400, "$key is missing")

    private fun <T> List<T>.page(params: Map<String, String>) = drop(params.int("offset")).take(params.int("limit"))

    private fun comment(params: Map<String, String>, key: String = "commentId") =
        params.int(key).let { id -> comments.firstOrNull { it.id == id } ?: throw Failure(404, "no comment $id") }

    /** Newest first, the order of every list of comments. */
    private fun List<BookComment>.newest() = sortedByDescending { it.id }

    /** The user's own comments on the book, replies left out. */
    private fun mine(bookId: Long?, uid: Int) = comments.filter { it.bookId == bookId && it.userId == uid && it.parentId == 0 }

    private fun add(params: Map<String, String>, parentId: Int, score: Float?) {
        comments += BookComment(
            (comments.maxOfOrNull { it.id } ?: 0) + 1, params.int("bookId").toLong(), parentId,
            params["uid"]?.toInt() ?: 0, params["content"].orEmpty(), 0, score, System.currentTimeMillis()
        )
    }

    private fun route(path: String, params: Map<String, String>, base: String): Any? {
        val uid = params["uid"]?.toInt() ?: 0
        val bookId = params["bookId"]?.toLong()
        return when (path) {
            "/books" -> catalog.filter { book ->
                params.int("gender").let { it == 0 || it == book["gender"].asInt } &&
                    params["type"].orEmpty().let { type -> type.isEmpty() || book["types"].asJsonArray.any { it.asString == type } }
            }.page(params).map { book ->
                book.deepCopy().apply { addProperty("cover", base + "/" + get("cover").asString) }
            }
            "/user/login" -> {
                val token = params["token"].orEmpty().ifEmpty { throw Failure(401, "no token") }
                val user = users.getOrPut(token) {
                    UserBean(users.size + 1, "读者${users.size + 1}", "$base/img/avatar.png")
                }
                mapOf("id" to user.uid, "userInfo" to user)
            }
            "/user/info" -> params.int("userId").let { id ->
                users.values.firstOrNull { it.uid == id } ?: throw Failure(404, "no user $id")
            }
            "/comment/post" -> {
                val replyTo = params["replyTo"]?.let { comment(params, "replyTo") }
                add(params, replyTo?.let { if (it.parentId == 0) it.id else it.parentId } ?: 0, null)
                null
            }
            "/comment/score" -> {
                add(params, 0, params["score"]!!.toFloat())
                null
            }
            "/comment/list" -> {
                val list = comments.filter {
                    it.bookId == bookId && it.parentId == 0 && params["filter"].orEmpty() in it.content
                }.newest().let { list -> if (params["hot"] == "true") list.sortedByDescending { it.likeCount } else list }
                BookCommentResult(list.size, list.page(params))
            }
            "/comment/replies" -> {
                val list = comments.filter { it.parentId == params.int("parentId") }.newest()
                BookCommentReplyResult(list.size, list.page(params))
            }
            "/comment/reviews" -> {
                val list = comments.filter { it.bookId == bookId && it.score != null }.newest()
                val score = if (list.isEmpty()) 0f else list.map { it.score!! }.average().toFloat()
                BookReviewBean(score, list.size, list.page(params))
            }
            "/comment/mine" -> mine(bookId, uid).newest().firstOrNull()
                ?: throw Failure(404, "no comment of user $uid on book $bookId")
            "/comment/remove" -> {
                val mine = mine(bookId, uid).map { it.id }
                comments.removeAll { it.id in mine || it.parentId in mine }
                null
            }
            "/comment/delete" -> {
                val id = comment(params).id
                comments.removeAll { it.id == id || it.parentId == id }
                null
            }
            "/comment/like" -> {
                comment(params).likeCount++
                null
            }
            "/comment/unlike" -> {
                comment(params).run { likeCount = maxOf(0, likeCount - 1) }
                null
            }
            "/comment/report" -> {
                reports += comment(params).id to params["content"].orEmpty()
                null
            }
            else -> throw Failure(404, "no path $path")
        }
    }

    companion object {
        private var running: NovelServer? = null

        /** Starts the server on this port of this machine, once. */
        @Synchronized
        fun start(port: Int) = running ?: NovelServer(port).also { running = it }
    }
}
