/*
 * Tests SessionPayloadWorker, which posts the session JSON stored in shared preferences to the
 * stop endpoint and removes it afterwards. The WorkManagerImpl used here exposes a pending queue
 * keyed by work name, runDue to run the items due by a given time, and a list of finished results,
 * so scheduling and execution are checked apart. LocalServer records every request it receives.
 */
package com.pelteno.insider;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;
import java.util.List;
import java.util.UUID;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.LocalServer;
import static org.junit.Assert.*;

/** I1: the session payload work is scheduled once and sends the stored session to the stop endpoint. */
@RunWith(RobolectricTestRunner.class)
public class SessionPayloadWorkerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("Insider", Context.MODE_PRIVATE);
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        server.reset();
    }

    /**
     * Counts only requests whose path starts with the stop endpoint, ignoring any other traffic to
     * the shared server.
     */
    private int stopRequests() {
        int n = 0;
        for (LocalServer.Request r : server.received()) if (r.path.startsWith("/api/session/stop")) n++;
        return n;
    }

    @Test
    public void scheduledWorkSendsTheStoredSessionOnceAndClearsIt() throws Exception {
        String session = "{\"insider_id\":\"U1\",\"events\":[{\"event_name\":\"buy\"}]}";
        prefs.edit().putString("stored_latest_session_data", session).apply();
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(context);

        // Scheduling twice still leaves a single queued item under __session_payload_worker.
        SessionPayloadWorker.schedule(context);
        SessionPayloadWorker.schedule(context);
        List<WorkManagerImpl.Item> queued = workManager.pending.get("__session_payload_worker");
        assertEquals(1, queued.size());
        WorkSpec spec = queued.get(0).request.workSpec;
        assertEquals(SessionPayloadWorker.class.getName(), spec.workerClassName);
        assertEquals(NetworkType.CONNECTED, spec.constraints.requiredNetworkType);
        // The work waits 10 000 ms and needs a connected network. runDue at the current time runs
        // nothing because the delay has not passed, while Long.MAX_VALUE makes the item due.
        assertEquals(10_000L, spec.initialDelay);
        assertEquals(0, workManager.runDue(System.currentTimeMillis()));

        assertEquals(1, workManager.runDue(Long.MAX_VALUE));
        assertTrue(workManager.finished.get(0).result instanceof ListenableWorker.Result.Success);
        LocalServer.Request request = server.received().get(0);
        assertEquals("POST", request.method);
        // The port suffix is stripped, so only the host name is compared.
        assertEquals("inapp.example", request.host.replaceAll(":.*", ""));
        assertEquals("/api/session/stop", request.path);
        // Both bodies are reparsed so that key order and spacing do not affect the comparison.
        assertEquals(new JSONObject(session).toString(), new JSONObject(request.body).toString());
        assertFalse(prefs.contains("stored_latest_session_data"));
    }

    @Test
    public void sentEmptyBadOrRejectedSessions() throws Exception {
        SessionPayloadWorker worker = new SessionPayloadWorker(context, new WorkerParameters(UUID.randomUUID(), Runnable::run));
        // With the sent flag set, the worker posts nothing and leaves the data in place.
        prefs.edit().putString("stored_latest_session_data", "{\"insider_id\":\"U1\"}")
                .putBoolean("stored_latest_session_data_sent", true).apply();
        worker.doWork();
        assertEquals(0, stopRequests());
        assertTrue(prefs.contains("stored_latest_session_data"));

        // An empty object, text that is not JSON, and a missing key each produce no request.
        prefs.edit().putBoolean("stored_latest_session_data_sent", false).putString("stored_latest_session_data", "{}").apply();
        worker.doWork();
        prefs.edit().putString("stored_latest_session_data", "not json").apply();
        worker.doWork();
        prefs.edit().remove("stored_latest_session_data").apply();
        worker.doWork();
        assertEquals(0, stopRequests());

        // The data is dropped before the request, so a failed send is not retried.
        server.answer("/api/session/stop", 500, "");
        prefs.edit().putString("stored_latest_session_data", "{\"insider_id\":\"U2\"}").apply();
        // The second run finds the key already gone and sends nothing, so one request arrives in
        // total.
        worker.doWork();
        worker.doWork();
        assertEquals(1, stopRequests());
        assertFalse(prefs.contains("stored_latest_session_data"));
    }
}
