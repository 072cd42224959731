/*
 * Stand-in for ARouter, whose route table is made by a build step this build cannot run: the
 * program's start registers its routes and interceptors here. A navigation runs the interceptors
 * in order, then starts the Activity registered for the path, or logs that there is none.
 */
package com.alibaba.android.arouter.launcher

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor

class ARouter private constructor() {

    private val routes = HashMap<String, Class<out Activity>>()
    private val interceptors = ArrayList<IInterceptor>()
    private lateinit var context: Context

    fun addRoute(path: String, activity: Class<out Activity>) {
        routes[path] = activity
    }

    fun addInterceptor(interceptor: IInterceptor) {
        interceptor.init(context)
        interceptors.add(interceptor)
    }

    fun build(path: String) = Postcard(path)

    /** Hands the postcard to the interceptor at index, the Activity after the last one. */
    internal fun navigation(postcard: Postcard, context: Context, requestCode: Int, index: Int = 0) {
        if (index == interceptors.size) {
            start(postcard, context, requestCode)
            return
        }
        // Interceptors run one after another on the calling thread with no timeout, unlike
        // ARouter, which runs them on its own thread pool.
        interceptors[index].process(postcard, object : InterceptorCallback {
            override fun onContinue(postcard: Postcard) =
                navigation(postcard, context, requestCode, index + 1)
        })
    }

    private fun start(postcard: Postcard, context: Context, requestCode: Int) {
        val activity = routes[postcard.path]
        if (activity == null) {
            Log.w("ARouter", "There is no route matched the path [${postcard.path}]")
            return
        }
        val intent = Intent(context, activity).putExtras(postcard.extras)
        if (requestCode >= 0) {
            (context as Activity).startActivityForResult(intent, requestCode)
        } else {
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    companion object {
        private val instance = ARouter()

        @JvmStatic
        fun init(context: Context) {
            instance.context = context
        }

        /**
         * Gives the instance even before init is called, where ARouter throws an InitException.
         */
        @JvmStatic
        fun getInstance() = instance
    }
}
