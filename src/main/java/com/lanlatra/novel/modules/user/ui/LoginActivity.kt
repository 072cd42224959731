/*
 * Gives sign-in screens a fixed start-up order: set the subclass's layout, build the presenter,
 * then call initView, so initView may already use presenter.
 */
package com.lanlatra.novel.modules.user.ui

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import core.app.basic.ui.BindPresenter
import core.app.novel.modules.user.presenter.LoginPresenter

/** A sign-in screen: shows its layout, and makes the presenter that @BindPresenter names. */
abstract class LoginActivity : FragmentActivity() {

    lateinit var presenter: LoginPresenter

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun getPageName(): String

    fun getContext(): Context = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // The class actually made must carry @BindPresenter itself, naming a class with a public
        // constructor that takes a LoginActivity; making a LoginPresenter this way starts its
        // token request.
        presenter = javaClass.getAnnotation(BindPresenter::class.java)!!.value.java
            .getConstructor(LoginActivity::class.java).newInstance(this) as LoginPresenter
        initView()
    }
}
