/*
 * Reads JVM system properties, returning null instead of throwing when a SecurityManager denies
 * access.
 */
@file:JvmName("SystemProperties")

package kotlinx.coroutines.experimental.context

private val parallelism = Runtime.getRuntime().availableProcessors()

fun getSystemProperty(propertyName: String): String? =
    try {
        System.getProperty(propertyName)
    } catch (e: SecurityException) {
        null
    }
