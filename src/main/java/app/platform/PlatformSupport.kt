package app.platform

import app.random.PlatformRandom
import app.random.Random2

/** What the random package asks of the platform: its default generator. */
object platformSupport {
    fun defaultRandom(): Random2 = PlatformRandom()
}
