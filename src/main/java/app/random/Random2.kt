package app.random

import app.platform.platformSupport
import java.io.Serializable

/**
 * A source of random bits.
 *
 * @see Random2.Default
 */
abstract class Random2 {


    /**
     * Returns the next random bits.
     */
    abstract fun nextBits(): Int

    /**
     * The default instance of [Random2]; delegates to the platform's default generator.
     */
    companion object Default: Random2(), Serializable {
        /**
         * Chosen once, when Default is initialized.
         */
        private val defaultRandom: Random2 = platformSupport.defaultRandom()

        override fun nextBits(): Int = defaultRandom.nextBits()

        /**
         * Writes SerializedDefault instead; its readResolve returns the existing Default, so
         * deserializing never makes a second instance.
         */
        private fun writeReplace(): Any = SerializedDefault

        private object SerializedDefault: Serializable {
            @Suppress("unused")
            private fun readResolve(): Any = Random2

            private const val serialVersionUID: Long = 0L
        }
    }
}
