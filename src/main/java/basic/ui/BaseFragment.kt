/*
 * Seals the framework's onViewCreated, so subclasses override the hooks without arguments instead,
 * and offers click wiring by view id.
 */
package basic.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

/**
 * A fragment showing the layout it is given; onInitView and then onViewCreated run once its view
 * exists.
 */
open class BaseFragment(layoutId: Int) : Fragment(layoutId) {

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        onInitView()
        onViewCreated()
    }

    open fun onInitView() {}

    open fun onViewCreated() {}

    /** Whether what the fragment shows can be shown now: its view exists. */
    fun isDefaultDisplay() = view != null

    fun setOnClickListener(id: Int, listener: View.OnClickListener) {
        // Needs the view; before the view exists, requireView throws.
        requireView().findViewById<View>(id).setOnClickListener(listener)
    }
}
