/*
 * Covers what two providers return and one library-load decision. BeaconEventHandler(0).get()
 * yields a SchedulingConfig holding, for each Priority, a delay, a maximum delay and constraint
 * flags. TaggedHolder(holder, 0).get() yields a PrefStore that writes a map to a file and reads it
 * back. checkLibraryLoad is given a stub Registrar reporting a local version of 0 and a remote
 * version of 5.
 */
package app.beacon2;

import android.content.Context;
import app.support.TaggedHolder;
import libload.LibraryCheckResult;
import prefstore.PrefStore;
import priority.Priority;
import registrar.Registrar;
import scheduling.*;
import tech.galvero.sdk.location.ContextHolder;
import java.nio.file.Files;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.junit.Assert.*;

/** Transport scheduler config and the settings store factory; library-load version policy. */
@RunWith(RobolectricTestRunner.class)
public class BeaconProvidersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void transportSchedulerConfigAndStoreFactory() throws Exception {
        SchedulingConfig config = (SchedulingConfig) new BeaconEventHandler(0).get();
        PriorityConfig normal = config.values.get(Priority.DEFAULT);
        PriorityConfig low = config.values.get(Priority.VERY_LOW);
        // 86400000 is 24 × 60 × 60 × 1000, one day in milliseconds. It serves as VERY_LOW's delta
        // and as DEFAULT's maxAllowedDelay.
        assertEquals(30000L, normal.delta);
        assertEquals(1000L, config.values.get(Priority.HIGHEST).delta);
        assertEquals(86400000L, low.delta);
        assertEquals(86400000L, normal.maxAllowedDelay);
        assertTrue(normal.flags.isEmpty());
        // VERY_LOW work is constrained to an idle device, while DEFAULT carries no flags.
        assertEquals(Collections.singleton(Constraint.DEVICE_IDLE), low.flags);

        ContextHolder holder = new ContextHolder();
        holder.context = context;
        PrefStore store = (PrefStore) new TaggedHolder(holder, 0).get();
        store.write(Collections.singletonMap("session", "s1"));
        assertEquals("s1", store.read().get("session"));
        // After the backing file is corrupted, read returns an empty map instead of throwing.
        Files.write(store.file.toPath(), "{broken".getBytes());
        assertTrue(store.read().isEmpty());
    }

    /**
     * A stub Registrar that reports fixed local and remote versions whatever the context, name or
     * flag.
     */
    private static Registrar versions(int local, int remote) {
        return new Registrar() {
            public int getLocalVersion(Context context, String name) { return local; }
            public int getRemoteVersion(Context context, String name, boolean flag) { return remote; }
        };
    }

    @Test
    public void libraryLoadFallsBackToTheRemoteVersion() {
        // With local version 0 and remote version 5, the result has action 1 and uses 5 as the
        // fallback.
        LibraryCheckResult remote = new BeaconEventHandler(0).checkLibraryLoad(context, "module", versions(0, 5));
        assertEquals(1, remote.action);
        assertEquals(5, remote.fallback);
    }
}
