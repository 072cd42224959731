/*
 * show builds, fills, displays and returns the dialog at once; being non-cancelable, it ignores
 * the back key, so its owner must dismiss it.
 */
package core.app.novel.modules.user.helper.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar

/** A spinner over the screen while something loads. */
class LoadingDialog(activity: Activity) : Dialog(activity) {

    companion object {
        fun show(activity: Activity) = LoadingDialog(activity).apply {
            setContentView(ProgressBar(context))
            setCancelable(false)
            show()
        }
    }
}
