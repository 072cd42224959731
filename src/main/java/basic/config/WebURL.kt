/*
 * Builds addresses on the novel server and adds query parameters to URLs.
 */
package basic.config

import app.R
import basic.util.getString
import com.lanlatra.basic.bean.User
import com.lanlatra.novel.sharebean.ChannelInfo

/** Pages of the novel server, whose address is the setting R.string.novel_server. */
object WebURL {
    /**
     * Read through App.getInstance() when WebURL is first used, so that first use must come after
     * App.onCreate.
     */
    val HOST = getString(R.string.novel_server)
    val URL_ABOUT = "$HOST/web/about"
    val URL_REGISTER_AGREEMENT = "$HOST/web/agreement"
}

/**
 * Adds ? before the first parameter and & before later ones: a/b gains ?x=1, while a/b?x=1 gains
 * &y=2.
 */
private fun appendParam(url: String, param: String) = url + (if ('?' in url) "&" else "?") + param

fun appendChannelInfo(url: String, channel: ChannelInfo) = appendParam(url, "channel=${channel.channel}")

/** The parameters every request to the novel server carries: the platform and the user. */
fun appendCommonParams(url: String) = appendParam(url, "os=android&uid=${User.getInstance()?.uid ?: 0}")
