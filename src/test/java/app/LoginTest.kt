/*
 * Follows the one-key sign-in from the me tab to the server and back.
 * PhoneNumberAuthHelper.phoneNumber decides the SDK's answer. When it is set, the screen hides its
 * main layout, signs in and finishes with the user shown on the me tab. When it is null, the
 * screen finishes with no user.
 */
package app

import android.view.View
import android.widget.TextView
import basic.config.WebURL
import com.lanlatra.basic.bean.User
import com.lanlatra.novel.modules.user.ui.OneKeyLoginActivity
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import core.app.novel.modules.user.helper.dialog.LoadingDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val main = launch()

    /** Opens the sign-in from the me tab, as a signed-out user does. */
    private fun openLogin(): OneKeyLoginActivity {
        main.findViewById<View>(R.id.sp_userinfo).performClick()
        // Starts the sign-in screen from the Intent the me tab sent, because Robolectric records
        // starts without performing them.
        return Robolectric.buildActivity(OneKeyLoginActivity::class.java, started(main)).setup().get()
    }

    @After
    fun tearDown() {
        // phoneNumber is shared across tests, so each test leaves it null.
        PhoneNumberAuthHelper.phoneNumber = null
    }

    @Test
    fun oneKeyTokenSignsInAndCloses() {
        PhoneNumberAuthHelper.phoneNumber = "13800000000"
        val login = openLogin()
        assertEquals(View.GONE, login.findViewById<View>(R.id.fl_login_main).visibility)
        idleUntil { login.isFinishing }
        assertEquals("ID:${User.getInstance().uid}", main.findViewById<TextView>(R.id.tv_user_id).text)
        assertFalse(login.loadingDialog!!.isShowing)
    }

    @Test
    fun withoutTokenItFallsBackAndCloses() {
        val login = openLogin()
        idleUntil { login.isFinishing }
        // The fallback still showed a LoadingDialog but stored no user.
        assertTrue(ShadowDialog.getLatestDialog() is LoadingDialog)
        assertNull(User.getInstance())
    }

    @Test
    fun agreementOpensItsPage() {
        route("/webbrowser/main")
        val login = openLogin()
        login.openAgreementPage()
        val url = started(login).getStringExtra("url")!!
        // The agreement URL gains the default channel official and os=android.
        assertTrue(url.startsWith("${WebURL.URL_REGISTER_AGREEMENT}?channel=official&os=android"))
    }
}
