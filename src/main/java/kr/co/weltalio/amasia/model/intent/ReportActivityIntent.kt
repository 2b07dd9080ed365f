/*
 * Holds a single reportTo string and is Serializable, so it can travel in an Intent extra.
 */
package kr.co.weltalio.amasia.model.intent

import java.io.Serializable

class ReportActivityIntent(val reportTo: String): Serializable
