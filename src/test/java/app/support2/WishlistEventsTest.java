/*
 * Checks the wishlist add and remove events of an in-app SDK. Valid calls append events to the
 * session JSON stored in shared preferences, while a null or invalid product and a null or empty
 * id only write a log line. Each test installs a new session manager on the shared SDK instance
 * before it runs.
 */
package app.support2;

import android.content.Context;
import android.content.SharedPreferences;
import catalog.ProductPayload;
import com.pelteno.insider.InsiderSdk;
import com.pelteno.insider.SessionManager;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import static org.junit.Assert.*;

/** I4: wishlist add/remove events of the in-app SDK. */
@RunWith(RobolectricTestRunner.class)
public class WishlistEventsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("Insider", Context.MODE_PRIVATE);

    @Before
    public void setUp() {
        InsiderSdk.instance.sessionManager = new SessionManager(context);
    }

    private JSONArray events() throws Exception {
        // A missing prefs entry reads as an empty event list.
        return new JSONObject(prefs.getString("stored_latest_session_data", "{\"events\":[]}")).getJSONArray("events");
    }

    @Test
    public void addedAndRemovedItemsAreTagged() throws Exception {
        // Events are appended in call order, so the add is at index 0 and the remove at index 1.
        SharedHelper.logItemAddedToWishlist(new ProductPayload("P1", "Shoe", new String[] {"men"}, "https://img.example/1.png", 10.0, "EUR"));
        SharedHelper.logItemRemovedFromWishlist("P1");
        JSONObject added = events().getJSONObject(0);
        assertEquals("item_added_to_wishlist", added.getString("event_name"));
        assertEquals("P1", added.getJSONObject("event_params").getString("pid"));
        assertEquals("EUR", added.getJSONObject("event_params").getString("cu"));
        JSONObject removed = events().getJSONObject(1);
        assertEquals("item_removed_from_wishlist", removed.getString("event_name"));
        // The remove event's params carry only the product id.
        assertEquals("{\"pid\":\"P1\"}", removed.getJSONObject("event_params").toString());
    }

    @Test
    public void missingOrInvalidItemsAreOnlyLogged() throws Exception {
        SharedHelper.logItemAddedToWishlist(null);
        // This product differs from the valid one above only in its negative price and image
        // string, and it is logged as invalid.
        SharedHelper.logItemAddedToWishlist(new ProductPayload("P1", "Shoe", new String[] {"men"}, "u", -1.0, "EUR"));
        SharedHelper.logItemRemovedFromWishlist(null);
        SharedHelper.logItemRemovedFromWishlist("");
        // None of the four calls stored an event.
        assertEquals(0, events().length());

        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Insider")) log.append(item.msg).append('\n');
        // Log text is matched exactly, including the double space before the closing brace.
        assertTrue(log.toString(), log.toString().contains("{ 'is_null_product': 'true', 'is_invalid_product': 'false'  }"));
        assertTrue(log.toString(), log.toString().contains("{ 'is_null_product': 'false', 'is_invalid_product': 'true'  }"));
        assertTrue(log.toString(), log.toString().contains("Item could not be removed from the wishlist. { 'product_id': ''  }"));
    }
}
