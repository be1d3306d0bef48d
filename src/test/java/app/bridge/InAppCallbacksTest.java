/*
 * Checks two TaggedWrapper callbacks against a real SessionManager and a job service, reading
 * results back from stored shared preferences and from WorkManager's pending map. setUp installs a
 * fresh SessionManager as the SDK singleton's session manager before each test, so events recorded
 * through it are the ones read back here.
 */
package app.bridge;

import android.app.job.JobParameters;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import catalog.ProductPayload;
import com.pelteno.insider.SessionPayloadJobService;
import com.pelteno.insider.InsiderSdk;
import com.pelteno.insider.SessionManager;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** I4: TaggedWrapper's in-app callbacks: product detail view and the session payload job. */
@RunWith(RobolectricTestRunner.class)
public class InAppCallbacksTest {
    /**
     * Read back by events(); the tests expect recorded session data to land in this preferences
     * file under the key read there.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("Insider", Context.MODE_PRIVATE);
    private SessionManager session;

    @Before
    public void setUp() {
        session = new SessionManager(context);
        InsiderSdk.instance.sessionManager = session;
    }

    /**
     * Falls back to an empty events array when nothing is stored yet, so a test expecting zero
     * events reads length 0 instead of failing on a missing string.
     */
    private JSONArray events() throws Exception {
        return new JSONObject(prefs.getString("stored_latest_session_data", "{\"events\":[]}")).getJSONArray("events");
    }

    @Test
    public void productDetailViewIsTaggedForValidProductsOnly() throws Exception {
        // A null product and a product priced -1.0 must both leave the stored event list empty.
        new TaggedWrapper(0, session, null).a();
        new TaggedWrapper(0, session, new ProductPayload("P0", "Bag", new String[] {"bags"}, "u", -1.0, "EUR")).a();
        assertEquals(0, events().length());

        // A product built through the SDK factory with price 10.0 must yield one event whose
        // params hold the five checked fields plus one more, six in total.
        new TaggedWrapper(0, session, InsiderSdk.instance.createProduct("P1", "Shoe", new String[] {"men"}, "https://img.example/1.png", 10.0, "EUR")).a();
        JSONObject event = events().getJSONObject(0);
        assertEquals("product_detail_page_view", event.getString("event_name"));
        JSONObject params = event.getJSONObject("event_params");
        assertEquals("P1", params.getString("pid"));
        assertEquals("Shoe", params.getString("na"));
        assertEquals("[\"men\"]", params.getJSONArray("ta").toString());
        assertEquals(10.0, params.getDouble("up"), 0);
        assertEquals("EUR", params.getString("cu"));
        assertEquals(6, params.length());
    }

    @Test
    public void sessionPayloadJobSchedulesTheWorker() {
        SessionPayloadJobService service = Robolectric.setupService(SessionPayloadJobService.class);
        // Clears work queued by earlier setup, so the later lookup shows that this b() call
        // enqueued the named worker.
        androidx.work.impl.WorkManagerImpl.getInstance(context).pending.clear();
        new TaggedWrapper(0, service, JobParameters.CREATOR.createFromParcel(Parcel.obtain())).b();
        assertNotNull(androidx.work.impl.WorkManagerImpl.getInstance(context).pending.get("__session_payload_worker"));
        // The job must report itself finished without asking to be rescheduled.
        assertTrue(shadowOf(service).getIsJobFinished());
        assertFalse(shadowOf(service).getIsRescheduleNeeded());
    }
}
