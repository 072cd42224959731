/*
 * Holds one model per class in a single shared instance, keyed by the exact class passed in. It
 * calls that class's listeners whenever set replaces or clears the model.
 */
package basic.config

/**
 * The current model of each class (ReadingPref, User, ReaderInfo, ...), and who listens to its
 * changes.
 */
class ReadingPrefManager private constructor() {

    fun interface Listener<T> {
        fun onChanged(model: T?)
    }

    private val models = HashMap<Class<*>, Any>()
    private val listeners = HashMap<Class<*>, MutableList<Listener<*>>>()

    fun <T> get(cls: Class<T>): T? = cls.cast(models[cls])

    /** Sets the current model, null to clear it, and tells each listener of its class. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> set(cls: Class<T>, model: T?) {
        if (model == null) models.remove(cls) else models[cls] = model
        // A copy is iterated, so listeners may register or unregister while being told; a listener
        // added twice is called twice.
        listeners[cls]?.toList()?.forEach { (it as Listener<T>).onChanged(model) }
    }

    fun <T> register(cls: Class<T>, listener: Listener<T>, notifyNow: Boolean) {
        listeners.getOrPut(cls) { ArrayList() }.add(listener)
        if (notifyNow) {
            // Hands the current model to the new listener at once, or null when none is set.
            listener.onChanged(get(cls))
        }
    }

    fun <T> unregister(cls: Class<T>, listener: Listener<T>) {
        listeners[cls]?.remove(listener)
    }

    companion object {
        private val instance = ReadingPrefManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
