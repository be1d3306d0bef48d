/*
 * Robolectric tests for TaskRunner kinds and SDK services that call a local HTTP server: removing
 * an interactive-push image folder, fetching and showing missed pushes from a job service, posting
 * consent, and uploading gathered logs. setUp starts and resets the server, sets the partner name,
 * turns logging off and installs a fresh session manager, so each test begins from the same global
 * state. Requests are read back with await or received to check path, method and body.
 */
package app.dispatch2;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobParameters;
import android.content.Context;
import android.os.Parcel;
import app.bridge.Dispatcher;
import com.pelteno.insider.InsiderAmplificationService;
import com.pelteno.insider.InsiderSettings;
import com.pelteno.insider.InsiderLog;
import com.pelteno.insider.InsiderSdk;
import com.pelteno.insider.SessionManager;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import server.LocalServer;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** I4: the task runner's in-app kinds: push image folder removal, missed-push polling, consent, log upload. */
@RunWith(RobolectricTestRunner.class)
public class TaskRunnerInAppTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        server.reset();
        InsiderSettings.partnerName = "shop";
        InsiderLog.loggingEnabled = Boolean.FALSE;
        InsiderSdk.instance.sessionManager = new SessionManager(context);
    }

    @Test
    public void interactivePushImageFolderIsRemoved() throws Exception {
        // Only the folder for id "42" is removed, together with its nested files and subfolder;
        // the folder for id 7 is kept.
        File folder = context.getDir("interactive_push-42", Context.MODE_PRIVATE);
        new File(folder, "sub").mkdir();
        new FileOutputStream(new File(folder, "sub/image.png")).close();
        new FileOutputStream(new File(folder, "image.png")).close();
        File other = context.getDir("interactive_push-7", Context.MODE_PRIVATE);

        new TaskRunner(10, "42", context).run();
        assertFalse(folder.exists());
        assertTrue(other.exists());
    }

    @Test
    public void amplificationJobShowsTheMissedPushes() throws Exception {
        server.answer("/api/amplification", 200, "[{\"title\":\"Missed\",\"message\":\"Come back\",\"camp_id\":\"a1\"}]");
        InsiderAmplificationService service = Robolectric.setupService(InsiderAmplificationService.class);
        // The job must report that it started work, finish, and ask to be rescheduled.
        assertTrue(service.onStartJob(JobParameters.CREATOR.createFromParcel(Parcel.obtain())));
        assertTrue(shadowOf(service).getIsJobFinished());
        assertTrue(shadowOf(service).getIsRescheduleNeeded());

        // The request body must carry the partner name set in setUp and the current user's id.
        JSONObject body = new JSONObject(server.await("/api/amplification", 5000).body);
        assertEquals("shop", body.getString("partner"));
        assertEquals(InsiderSdk.instance.currentUser().insiderId(), body.getString("insider_id"));
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        Notification shown = null;
        // The notification appears asynchronously, so this polls for about five seconds; its id is
        // the hash of campaign id "a1", its text is the message, and its content intent carries
        // the amplification flag.
        for (int i = 0; i < 250 && shown == null; i++) {
            Thread.sleep(20);
            shown = shadowOf(manager).getNotification("a1".hashCode());
        }
        assertNotNull(shown);
        assertEquals("Come back", shown.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(shadowOf(shown.contentIntent).getSavedIntent().getBooleanExtra("amplification", false));
    }

    @Test
    public void consentIsPostedToTheConsentEndpoint() throws Exception {
        // The POST body must equal the consent object's string form exactly.
        JSONObject consent = new JSONObject().put("gdpr_optin", false).put("insider_id", "U1");
        new TaskRunner(12, new Dispatcher(context, 26), consent).run();
        LocalServer.Request request = server.await("/api/gdpr/consent", 0);
        assertEquals("POST", request.method);
        assertEquals(consent.toString(), request.body);
    }

    @Test
    public void gatheredLogsAreUploadedOnceWhileLoggingIsOn() throws Exception {
        // Waits on the dispatcher's primary executor, treated here as the logger's work queue, so
        // the first logger finishes before the server is reset.
        ExecutorService worker = (ExecutorService) new Dispatcher(context, 26).primary;
        new InsiderLog(context);
        worker.submit(() -> { }).get();
        server.reset();

        // The error logged while logging is off must not be uploaded; after logging is turned on,
        // only the info entry is sent, with session id S5, and two more loggers still produce a
        // single request.
        InsiderLog.error("inapp", "Not shown.", new JSONObject().put("inapp_id", 1), "Inapp-show");
        InsiderLog.loggingEnabled = Boolean.TRUE;
        InsiderLog.sessionId = "S5";
        InsiderLog.info("push", "Received.", "{ 'id': '2' }", "Push-receive");
        new InsiderLog(context);
        new InsiderLog(context);
        worker.submit(() -> { }).get();
        assertEquals(1, server.received().size());
        JSONObject body = new JSONObject(server.await("/api/logging", 0).body);
        assertEquals("shop", body.getString("partner_name"));
        assertEquals(1, body.getJSONArray("logs").length());
        JSONObject entry = body.getJSONArray("logs").getJSONObject(0);
        assertEquals("Received.", entry.getString("message"));
        assertEquals("S5", entry.getString("session_id"));
    }
}
