/*
 * Exercises crash-reporting settings from end to end. It checks the defaults built from an empty
 * JSON object, and a settings fetch from a local HTTP server that is parsed, cached to a temp file
 * and published through the state's current and pending holders. It also checks that analytics
 * events become log breadcrumbs only while a handler is registered, and that cached report files
 * are posted once settings arrive. Tests that wait for background work submit an empty task to the
 * same executor and block on its future, which only works if that executor runs tasks in
 * submission order.
 */
package app.support;

import android.content.Context;
import android.os.Bundle;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import app.beacon2.BeaconEventHandler;
import app.bridge.TaggedWrapper;
import appsettings.AppSettings;
import com.google.android.gms.tasks.Task;
import crash.*;
import crashsettings.SettingsState;
import holder.CalculatorHolder;
import holders.ControllerRef;
import parsing.SettingsParser;
import ranging.RangingConfig;
import server.LocalServer;
import settingsdata.InstallIdentity;
import settingsload.SettingsLoader;
import static org.junit.Assert.*;

/** Crash settings defaults, load/parse/cache with expiry, breadcrumbs, sending cached reports. */
@RunWith(RobolectricTestRunner.class)
public class CrashSettingsTest {
    @Test
    public void defaultSettingsExpireInAnHour() {
        // The time is sampled before and after the build so the check tolerates the clock moving
        // during the call: expiry must lie between before + 3_600_000 and after + 3_600_000 ms,
        // that is, one hour from either sample.
        long before = System.currentTimeMillis();
        RangingConfig defaults = new BeaconEventHandler(0).buildConfig(null, new JSONObject());
        assertTrue(defaults.expiresAtMillis >= before + 3_600_000L && defaults.expiresAtMillis <= System.currentTimeMillis() + 3_600_000L);
        // The rest of the defaults come from an empty JSON object: session state 8, report
        // collection on, ANR collection off, and on-demand uploads of 10 per minute with backoff
        // base 1.2 stepping every 60 seconds.
        assertEquals(8, defaults.sessionData.state);
        assertTrue(defaults.featureFlags.collectReports);
        assertFalse(defaults.featureFlags.collectAnrs);
        assertEquals(10.0, defaults.onDemandUploadRatePerMinute, 0);
        assertEquals(1.2, defaults.onDemandBackoffBase, 0);
        assertEquals(60, defaults.onDemandBackoffStepDurationSeconds);
    }

    @Test
    public void settingsLoadParseAndCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LocalServer server = LocalServer.start();
        // The shared server is reset before this test's route is registered, so the request read
        // back below comes from this load.
        server.reset();
        // cache_duration is in seconds: 60 here becomes the 60_000 ms expiry window checked below.
        server.answer("/settings", 200, "{\"settings_version\":3,\"cache_duration\":60,\"features\":{\"collect_anrs\":true}}");
        File cache = File.createTempFile("settings", ".json");
        SettingsState state = new SettingsState(new SettingsParser(29), new CalculatorHolder(cache), new InstallIdentity("install-1"), context);
        long before = System.currentTimeMillis();
        // then(null) runs the whole load inside the call: fetch, parse, cache write and install id
        // storage. The returned task is already complete, which is why isSuccessful can be
        // asserted at once.
        Task<?> loaded = new TaggedWrapper(0, state, new SettingsLoader("https://localhost/settings")).then((Void) null);
        assertTrue(loaded.isSuccessful());
        AppSettings settings = state.current.get();
        assertTrue(settings.collectAnrs);
        assertTrue(settings.expiresAt >= before + 60_000 && settings.expiresAt <= System.currentTimeMillis() + 60_000);
        // The same instance is both the current value and the result of the pending task, so
        // direct readers and waiters see one object.
        assertSame(settings, state.pending.get().getTask().getResult());
        JSONObject cached = new JSONObject(new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8));
        // The cache file keeps the absolute expires_at and not the duration.
        assertEquals(settings.expiresAt, cached.getLong("expires_at"));
        assertEquals("install-1", context.getSharedPreferences("com.google.firebase.crashlytics", 0).getString("existing_instance_identifier", null));
        assertEquals("GET", server.received().get(0).method);

        // Because expires_at is absolute, re-parsing the cached JSON under a clock of 5 ms still
        // yields the original expiry.
        AppSettings fromCache = new TaggedHolder((clocks.TimeProvider) () -> 5L, 0).parseSettings(cached);
        assertEquals(settings.expiresAt, fromCache.expiresAt);
        // Without expires_at, expiry is clock + cache_duration * 1000: 1_000 + 60 * 1000 = 61_000.
        AppSettings fresh = new TaggedHolder((clocks.TimeProvider) () -> 1_000L, 0).parseSettings(new JSONObject("{\"settings_version\":3,\"cache_duration\":60}"));
        assertEquals(61_000L, fresh.expiresAt);
        // With settings_version 2 the cache_duration of 60 is not used and the one-hour default
        // applies instead: 1_000 + 3_600_000 = 3_601_000.
        AppSettings unknown = new TaggedHolder((clocks.TimeProvider) () -> 1_000L, 0).parseSettings(new JSONObject("{\"settings_version\":2,\"cache_duration\":60}"));
        assertEquals(3_601_000L, unknown.expiresAt);
        // An object with no fields is rejected with JSONException rather than falling back to
        // defaults.
        assertThrows(JSONException.class, () -> new TaggedHolder((clocks.TimeProvider) () -> 1_000L, 0).parseSettings(new JSONObject("{}")));

        // A 500 answer still yields a successful task. Nothing becomes current and the pending
        // task stays incomplete, so anything waiting for settings keeps waiting.
        server.answer("/settings", 500, "{}");
        SettingsState failed = new SettingsState(new SettingsParser(29), new CalculatorHolder(File.createTempFile("settings", ".json")), new InstallIdentity("install-2"), context);
        assertTrue(new TaggedWrapper(0, failed, new SettingsLoader("https://localhost/settings")).then((Void) null).isSuccessful());
        assertNull(failed.current.get());
        assertFalse(failed.pending.get().getTask().isComplete());
    }

    @Test
    public void analyticsEventsBecomeBreadcrumbs() throws Exception {
        CrashWorkers workers = new CrashWorkers();
        CrashCore core = new CrashCore(System.currentTimeMillis(), workers);
        TaggedHolder receiver = new TaggedHolder((Object) null, 0);
        Bundle params = new Bundle();
        params.putInt("value", 3);
        // This event arrives before any handler is registered and the last one after the handler
        // is removed with null, so only the middle event may become a breadcrumb.
        receiver.onEvent("purchase", params);
        receiver.registerHandler(new CrumbHandler(core));
        receiver.onEvent("purchase", params);
        receiver.registerHandler(null);
        receiver.onEvent("ignored", params);
        // Blocks until the log write queued by the handler has run on the common executor.
        workers.common.submit(() -> { }).get(5, TimeUnit.SECONDS);
        assertEquals(1, core.log.size());
        String line = core.log.peekFirst();
        // The text after the first space is the breadcrumb: the marker $A$: followed by a JSON
        // object with the event name and its parameters.
        String crumb = line.substring(line.indexOf(' ') + 1);
        assertTrue(crumb.startsWith("$A$:"));
        JSONObject event = new JSONObject(crumb.substring(4));
        assertEquals("purchase", event.getString("name"));
        assertEquals(3, event.getJSONObject("parameters").getInt("value"));
    }

    @Test
    public void cachedReportsAreSentOnceSettingsArrive() throws Exception {
        LocalServer server = LocalServer.start();
        server.reset();
        // Both reports post under /reports/, and both must get 200 for the directory to end up
        // empty below.
        server.answer("/reports/", 200, "{}");
        File dir = Files.createTempDirectory("reports").toFile();
        Files.write(new File(dir, "r1").toPath(), "crash one".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "r2").toPath(), "crash two".getBytes(StandardCharsets.UTF_8));
        // The sender posts each body to a path named after its file and reports success only on
        // HTTP 200. Any exception is turned into false instead of propagating into the report
        // manager.
        ReportManager reports = new ReportManager(dir, (name, body) -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL("https://localhost/reports/" + name).openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                return c.getResponseCode() == 200;
            } catch (Exception e) {
                return false;
            }
        });
        CrashController controller = new CrashController(reports, new CrashWorkers());
        TaggedHolder afterSettings = new TaggedHolder(new ControllerRef(controller), 0);

        // Null settings complete with a null result and leave reportsSent incomplete, so nothing
        // is sent before real settings arrive.
        assertNull(afterSettings.then((Object) null).getResult());
        assertFalse(controller.reportsSent.getTask().isComplete());
        // Real settings complete reportsSent within this call, while the sends run on the primary
        // worker that the empty task below waits for.
        afterSettings.then((Object) new AppSettings(0L, 3, 3600, true, false));
        assertTrue(controller.reportsSent.getTask().isComplete());
        controller.workerSet.primary.submit(() -> { }).get(10, TimeUnit.SECONDS);
        // Requests are sorted before comparison because the two files may be sent in either order.
        List<String> sent = server.received().stream().map(r -> r.path + " " + r.body).sorted().collect(Collectors.toList());
        assertEquals(Arrays.asList("/reports/r1 crash one", "/reports/r2 crash two"), sent);
        // Each report that was sent is deleted from the directory.
        assertEquals(0, dir.listFiles().length);

        // A ControllerRef holding null makes then throw IllegalStateException with this message
        // rather than a NullPointerException.
        IllegalStateException none = assertThrows(IllegalStateException.class,
                () -> new TaggedHolder(new ControllerRef(null), 0).then((Object) new AppSettings(0L, 3, 3600, true, false)));
        assertEquals("No crash controller", none.getMessage());
    }
}
