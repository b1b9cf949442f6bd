package kotlinx.coroutines.experimental.context

import kotlin.coroutines.experimental.CoroutineContext
import kotlinx.coroutines.experimental.ThreadContextElement

private val zeroSymbol = Symbol("ZERO") // symbol that represents no elements

private val countFunction: (Any?, CoroutineContext.Element) -> Any? = { count: Any?, element: CoroutineContext.Element ->
    when {
        element !is ThreadContextElement<*> -> count
        // Parsed as (count as? Int ?: 1) == 0. For the first matching element the count stays as
        // that element; the second turns it into 2 and later ones add 1. So the result is 0, one
        // element, or an Int of at least 2.
        count as? Int ?: 1 == 0 -> element // single element => optimize
        else -> (count as? Int ?: 1) + 1
    }
}

private val findElementFunction: (ThreadContextElement<Any?>?, CoroutineContext.Element) -> ThreadContextElement<Any?>? =
    { found, element -> found ?: (element as? ThreadContextElement<Any?>) }

private val updateFunction: (ThreadContextState, CoroutineContext.Element) -> ThreadContextState =
    { state, element ->
        if (element is ThreadContextElement<*>) {
            (element as ThreadContextElement<Any?>).also {
                state.push(it.updateThreadContext(state.context))
            }
        }
        state
    }

private val restoreFunction: (ThreadContextState, CoroutineContext.Element) -> ThreadContextState =
    { state, element ->
        if (element is ThreadContextElement<*>) {
            (element as ThreadContextElement<Any?>).restoreThreadContext(state.context, state.take())
        }
        state
    }

/**
 * Updates the thread state for every [ThreadContextElement] of [context]. The result is [zeroSymbol] when there
 * is no such element, the saved value of a single element, or a [ThreadContextState] holding the values of several
 * elements; it is passed to [restoreThreadContext] later.
 */
internal fun updateThreadContext(context: CoroutineContext): Any? {
    val count = context.fold(0, countFunction)
    return when {
        // No thread context elements, so nothing is saved or restored.
        count == 0 -> zeroSymbol

        // Several elements: the state collects one saved value per element, in fold order.
        count is Int -> context.fold(ThreadContextState(context, count), updateFunction)
        else -> (count as ThreadContextElement<Any?>).updateThreadContext(context)
    }
}

/**
 * Restores the thread state saved by [updateThreadContext] for the elements of [context].
 */
internal fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    when {
        oldState === zeroSymbol -> {
            // do nothing
        }
        oldState is ThreadContextState -> {
            oldState.reset()
            // reset() first, so take() starts at the first saved value and matches each element
            // with the value its own update returned.
            context.fold(oldState, restoreFunction)
        }
        else -> {
            (context.fold(null, findElementFunction) as ThreadContextElement<Any?>).restoreThreadContext(context, oldState)
        }
    }
}
