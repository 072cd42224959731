/*
 * Re-exports parts of basic.config under this package: WebURL as a type alias, URL helpers that
 * forward unchanged to its top-level functions, and EventCenter, whose single instance hands each
 * registration to the ReadingPrefManager singleton with a fixed false third argument.
 */
package core.app.basic.common

import basic.config.ReadingPrefManager
import basic.config.appendChannelInfo
import basic.config.appendCommonParams
import com.lanlatra.novel.sharebean.ChannelInfo

typealias WebURL = basic.config.WebURL

object UrlUtils {
    fun appendChannel(url: String, channel: ChannelInfo) = appendChannelInfo(url, channel)

    fun appendCommon(url: String) = appendCommonParams(url)
}

/** Tells listeners of each change of a model in ReadingPrefManager. */
class EventCenter private constructor() {

    fun <T> register(cls: Class<T>, listener: ReadingPrefManager.Listener<T>) {
        ReadingPrefManager.getInstance().register(cls, listener, false)
    }

    companion object {
        private val instance = EventCenter()

        fun getInstance() = instance
    }
}
