package app.random

import java.util.Random

/** A [Random2] that takes its bits from a java.util.Random. */
internal abstract class AbstractRandom : Random2() {
    abstract val random: Random

    override fun nextBits(): Int = random.nextInt()
}
