/*
 * Sends each request on one of two worker threads and posts the parsed answer back through a
 * main-thread Handler, so callbacks can touch views. The URL is the server host, then the path,
 * then the common parameters. The body holds the params, form-encoded.
 */
package basic.net

import android.os.Handler
import android.os.Looper
import basic.config.WebURL
import basic.config.appendCommonParams
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lanlatra.basic.bean.BaseResponse
import java.io.IOException
import java.lang.reflect.Type
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Executors

/** Requests to the novel server, one POST each, answered on the main thread. */
object NovelClient {
    private val gson = Gson()
    private val executor = Executors.newFixedThreadPool(2)
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Posts the params that are not null, with the common ones, to path. The answer's data is of
     * dataType; a failure answers with the HTTP status and the server's message, or -1 when the
     * server cannot be reached.
     */
    fun <T> post(path: String, params: Map<String, Any?>, dataType: Type, onResponse: ResponseCallback<BaseResponse<T>>) {
        executor.execute {
            val response: BaseResponse<T> = try {
                val connection = URL(appendCommonParams("${WebURL.HOST}/$path")).openConnection() as HttpURLConnection
                // Asking for output makes HttpURLConnection send a POST.
                connection.doOutput = true
                connection.outputStream.use { out ->
                    out.write(params.entries.filter { it.value != null }
                        .joinToString("&") { it.key + "=" + URLEncoder.encode(it.value.toString(), "UTF-8") }
                        .toByteArray())
                }
                if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                    connection.inputStream.reader().use {
                        // The answer type is built at run time as BaseResponse of dataType, so
                        // Gson knows what data holds.
                        gson.fromJson(it, TypeToken.getParameterized(BaseResponse::class.java, dataType).type)
                    }
                } else {
                    // The error body, when there is one, becomes the message.
                    BaseResponse(connection.responseCode, connection.errorStream?.reader()?.use { it.readText() })
                }
            } catch (e: IOException) {
                BaseResponse(-1, e.toString())
            }
            mainHandler.post { onResponse.onResponse(response) }
        }
    }
}
