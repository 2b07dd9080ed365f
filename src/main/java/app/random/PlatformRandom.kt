package app.random

import java.util.Random

internal class PlatformRandom : AbstractRandom() {

    /**
     * Each read of random asks implStorage for the instance to use.
     */
    private val implStorage = ImplStorage()

    override val random: Random
            get() = implStorage.get()
}
