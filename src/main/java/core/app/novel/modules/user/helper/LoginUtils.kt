/*
 * Stores the dialog on the activity before sign-in starts, so the activity can close it later, as
 * LoginTest expects.
 */
package core.app.novel.modules.user.helper

import com.lanlatra.novel.modules.user.ui.OneKeyLoginActivity
import core.app.novel.modules.user.helper.dialog.LoadingDialog

object LoginUtils {
    /** Signs in with the token while the activity shows its loading dialog. */
    fun loginWithToken(activity: OneKeyLoginActivity, token: String) {
        activity.loadingDialog = LoadingDialog.show(activity)
        activity.loginWithToken(token)
    }
}
