/*
 * A process-wide map from a class to its one service; a lookup must use the class the service was
 * registered under, or it gets null.
 */
package basic.service

private val services = HashMap<Class<*>, Any>()

/** Called by the program's start for each service it hands out. */
fun <T : Any> registerService(cls: Class<T>, service: T) {
    services[cls] = service
}

fun <T> getService(cls: Class<T>): T? = cls.cast(services[cls])
