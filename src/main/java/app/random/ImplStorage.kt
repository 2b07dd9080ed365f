package app.random

import java.util.Random

/** Keeps one java.util.Random for each thread. */
internal class ImplStorage : ThreadLocal<Random>() {
    override fun initialValue(): Random = Random()
}
