package analytics

import android.app.Activity
import com.lanlatra.basic.app.App
import com.lanlatra.basic.bean.User
import com.tendcloud.tenddata.TCAgent
import core.app.basic.common.EventCenter

object PageStatistics {

    /**
     * Caches one name per Activity class, so the annotation is read only once per class.
     */
    private val pageNames = HashMap<Class<*>, String>()
    private var userId: String? = null

    private fun Activity.pageName(): String {
        val cls = javaClass
        var pageName = pageNames[javaClass]
        if (pageName == null) {
            // Uses the @PageName value. If it is missing or empty, the simple class name is used
            // instead.
            pageName = javaClass.getAnnotation(PageName::class.java)?.pageName
            if (pageName.isNullOrEmpty()) {
                pageName = cls.simpleName
            }
            pageNames[cls] = pageName
        }
        return pageName
    }

    fun init() {
        // Read at startup and read again on every User event from EventCenter.
        userId = User.getCurrentUser()?.id?.toString()
        val appContext = App.getInstance()
        TCAgent.init(appContext, "YOUR_TALKINGDATA_APP_ID", "normal")
        TCAgent.setReportUncaughtExceptions(true)

        EventCenter.getInstance().register(User::class.java) {
            userId = User.getCurrentUser()?.id?.toString()
        }
        appContext.registerActivityLifecycleCallbacks(PageLifecycleCallbacks())
    }
}
