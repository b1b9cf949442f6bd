/*
 * Fixed-size value stack: updateThreadContext pushes one saved value per element, and after
 * reset() restoreThreadContext takes them back in the same order.
 */
package kotlinx.coroutines.experimental.context

import kotlin.coroutines.experimental.CoroutineContext

internal class ThreadContextState(val context: CoroutineContext, size: Int) {
    private var values: Array<Any?>
    private var top = 0

    init {
        values = arrayOfNulls(size)
    }

    fun push(value: Any?) {
        values[top++] = value
    }

    fun take(): Any? = values[top++]

    fun reset() {
        top = 0
    }
}
