/*
 * Builds the personal page: an account header, the unread notification text, a night mode switch
 * and entries that each open a route. onViewCreated syncs the night switch with SkinManager,
 * registers for skin changes and sets the click listeners. It also writes the stored gender back
 * as a ReadingPref, registers on RxBus and observes ReaderInfo and User, so refreshUser and
 * updateReadTime run on changes. setUnreadCount and refreshUser share unreadCount, so a header
 * redraw keeps the last count. The reading preference screen is opened with request code 100, and
 * the gender it returns is stored through setGender.
 */
package app.index.bookstore

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.R
import app.skin.SkinChangeListener
import app.skin.SkinManager
import basic.config.ReadingPrefManager
import basic.config.WebURL
import basic.config.appendChannelInfo
import basic.config.appendCommonParams
import basic.drawable.RoundedDrawable
import basic.ui.BaseFragment
import basic.util.getDrawableCompat
import basic.util.getStatusBarHeight
import basic.util.loadImage
import basic.util.startLogin
import basic.util.topPadding
import basic.util.updateReadTime
import com.alibaba.android.arouter.launcher.ARouter
import com.hwangjr.rxbus.RxBus
import com.lanlatra.basic.bean.User
import com.lanlatra.basic.global.observe
import com.lanlatra.basic.util.register
import com.lanlatra.basic.widget.SimpleTextView
import com.lanlatra.basic.widget.SwitchButton
import com.lanlatra.novel.sharebean.ChannelInfo
import com.lanlatra.novel.sharebean.ReaderInfo
import com.lanlatra.novel.sharebean.ReadingPref
import viewbind.bindView
import basic.R as BasicR

class IndexMeFragment : BaseFragment(R.layout.fragment_index_me_new), View.OnClickListener,
    SkinChangeListener {

    val headImage: ImageView by bindView(R.id.iv_head_image)

    private val nickname: TextView by bindView(R.id.tv_nickname)

    private val userId: TextView by bindView(R.id.tv_user_id)

    private val nightSwitch: SwitchButton by bindView(R.id.switch_night_mode)


    private val space: View by bindView(R.id.space)


    private val titleBar: FrameLayout by bindView(R.id.fl_titlebar)

    /**
     * On KitKat and later, both the spacer and the title bar get the status bar height as top
     * padding, so the header is laid out below the status bar.
     */
    override fun onInitView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val padding = getStatusBarHeight(context)
            space.topPadding = padding
            titleBar.topPadding = padding
        }
    }

    override fun onViewCreated() {
        // Starts checked only when the current skin is night; skin changes made elsewhere arrive
        // through onSkinChanged.
        nightSwitch.isChecked = "night" == SkinManager.current()
        nightSwitch.setOnCheckedChangeListener(NightModeListener)
        SkinManager.register(context, this)
        setOnClickListener(R.id.sp_userinfo, this)
        setOnClickListener(R.id.iv_read_pref, this)
        setOnClickListener(R.id.iv_notify, this)
        setOnClickListener(R.id.iv_history, this)
        setOnClickListener(R.id.tv_my_comment, this)
        setOnClickListener(R.id.tv_download, this)
        setOnClickListener(R.id.tv_findbook, this)
        setOnClickListener(R.id.tv_change_skin, this)
        setOnClickListener(R.id.tv_help, this)
        setOnClickListener(R.id.tv_about, this)
        setOnClickListener(R.id.ib_setting, this)
        // Stores a ReadingPref with the saved gender, or with 0 when no preference is saved.
        setGender(ReadingPrefManager.getInstance().get(ReadingPref::class.java)?.gender ?: 0)
        register(RxBus.get(), this)

        observe(this, ReaderInfo::class.java, readerInfoListener)

        observe(this, User::class.java, userListener)
    }

    /**
     * The last count given to setUnreadCount; null until the first call.
     */
    private var unreadCount: Int? = null

    @SuppressLint("SetTextI18n")
    private fun refreshUser() {
        // Logged out, the header shows the prompt texts and the blank default avatar, with bg1
        // selected. Logged in, it shows the uid and nickname and loads the avatar with the default
        // image as placeholder. The image is cleared first so the previous avatar is not shown
        // while the new one loads.
        val user = User.getInstance()
        if (user == null) {
            userId.text = "登录查看更多有趣的内容"
            nickname.text = "立即登录"
            headImage.setImageDrawable(
                RoundedDrawable(
                    requireContext().getDrawableCompat(BasicR.drawable.ic_default_head_img_blank)
                )
            )
            bg1.isSelected = true
        } else {
            userId.text = "ID:${user.uid}"
            nickname.text = user.userInfo.nickname
            headImage.setImageDrawable(null)
            headImage.loadImage(user.userInfo.avatar) {
                placeholder(
                    RoundedDrawable(
                        requireContext().getDrawableCompat(BasicR.drawable.ic_default_head_img_blank)
                    )
                )
            }
            bg1.isSelected = false
        }

        // Redraws the notification text with the last known count, or 0 before any count has
        // arrived, whatever isDefaultDisplay returns.
        setUnreadCount(unreadCount ?: 0, true)
    }

    private val userListener = object : ReadingPrefManager.Listener<User> {
        override fun onChanged(model: User?) = refreshUser()
    }

    /**
     * The count is always saved, but the text changes only when show is true. Example: 3 formats
     * unread_with_num with 3, while 0 or less shows the no-notification text.
     */
    public fun setUnreadCount(count: Int, show: Boolean = isDefaultDisplay()) {
        unreadCount = count
        if (show) {
            if (count > 0) {
                notifyNum.text = requireContext().getString(R.string.unread_with_num, count)
            } else {
                notifyNum.text = "暂无消息通知"
            }
        }
    }

    private val notifyNum: SimpleTextView by bindView(R.id.tv_notify_num)

    private val bg1: View by bindView(R.id.bg_1)

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with SkinManager.register in onViewCreated.
        SkinManager.unregister(context, this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.sp_userinfo -> {
                if (User.isLogin()) {
                    ARouter.getInstance().build("/user/info").navigation(requireContext())
                } else {
                    ARouter.getInstance().build("/user/login").navigation(requireContext())
                }
            }
            R.id.iv_read_pref -> {
                // Started through the activity with request code 100, the code that
                // onActivityResult checks for.
                ARouter.getInstance().build("/user/reading_pref")
                    .navigation(requireActivity(), 100)
            }
            R.id.tv_download -> {
                ARouter.getInstance().build("/bookshelf/book_download_manger").navigation(requireContext())
            }
            R.id.iv_history -> {
                ARouter.getInstance().build("/bookshelf/book_read_history").navigation(requireContext())
            }
            R.id.tv_help -> {
                ARouter.getInstance().build("/user/help").navigation(requireContext())
            }
            R.id.tv_findbook -> {
                ARouter.getInstance().build("/search/add_findbook").navigation(requireContext())
            }
            R.id.iv_notify -> {
                ARouter.getInstance().build("/user/message_center").navigation(requireContext())
            }
            R.id.tv_my_comment -> {
                if (User.isLogin()) {
                    // Logged-in users open their own reviews by user id; others go to login
                    // instead.
                    ARouter.getInstance().build("/comment/book_review")
                        .withInt("user_id", User.getInstance().userId)
                        .navigation(requireContext())
                } else {
                    requireContext().startLogin()
                }
            }
            R.id.tv_change_skin -> {
                ARouter.getInstance().build("/common/skin").navigation(requireContext())
            }
            R.id.tv_about -> {
                // The about page URL gets channel info appended first and the common params after
                // it, then opens through the webbrowser route.
                ARouter.getInstance().build("/webbrowser/main")
                    .withString(
                        "url",
                        appendCommonParams(appendChannelInfo(WebURL.URL_ABOUT, ChannelInfo.getInstance()))
                    )
                    .navigation(requireContext())
            }
            R.id.ib_setting -> {
                ARouter.getInstance().build("/common/setting").navigation(requireContext())
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful result for request 100 changes the gender; missing data or a missing
        // extra stores 0.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            setGender(data?.getIntExtra("gender", 0) ?: 0)
        }
    }

    /**
     * Passes on the read time at each ReaderInfo change, or 0 when the model is null.
     */
    private val readerInfoListener = ReadingPrefManager.Listener<ReaderInfo> { model ->
        updateReadTime(model?.readTime ?: 0L)
    }

    /**
     * Replaces the stored ReadingPref with one that holds only this gender. The book store
     * presenters register as listeners for this type.
     */
    private fun setGender(gender: Int) {
        ReadingPrefManager.getInstance().set(ReadingPref::class.java, ReadingPref(gender))
    }

    /**
     * Keeps the switch in step with skin changes made elsewhere; it is checked only for night.
     */
    override fun onSkinChanged(skin: String) {
        nightSwitch.isChecked = skin == "night"
    }

}
