package viewbind

import android.view.View
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty

/** Finds the view with this id in the fragment's current view, each time it is read. */
fun <V : View> bindView(id: Int) = ReadOnlyProperty<Fragment, V> { fragment, _ ->
    fragment.requireView().findViewById(id)
}
