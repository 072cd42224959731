/*
 * NovelClient calls it once per request, on the main thread.
 */
package basic.net

/** Takes one value: the answer to a request. */
fun interface ResponseCallback<T> {
    fun onResponse(value: T)
}
