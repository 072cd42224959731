/*
 * Holds the annotation that LoginActivity reads by reflection in onCreate, which Kotlin's default
 * retention keeps until run time, and a window helper for activities.
 */
package core.app.basic.ui

import android.app.Activity
import android.graphics.Color
import android.view.View
import kotlin.reflect.KClass

/** The presenter class an activity makes for itself; it takes the activity. */
@Target(AnnotationTarget.CLASS)
annotation class BindPresenter(val value: KClass<*>)

object ImmersiveHelper {
    /** Lays the activity's content under a transparent status bar. */
    fun setup(activity: Activity) {
        activity.window.statusBarColor = Color.TRANSPARENT
        activity.window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }
}
