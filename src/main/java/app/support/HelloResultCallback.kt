package app.support

/** Receives the result of a [HelloFetchTask]. */
interface HelloResultCallback<T> {
    fun onResult(result: T)
}
