/*
 * Tests SdkBridge, the static layer between the Flutter method channel and the SDK's
 * SessionManager, by reading back what it writes to the SDK's shared preferences. Events and user
 * data are read from the JSON under stored_latest_session_data. LocalServer answers the
 * session-start and message-center requests where a call goes out to the network.
 */
package bridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import catalog.ProductPayload;
import channel.MethodCall;
import channels.CallCodec;
import com.pelteno.insider.InsiderSdk;
import com.pelteno.insider.SessionManager;
import com.valderio.riomarsalvadorshopping.MainActivity;
import java.nio.ByteBuffer;
import java.util.*;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import server.LocalServer;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** I2: the SDK's start and the bridge on the "insider" channel; the bridge's products, user attributes, tagged event, date-range query and content reads. */
@RunWith(RobolectricTestRunner.class)
public class SdkBridgeTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("Insider", Context.MODE_PRIVATE);
    private SessionManager session;

    @Before
    public void setUp() {
        // Seeds three content entries: banner of data_type content, count with no data_type, and
        // flag of data_type element. The content-read tests depend on these types.
        prefs.edit().putString("insider_contents", "[{\"name\":\"banner\",\"data_type\":\"content\",\"value\":\"Hi\"},"
                + "{\"name\":\"count\",\"value\":3},{\"name\":\"flag\",\"data_type\":\"element\",\"value\":true}]").apply();
        session = new SessionManager(context);
        // Installing this manager as the SDK's current one routes every bridge call in the test to
        // it, including the disabled flag that later tests toggle.
        InsiderSdk.instance.sessionManager = session;
    }

    private JSONObject stored() throws Exception {
        return new JSONObject(prefs.getString("stored_latest_session_data", "{}"));
    }

    /**
     * Scans events from newest to oldest, so a repeated event name yields its latest params.
     * Returns null when no event matches.
     */
    private JSONObject lastEvent(String name) throws Exception {
        JSONArray events = stored().getJSONArray("events");
        for (int i = events.length() - 1; i >= 0; i--) {
            if (name.equals(events.getJSONObject(i).getString("event_name"))) return events.getJSONObject(i).getJSONObject("event_params");
        }
        return null;
    }

    /**
     * Builds one product entry in channel-argument form: the six required fields under
     * productMustMap, and the optional map, which may be null, under productOptMap.
     */
    private static HashMap<String, Object> entry(String id, Object price, Map<String, Object> optional) {
        HashMap<String, Object> must = new HashMap<>();
        must.put("product_id", id);
        must.put("name", "Shoe");
        must.put("taxonomy", new ArrayList<>(Arrays.asList("men", "shoes")));
        must.put("image_url", "https://img.example/1.png");
        must.put("unit_price", price);
        must.put("currency", "EUR");
        HashMap<String, Object> entry = new HashMap<>();
        entry.put("productMustMap", must);
        entry.put("productOptMap", optional);
        return entry;
    }

    @Test
    public void initOnTheChannelStartsTheSession() throws Exception {
        LocalServer server = LocalServer.start();
        server.reset();
        server.answer("/api/session/start", 200, "{\"session_id\":\"S7\"}");
        // Calls go through the running activity's engine dispatcher, so they reach whatever
        // handler the activity registered for the channel.
        engine.MessageDispatcher dart = Robolectric.buildActivity(MainActivity.class).setup().get().flutterEngine.dispatcher;
        List<Object> replies = new ArrayList<>();
        for (MethodCall call : new MethodCall[] {new MethodCall("init", "partner-1"), new MethodCall("setGender", 1), new MethodCall("track", null)}) {
            dart.dispatch("insider", CallCodec.shared.encodeMethodCall(call), r -> replies.add(r == null ? null : CallCodec.shared.decodeEnvelope((ByteBuffer) r)));
        }
        // init and setGender reply true. track with no argument replies with a null result.
        assertEquals(Arrays.asList(true, true, null), replies);
        assertEquals("partner-1", new JSONObject(server.await("/api/session/start", 5000).body).getString("partner_name"));
        // The session starts asynchronously. The loop polls up to 500 times at 20 ms, about 10
        // seconds, running pending main-looper tasks each round until sessionStarted is set.
        for (int i = 0; i < 500 && !InsiderSdk.instance.sessionManager.sessionStarted; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // init replaced the manager installed by setUp, and gender code 1 is stored as female.
        assertNotSame(session, InsiderSdk.instance.sessionManager);
        assertEquals("S7", stored().getString("session_id"));
        assertEquals("partner-1", stored().getString("partner_name"));
        assertEquals("female", stored().getJSONObject("user").getString("ge"));
    }

    @Test
    public void bridgeCallsReachTheSession() throws Exception {
        HashMap<String, Object> optional = new HashMap<>();
        optional.put("sale_price", 8.5);
        optional.put("stock", 0);
        optional.put("quantity", 0);
        optional.put("tags", new ArrayList<>(Arrays.asList("new")));
        optional.put("my_key", 3);
        optional.put("_bad", "x");
        optional.put("long_key", 4L);
        // Removing currency from this entry makes it invalid.
        HashMap<String, Object> broken = entry("P2", 5.0, null);
        ((Map) broken.get("productMustMap")).remove("currency");
        ArrayList<Object> list = new ArrayList<>(Arrays.asList(entry("P1", 10.0, optional), broken));

        // The array keeps one slot per entry and puts null in the slot of the invalid one.
        ProductPayload[] products = SdkBridge.toProductArray(list);
        assertEquals(2, products.length);
        assertNull(products[1]);
        // Optional keys get short names: sale_price becomes usp and a stock of 0 is kept as st,
        // while a quantity of 0 is dropped. tags turn into a String array, and my_key passes
        // through while the underscore key and the Long value are left out.
        Map<String, Object> p = products[0].parameters;
        assertEquals("P1", p.get("pid"));
        assertEquals(8.5, p.get("usp"));
        assertEquals(0, p.get("st"));
        assertFalse(p.containsKey("qu"));
        assertArrayEquals(new String[] {"new"}, (String[]) p.get("tags"));
        assertEquals(3, p.get("my_key"));
        assertFalse(p.containsKey("_bad") || p.containsKey("long_key"));

        // The recorded cart_page_view lists only the ids of the valid products.
        SdkBridge.sendProducts(list);
        assertEquals("[\"P1\"]", lastEvent("cart_page_view").getJSONArray("pids").toString());

        // The later date-only call leaves the first birth date in place. The stored value loses
        // its milliseconds and the attribute is typed date.
        SdkBridge.setBirthDate("1990-05-17T08:30:00.000Z");
        SdkBridge.setBirthDate("1990-05-18");
        SdkBridge.setGender(1);
        SdkBridge.setDateAttribute("last_visit", "2024-01-02T03:04:05.678Z");
        // The underscore-prefixed key is not stored, so custom holds only last_visit.
        SdkBridge.setDateAttribute("_bad", "2024-01-02T03:04:05.678Z");
        JSONObject user = stored().getJSONObject("user");
        assertEquals("1990-05-17T08:30:00Z", user.getString("bi"));
        assertEquals("date", InsiderSdk.instance.currentUser().attributeTypes.get("bi"));
        assertEquals("female", user.getString("ge"));
        assertEquals("{\"last_visit\":\"2024-01-02T03:04:05Z\"}", user.getJSONObject("custom").toString());
        // Gender code -3 is stored as other.
        SdkBridge.setGender(-3);
        assertEquals("other", stored().getJSONObject("user").getString("ge"));

        HashMap<String, Object> attrs = new HashMap<>();
        attrs.put("s", "a");
        attrs.put("d", 2.5);
        attrs.put("i", 3);
        attrs.put("b", true);
        attrs.put("when", new Date(0));
        attrs.put("arr", new String[] {"x", ""});
        attrs.put("l", 5L);
        // The event is named by the first argument. The Date becomes UTC ISO text without
        // milliseconds and empty strings drop out of arrays, while the Long is skipped, which
        // leaves six params.
        SdkBridge.updateUserAttributes("purchase", attrs);
        JSONObject params = lastEvent("purchase");
        assertEquals("a", params.getString("s"));
        assertEquals(2.5, params.getDouble("d"), 0);
        assertEquals(3, params.getInt("i"));
        assertTrue(params.getBoolean("b"));
        assertEquals("1970-01-01T00:00:00Z", params.getString("when"));
        assertEquals("[\"x\"]", params.getJSONArray("arr").toString());
        assertEquals(6, params.length());

        LocalServer server = LocalServer.start();
        server.reset();
        server.answer("/api/message-center", 200, "{\"data\":[{\"id\":1}]}");
        ArrayBlockingQueue<Object> result = new ArrayBlockingQueue<>(1);
        // The result arrives through the callback, so a bounded queue with a timed poll waits for
        // it. The request body carries the limit of 20.
        SdkBridge.queryDateRange(20, "2024-01-01T00:00:00.000Z", "2024-02-01T00:00:00.000Z", result::add);
        assertEquals("[{\"id\":1}]", String.valueOf(result.poll(10, TimeUnit.SECONDS)));
        assertEquals(20, new JSONObject(server.await("/api/message-center", 1000).body).getInt("limit"));
    }

    @Test
    public void productsWithBadValuesAreDropped() throws Exception {
        // An int unit price, 10 instead of 10.0, makes the product invalid, and so does an
        // explicit null stock.
        assertNull(SdkBridge.toProductArray(new ArrayList<>(Arrays.asList(entry("P1", 10, null))))[0]);
        HashMap<String, Object> nullStock = new HashMap<>();
        nullStock.put("stock", null);
        assertNull(SdkBridge.toProductArray(new ArrayList<>(Arrays.asList(entry("P1", 1.0, nullStock))))[0]);
        HashMap<String, Object> negative = new HashMap<>();
        negative.put("sale_price", -1.5);
        negative.put("color", "");
        // The negative sale price and the empty colour are dropped, which leaves the six required
        // parameters.
        assertEquals(6, SdkBridge.toProductArray(new ArrayList<>(Arrays.asList(entry("P1", 1.0, negative))))[0].parameters.size());
        // A null list gives an empty array. A non-map element makes the whole result empty instead
        // of leaving a null slot.
        assertEquals(0, SdkBridge.toProductArray(null).length);
        assertEquals(0, SdkBridge.toProductArray(new ArrayList<>(Arrays.asList(entry("P1", 1.0, null), "x"))).length);

        // With the session disabled, sending products writes nothing to preferences.
        session.disabled = true;
        SdkBridge.sendProducts(new ArrayList<>(Arrays.asList(entry("P1", 1.0, null))));
        assertFalse(prefs.contains("stored_latest_session_data"));
    }

    @Test
    public void contentReadsFallBackToDefaults() {
        // After this rewrite, readString still returns the value seeded in setUp, while the
        // Secondary readers return the values written here.
        prefs.edit().putString("insider_contents", "[{\"name\":\"banner\",\"value\":\"Stored\"},{\"name\":\"count\",\"value\":9},"
                + "{\"name\":\"flag\",\"data_type\":\"element\",\"value\":false}]").apply();
        assertEquals("Hi", SdkBridge.readString(0, "banner", "d"));
        assertEquals("Stored", SdkBridge.readStringSecondary(0, "banner", "d"));
        // Type code 0 pairs with data_type content and 1 with element, as the flag reads show, so
        // codes 1 and 9 fall back for banner. A null name and null default give an empty string.
        assertEquals("d", SdkBridge.readString(1, "banner", "d"));
        assertEquals("d", SdkBridge.readString(9, "banner", "d"));
        assertEquals("d", SdkBridge.readString(0, "missing", "d"));
        assertEquals("", SdkBridge.readString(0, null, null));
        // readInt takes its default first. count, which has no data_type, still matches code 0,
        // and banner's string value falls back to 7.
        assertEquals(3, SdkBridge.readInt(7, 0, "count"));
        assertEquals(9, SdkBridge.readIntSecondary(7, 0, "count"));
        assertEquals(7, SdkBridge.readInt(7, 0, "banner"));
        assertTrue(SdkBridge.readBoolean(1, "flag", false));
        assertFalse(SdkBridge.readBooleanSecondary(1, "flag", true));

        // A disabled session, or no session manager at all, makes these reads return their
        // defaults.
        session.disabled = true;
        assertEquals("d", SdkBridge.readString(0, "banner", "d"));
        InsiderSdk.instance.sessionManager = null;
        assertEquals(7, SdkBridge.readInt(7, 0, "count"));
        assertTrue(SdkBridge.readBooleanSecondary(1, "flag", true));
    }
}
