/*
 * Holds a fragment and passes context, click and delayed-post calls on to it; subclasses wire up
 * the fragment's views in bind.
 */
package basic.mvp

import android.content.Context
import android.view.View
import basic.ui.BaseFragment

/** Joins a fragment's views to what they do; bind() runs once the views exist. */
abstract class BasePresenter<V : BaseFragment>(private val view: V) {

    abstract fun bind()

    fun getView(): V = view

    fun requireContext(): Context = view.requireContext()

    fun setOnClickListener(id: Int, listener: View.OnClickListener) = view.setOnClickListener(id, listener)

    fun postDelayed(runnable: Runnable, delayMillis: Long) {
        // requireView throws if the fragment has no view yet, so this works only once the view
        // exists.
        view.requireView().postDelayed(runnable, delayMillis)
    }
}
