/*
 * A LoginActivity bound to LoginPresenter. On create, it locks portrait orientation except on API
 * 26, hides the main login container, and sets the presenter's result callback. A non-null result
 * goes to LoginUtils without its first six characters. A null result shows the loading dialog and
 * finishes. Login and logout events on RxBus finish the activity once a user is logged in.
 */
package com.lanlatra.novel.modules.user.ui

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.alibaba.android.arouter.launcher.ARouter
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.lanlatra.basic.bean.User
import com.lanlatra.basic.util.registerWithLifecycle
import com.lanlatra.novel.sharebean.ChannelInfo
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import core.app.basic.common.UrlUtils
import core.app.basic.common.WebURL
import core.app.basic.ui.BindPresenter
import core.app.basic.ui.ImmersiveHelper
import core.app.novel.account.R
import core.app.novel.modules.user.helper.LoginUtils
import core.app.novel.modules.user.helper.dialog.LoadingDialog
import core.app.novel.modules.user.presenter.LoginPresenter

@BindPresenter(LoginPresenter::class)
class OneKeyLoginActivity: LoginActivity() {

    companion object {
        /**
         * Evaluated once, when the companion is first used. The register agreement URL gets
         * channel parameters first, then common parameters.
         */
        val AGREEMENT_URL: String = UrlUtils.appendCommon(
            UrlUtils.appendChannel(WebURL.URL_REGISTER_AGREEMENT, ChannelInfo.getInstance())
        )
    }

    var tokenListener: TokenResultListener? = null
    var backupTokenListener: TokenResultListener? = null
    var authHelper: PhoneNumberAuthHelper? = null
    var loadingDialog: LoadingDialog? = null

    var token: String? = null
    var oneKeyEnabled: Boolean = true

    /**
     * A null token falls back to fallbackToSmsLogin. Any other token goes to the presenter's
     * login.
     */
    fun loginWithToken(token: String?) {
        if (token == null) {
            fallbackToSmsLogin()
        } else {
            presenter.login(token)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_login

    /**
     * Shows the loading dialog for this activity.
     */
    fun fallbackToSmsLogin() {
        LoadingDialog.show(this)
    }

    fun openAgreementPage() {
        ARouter.getInstance().build("/webbrowser/main")
            .withString("url", AGREEMENT_URL)
            .navigation(getContext())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setting a fixed orientation is skipped on API 26. On other versions, any exception it
        // throws is swallowed, and the activity keeps its default orientation.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            try {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } catch (e: Throwable) {
            }
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        val fl_container: View = findViewById(R.id.fl_login_main)
        fl_container.visibility = View.GONE
        // For example, a 10-character result hands its last 4 characters to LoginUtils.
        presenter.onResult = {
            if (it != null) {
                // strip the fixed-length prefix before handing the token on
                LoginUtils.loginWithToken(this, it.substring(6))
            } else {
                fallbackToSmsLogin()
                finish()
            }
        }

        // Registration is tied to this activity's lifecycle, and it is what delivers the
        // @Subscribe events below.
        RxBus.get().registerWithLifecycle(this)
        ImmersiveHelper.setup(this)
    }

    /**
     * Runs on either tag. It finishes only if a user is logged in, and hides loadingDialog if one
     * is held.
     */
    @Subscribe(tags = [Tag("login"), Tag("logout")])
    fun onLoginStatusChange(str: String) {
        if (User.isLogin()) {
            loadingDialog?.hide()
            finish()
        }
    }

    override fun initView() {
    }
    /**
     * Returns a fixed page name instead of one derived from the class.
     */
    override fun getPageName(): String {
        return "OneKeyLoginActivity"
    }
}
