/*
 * Wraps the skin.support.core manager. It registers itself there once, when first used, and passes
 * the name of each applied skin to its listeners.
 */
package app.skin

import android.content.Context
import skin.support.core.Skin
import skin.support.core.Skinnable
import skin.support.core.SkinManager as CoreSkinManager

interface SkinChangeListener {
    fun onSkinChanged(skin: String)
}

/** The current skin of skin.support.core by name, told to listeners on each change. */
object SkinManager : Skinnable {

    private val listeners = ArrayList<SkinChangeListener>()

    init {
        CoreSkinManager.getInstance().register(this, false)
    }

    fun current() = CoreSkinManager.getInstance().currentSkin.name

    fun change(name: String) = CoreSkinManager.getInstance().setSkin(name)

    fun register(context: Context?, listener: SkinChangeListener) {
        listeners.add(listener)
    }

    fun unregister(context: Context?, listener: SkinChangeListener) {
        listeners.remove(listener)
    }

    /**
     * Iterates over a copy, so a listener may unregister itself while it is being told.
     */
    override fun applySkin(skin: Skin) = listeners.toList().forEach { it.onSkinChanged(skin.name) }
}
