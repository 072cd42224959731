/*
 * Reports page start and end events for every Activity to TalkingData, naming each page once per
 * Activity class. init() must run before any page is reported. It reads the current user's id,
 * starts the agent with uncaught-exception reporting, and re-reads the id whenever EventCenter
 * delivers a User event. It then registers lifecycle callbacks on the application. On each resume
 * and pause, those callbacks look up the page name through the per-class cache.
 */
package analytics

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.lanlatra.basic.app.App
import com.lanlatra.basic.bean.User
import com.tendcloud.tenddata.TCAgent
import core.app.basic.common.EventCenter

object PageStatistics {

    private val pageNames = HashMap<Class<*>, String>()
    private var userId: String? = null

    /**
     * Uses the PageName annotation's value, or the simple class name if the annotation is absent
     * or its value is empty. The result is stored in pageNames, so reflection runs only once per
     * Activity class.
     */
    private fun Activity.pageName(): String {
        var pageName = pageNames[javaClass]
        if (pageName == null) {
            pageName = javaClass.getAnnotation(PageName::class.java)?.pageName
            if (pageName.isNullOrEmpty()) {
                pageName = javaClass.simpleName
            }
            pageNames[javaClass] = pageName
        }
        return pageName
    }

    fun init() {
        userId = User.getCurrentUser()?.id?.toString()
        val appContext = App.getInstance()
        TCAgent.init(appContext, "YOUR_TALKINGDATA_APP_ID", "normal")
        TCAgent.setReportUncaughtExceptions(true)

        EventCenter.getInstance().register(User::class.java) {
            userId = User.getCurrentUser()?.id?.toString()
        }
        // Registered last, so page events only start after the agent has been initialized.
        appContext.registerActivityLifecycleCallbacks(PageLifecycleCallbacks())
    }

    /** Reports each Activity's page start on resume and its end on pause. */
    class PageLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) = TCAgent.onPageStart(activity, activity.pageName())

        override fun onActivityPaused(activity: Activity) = TCAgent.onPageEnd(activity, activity.pageName())

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

        override fun onActivityStarted(activity: Activity) = Unit

        override fun onActivityStopped(activity: Activity) = Unit

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

        override fun onActivityDestroyed(activity: Activity) = Unit
    }
}
