/*
 * Keeps one app-wide current skin and pushes each change to registered views. registerSkin adds a
 * view to a weak map and may paint its background at once. setSkin then repaints those backgrounds
 * and calls applySkin on each live entry. Colours are resolved once, when the singleton is first
 * made.
 */
package skin.support.core

import android.view.View
import app.R
import com.lanlatra.basic.app.App
import core.app.basic.util.getColor
import java.util.WeakHashMap

/** A skin by name, with its colours: 0 the background, 1 the foreground. */
class Skin(val name: String, private val colors: IntArray) {
    fun getColor(index: Int) = colors[index]
}

interface Skinnable {
    fun applySkin(skin: Skin)
}

/** The current skin, "night" or the day skin, and what follows it. */
class SkinManager private constructor() {

    private val skins = listOf(
        skin("day", R.color.colorMainBackground, R.color.colorMainForeground),
        skin("night", R.color.colorNightBackground, R.color.colorNightForeground)
    )

    var currentSkin = skins[0]
        private set

    /** Each one held weakly, with whether its background follows the skin too. */
    private val skinnables = WeakHashMap<Skinnable, Boolean>()

    private fun skin(name: String, background: Int, foreground: Int) =
        Skin(name, intArrayOf(getColor(App.getInstance(), background), getColor(App.getInstance(), foreground)))

    fun register(skinnable: Skinnable, autoBackground: Boolean) {
        skinnables[skinnable] = autoBackground
        if (autoBackground) {
            (skinnable as View).setBackgroundColor(currentSkin.getColor(0))
        }
    }

    /** Makes the skin of this name current and applies it; an unknown name is the day skin. */
    fun setSkin(name: String) {
        val skin = skins.firstOrNull { it.name == name } ?: skins[0]
        // The same skin again, including an unknown name while the day skin is current, changes
        // nothing.
        if (skin == currentSkin) {
            return
        }
        currentSkin = skin
        // Iterates over a copy, so an applySkin that registers or drops entries can't break the
        // loop.
        for ((skinnable, autoBackground) in skinnables.entries.toList()) {
            if (autoBackground) {
                (skinnable as View).setBackgroundColor(skin.getColor(0))
            }
            skinnable.applySkin(skin)
        }
    }

    companion object {
        private val instance = SkinManager()

        fun getInstance() = instance
    }
}

fun <V> V.registerSkin(autoBackground: Boolean) where V : View, V : Skinnable =
    SkinManager.getInstance().register(this, autoBackground)
