/*
 * Sets up the process at start. It records the instance that App.getInstance() returns, starts
 * MMKV, page statistics and ARouter, adds the login route and an interceptor, and registers the
 * services other code looks up by class.
 */
package com.lanlatra.basic.app

import analytics.PageStatistics
import android.app.Application
import app.bookstore.comment.BookCommentService
import app.bookstore.comment.NovelBookCommentService
import app.route.interceptor.BookDetailInterceptor
import basic.service.registerService
import classify.ClassifyPageSelector
import classify.PageSelector
import com.alibaba.android.arouter.launcher.ARouter
import com.lanlatra.novel.modules.user.ui.OneKeyLoginActivity
import com.tencent.mmkv.MMKV

/** The program's start: sets up and joins what its pages use. */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set first, since helpers such as getString and WebURL read it and would throw before it
        // is set.
        instance = this
        MMKV.initialize(this)
        PageStatistics.init()
        ARouter.init(this)
        ARouter.getInstance().addRoute("/user/login", OneKeyLoginActivity::class.java)
        ARouter.getInstance().addInterceptor(BookDetailInterceptor())
        registerService(PageSelector::class.java, ClassifyPageSelector)
        registerService(BookCommentService::class.java, NovelBookCommentService())
    }

    companion object {
        private lateinit var instance: App

        @JvmStatic
        fun getInstance() = instance
    }
}
