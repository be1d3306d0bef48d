package store;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** The sessions data store; its work runs on its own executor. */
public final class SessionStore {
    public final Executor executor = Executors.newSingleThreadExecutor();
}
