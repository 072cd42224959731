/*
 * Passes a switch's checked state to SkinManager.change; because it is an object, one instance
 * serves every switch it is set on.
 */
package app.index.bookstore

import android.widget.CompoundButton
import app.skin.SkinManager

/** The night switch: on for the night skin, off for the day skin. */
object NightModeListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) =
        SkinManager.change(if (isChecked) "night" else "day")
}
