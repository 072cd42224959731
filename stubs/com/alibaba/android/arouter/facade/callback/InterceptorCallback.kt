/* Stand-in for ARouter's InterceptorCallback: an interceptor lets the navigation go on. */
package com.alibaba.android.arouter.facade.callback

import com.alibaba.android.arouter.facade.Postcard

/**
 * Lacks ARouter's onInterrupt, so no interceptor can stop a navigation.
 */
interface InterceptorCallback {
    fun onContinue(postcard: Postcard)
}
