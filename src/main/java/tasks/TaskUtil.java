/*
 * Exposes a session store's executor as a scope; launch hands work to whatever executor it is
 * given.
 */
package tasks;

import java.util.concurrent.Executor;
import store.SessionStore;

/** Runs work in a store's scope. */
public final class TaskUtil {
    private TaskUtil() {
    }

    public static Executor scopeOf(SessionStore store) {
        return store.executor;
    }

    public static void launch(Executor scope, Runnable work) {
        scope.execute(work);
    }
}
