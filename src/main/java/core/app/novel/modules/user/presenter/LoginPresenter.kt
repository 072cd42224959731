/*
 * Links the one-key sign-in SDK and the novel server: making the presenter starts the token
 * request, the SDK answers through the TokenResultListener methods into onResult, and login trades
 * a token for a User. Because the request starts in init, a result that arrives before onResult is
 * reassigned goes to the empty default and is lost.
 */
package core.app.novel.modules.user.presenter

import android.widget.Toast
import basic.config.ReadingPrefManager
import basic.net.NovelClient
import com.hwangjr.rxbus.RxBus
import com.lanlatra.basic.bean.User
import com.lanlatra.novel.modules.user.ui.LoginActivity
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener

/**
 * Asks the one-key sign-in SDK for a token as soon as it is made, and gives the result to
 * onResult: the token, or null when the SDK failed.
 */
class LoginPresenter(private val activity: LoginActivity) : TokenResultListener {

    var onResult: (String?) -> Unit = {}

    init {
        PhoneNumberAuthHelper.getInstance(activity, this).getLoginToken(activity, 5000)
    }

    override fun onTokenSuccess(ret: String) = onResult(ret)

    /**
     * The SDK's failure text is dropped, so onResult sees only null.
     */
    override fun onTokenFailed(ret: String) = onResult(null)

    /** Signs in at the novel server with the token; the user is set and "login" posted. */
    fun login(token: String) {
        NovelClient.post<User>("user/login", mapOf("token" to token), User::class.java) {
            val user = it.data
            // A response with no data counts as failure and shows the server's message.
            if (user == null) {
                Toast.makeText(activity, it.message, Toast.LENGTH_SHORT).show()
            } else {
                ReadingPrefManager.getInstance().set(User::class.java, user)
                RxBus.get().post("login", "login")
            }
        }
    }
}
