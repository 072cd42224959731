package g.a.w.b

/** Takes one value: the answer to a request. */
fun interface n_2<T> {
    fun onResponse(value: T)
}
