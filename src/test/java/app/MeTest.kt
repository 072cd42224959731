/*
 * Checks the me tab of MainActivity: the signed-out and signed-in views, the unread count, the
 * night switch, where its entries lead, and how it handles the reading preference and reader info.
 * Changes go through ReadingPrefManager.set or SkinManager.change, and the tab must follow them
 * with no further calls.
 */
package app

import android.app.Activity
import android.app.ListActivity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.Switch
import android.widget.TextView
import app.index.bookstore.IndexBookStoreFragment
import app.index.bookstore.IndexMeFragment
import app.skin.SkinManager
import basic.config.ReadingPrefManager
import basic.config.WebURL
import basic.drawable.RoundedDrawable
import com.google.gson.Gson
import com.lanlatra.basic.bean.User
import com.lanlatra.novel.modules.index.ui.MainActivity
import com.lanlatra.novel.modules.user.ui.OneKeyLoginActivity
import com.lanlatra.novel.sharebean.ReaderInfo
import com.lanlatra.novel.sharebean.ReadingPref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MeTest {
    private lateinit var activity: MainActivity
    private lateinit var me: IndexMeFragment

    private fun view(id: Int) = activity.findViewById<View>(id)

    private fun text(id: Int) = (view(id) as TextView).text.toString()

    /**
     * Stores a User parsed from JSON, id 7, with a nickname and an avatar on WebURL.HOST, which
     * the tab must show at once.
     */
    private fun signIn() = ReadingPrefManager.getInstance().set(
        User::class.java,
        Gson().fromJson("""{"id":7,"userInfo":{"nickname":"读者7","avatar":"${WebURL.HOST}/img/avatar.png"}}""", User::class.java)
    )

    @Before
    fun setUp() {
        activity = launch()
        me = activity.tab(2)
    }

    private fun assertSignedOut() {
        assertEquals("登录查看更多有趣的内容", text(R.id.tv_user_id))
        assertEquals("立即登录", text(R.id.tv_nickname))
        assertTrue(me.headImage.drawable is RoundedDrawable)
        // bg_1 is selected while signed out, and not after signIn.
        assertTrue(view(R.id.bg_1).isSelected)
    }

    @Test
    fun signingInAndOutRefreshesTheUser() {
        assertSignedOut()
        signIn()
        assertEquals("ID:7", text(R.id.tv_user_id))
        assertEquals("读者7", text(R.id.tv_nickname))
        assertFalse(view(R.id.bg_1).isSelected)
        // The test waits for the avatar until a BitmapDrawable replaces the round placeholder.
        idleUntil { me.headImage.drawable is BitmapDrawable }
        // Setting a null User signs out and restores every signed-out view.
        ReadingPrefManager.getInstance().set(User::class.java, null)
        assertSignedOut()
    }

    @Test
    fun unreadCountShowsAndRefreshUserShowsTheLastOne() {
        me.setUnreadCount(3)
        assertEquals("3条未读消息", text(R.id.tv_notify_num))
        me.setUnreadCount(0)
        assertEquals("暂无消息通知", text(R.id.tv_notify_num))
        // false stores 5 without showing it; the next user refresh, caused here by signIn, shows
        // the stored 5.
        me.setUnreadCount(5, false)
        assertEquals("暂无消息通知", text(R.id.tv_notify_num))
        signIn()
        assertEquals("5条未读消息", text(R.id.tv_notify_num))
    }

    @Test
    fun nightSwitchChangesTheSkinAndFollowsIt() {
        val nightSwitch = view(R.id.switch_night_mode) as Switch
        // The switch's parent is a view whose background follows the skin.
        val shelf = nightSwitch.parent as View
        nightSwitch.performClick()
        assertEquals("night", SkinManager.current())
        assertEquals(activity.getColor(R.color.colorNightBackground), (shelf.background as ColorDrawable).color)
        // A skin change made elsewhere unchecks the switch and repaints the background.
        SkinManager.change("day")
        assertFalse(nightSwitch.isChecked)
        assertEquals(activity.getColor(R.color.colorMainBackground), (shelf.background as ColorDrawable).color)
    }

    @Test
    fun clicksNavigateBySignInState() {
        view(R.id.sp_userinfo).performClick()
        assertEquals(OneKeyLoginActivity::class.java.name, started(activity).component!!.className)
        // While signed out, both the user entry and my comments lead to sign-in.
        view(R.id.tv_my_comment).performClick()
        assertEquals(OneKeyLoginActivity::class.java.name, started(activity).component!!.className)
        route("/webbrowser/main")
        view(R.id.tv_about).performClick()
        // While signed out, the about URL carries uid=0.
        assertEquals("${WebURL.URL_ABOUT}?channel=official&os=android&uid=0", started(activity).getStringExtra("url"))
        route("/user/info", ListActivity::class.java)
        signIn()
        // Once signed in, the user entry opens /user/info instead.
        view(R.id.sp_userinfo).performClick()
        assertEquals(ListActivity::class.java.name, started(activity).component!!.className)
    }

    @Test
    fun readingPreferenceResultSetsTheGenderForTheStore() {
        route("/user/reading_pref")
        view(R.id.iv_read_pref).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        // The reading preference page is started for a result, with request code 100.
        assertEquals(100, request.requestCode)
        // Returning gender 2 stores it as the ReadingPref and turns the bookstore's label to 女生.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("gender", 2))
        assertEquals(2, ReadingPrefManager.getInstance().get(ReadingPref::class.java)!!.gender)
        assertEquals("女生", activity.tab<IndexBookStoreFragment>(0).genderSwitch.text)
    }

    @Test
    fun readerInfoShowsTheReadingTime() {
        // 180000 ms is 3 minutes.
        ReadingPrefManager.getInstance().set(ReaderInfo::class.java, ReaderInfo(180000))
        assertEquals("已阅读3分钟", text(R.id.tv_read_time))
    }
}
