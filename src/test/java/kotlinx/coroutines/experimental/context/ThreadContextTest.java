/*
 * Checks that building a coroutine context element from a thread-local and updating the thread
 * context sets that thread-local to the element's value, and that restoring with the state the
 * update returned puts back the value set before. It does this first for one element and then for
 * a context holding elements on both thread-locals.
 */
package kotlinx.coroutines.experimental.context;

import static org.junit.Assert.assertEquals;

import kotlin.coroutines.experimental.CoroutineContext;
import kotlinx.coroutines.experimental.ThreadContextElementKt;

import org.junit.Test;

/** The copied context helpers set each thread-local element's value and put the old ones back. */
public class ThreadContextTest {

    private static final ThreadLocal<String> FIRST = new ThreadLocal<>();
    private static final ThreadLocal<String> SECOND = new ThreadLocal<>();

    @Test
    public void updateThenRestoreOneAndSeveralElements() {
        // These starting values are what each restore must bring back, so they differ from the
        // element values x and y.
        FIRST.set("a");
        SECOND.set("b");
        CoroutineContext one = ThreadContextElementKt.asContextElement(FIRST, "x");
        Object state = ThreadContextKt.updateThreadContext(one);
        assertEquals("x", FIRST.get());
        ThreadContextKt.restoreThreadContext(one, state);
        assertEquals("a", FIRST.get());

        CoroutineContext both = one.plus(ThreadContextElementKt.asContextElement(SECOND, "y"));
        // A fresh state is taken for the two-element context, because each restore is handed the
        // state from its own update.
        state = ThreadContextKt.updateThreadContext(both);
        assertEquals("x" + "y", FIRST.get() + SECOND.get());
        ThreadContextKt.restoreThreadContext(both, state);
        assertEquals("a" + "b", FIRST.get() + SECOND.get());
    }
}
