/*
 * Covers three measurement helpers. The first is a session tracker driven by activity timestamps
 * that logs session-start events and updates stored prefs. The second is a consent holder that
 * renders per-type sources as a digit string, and the third is a flag lookup scoped by package.
 * The session test walks a single tracker and service through a timeline, so each step depends on
 * the state the previous step left.
 */
package app.support;

import android.os.Bundle;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import app.bridge.TaggedWrapper;
import measurement.*;
import settingsstore.SettingsStore;
import static org.junit.Assert.*;

/** Session tracker, consent map and scoped flag lookup. */
@RunWith(RobolectricTestRunner.class)
public class MeasurementTest {
    @Test
    public void sessionsStartOnActivityAfterTimeout() {
        MeasurementService service = new MeasurementService(RuntimeEnvironment.getApplication());
        service.prefs.referrer.set("play-store");
        SessionController controller = new SessionController(service);
        TaggedHolder tracker = new TaggedHolder(controller, 0);
        List<Bundle> logged = service.events.logged;

        // Session ids are whole seconds: 1_700_000_000_123 ms gives 1_700_000_000.
        long t0 = 1_700_000_000_123L;
        // The first activity starts a session. It logs _s with origin auto, then _ssr carrying the
        // stored referrer as _ffr, and stores the id both as a user property and in prefs.
        tracker.onActivity(t0);
        assertEquals(2, logged.size());
        assertEquals("_s", logged.get(0).getString("_n"));
        assertEquals("auto", logged.get(0).getString("_o"));
        assertEquals(1_700_000_000L, logged.get(0).getLong("_sid"));
        assertEquals("_ssr", logged.get(1).getString("_n"));
        assertEquals("play-store", logged.get(1).getString("_ffr"));
        assertEquals(1_700_000_000L, service.events.properties.get("_sid"));
        assertEquals(1_700_000_000L, service.prefs.sessionId.get());
        assertFalse(service.prefs.pendingSession.get());

        // One minute later is within the timeout, so no event is logged and only the last event
        // time moves.
        tracker.onActivity(t0 + 60_000);
        assertEquals(2, logged.size());
        assertEquals(t0 + 60_000, service.prefs.lastEventTime.get());

        // Engagement is set so the next session start can be seen to reset it to 0. The referrer
        // is cleared, and with it cleared only one event is added below.
        service.sessionState().engagementMillis = 500;
        service.prefs.referrer.set(null);
        // t1 is 1_800_001 ms after the last activity, just past 30 minutes, so a new session
        // starts.
        long t1 = t0 + 60_000 + 1_800_001;
        tracker.onActivity(t1);
        assertEquals(3, logged.size());
        assertEquals(t1 / 1000, logged.get(2).getLong("_sid"));
        assertEquals(0L, service.sessionState().engagementMillis);

        // While the service is disabled, a timed-out activity logs nothing and only marks a
        // session as pending. After re-enabling, the next activity starts it with id (t2 + 1000) /
        // 1000.
        service.enabled = false;
        long t2 = t1 + 3_600_000;
        tracker.onActivity(t2);
        assertEquals(3, logged.size());
        assertTrue(service.prefs.pendingSession.get());
        service.enabled = true;
        tracker.onActivity(t2 + 1000);
        assertEquals(4, logged.size());
        assertEquals((t2 + 1000) / 1000, service.prefs.sessionId.get());

        // A worker thread other than the current one makes onActivity throw, and so does an
        // uninitialized controller.
        controller.workerThread = new Thread();
        assertThrows(IllegalStateException.class, () -> tracker.onActivity(t2 + 2000));
        controller.workerThread = null;
        controller.initialized = false;
        assertThrows(IllegalStateException.class, () -> tracker.onActivity(t2 + 2000));
    }

    @Test
    public void consentSourcesAsStoredString() {
        TaggedHolder consent = new TaggedHolder(21);
        // The string starts with 1, followed by one digit per consent type, all 0 before any
        // source is set.
        assertEquals("10000", consent.toString());
        // Four distinct codes render as four distinct digits after the leading 1.
        consent.setSourceCode(ConsentType.AD_STORAGE, -30);
        consent.setSourceCode(ConsentType.ANALYTICS_STORAGE, -20);
        consent.setSourceCode(ConsentType.AD_USER_DATA, -10);
        consent.setSourceCode(ConsentType.AD_PERSONALIZATION, 30);
        assertEquals("11234", consent.toString());
        // Changing two codes and clearing a third with a null source rewrites the string to 10204,
        // while the leading 1 stays.
        consent.setSourceCode(ConsentType.ANALYTICS_STORAGE, 0);
        consent.setSourceCode(ConsentType.AD_STORAGE, 7);
        consent.setSource(ConsentType.AD_USER_DATA, null);
        assertEquals("10204", consent.toString());
    }

    @Test
    public void flagLookupIsScopedToThePackage() {
        SettingsStore store = new SettingsStore();
        store.valuesByScope.put("com.example.app", Collections.singletonMap("measurement.upload.max_bundles", "100"));
        // A value is returned only when both the package scope and the flag name match; another
        // flag or another package gives null.
        assertEquals("100", new TaggedWrapper(0, store, "com.example.app").zza("measurement.upload.max_bundles"));
        assertNull(new TaggedWrapper(0, store, "com.example.app").zza("measurement.other"));
        assertNull(new TaggedWrapper(0, store, "other.app").zza("measurement.upload.max_bundles"));
    }
}
