/*
 * Checks app-event persistence through SharedHelper, clearing of the cached profile when the token
 * is inactive, and the request built to upload a local file as a staging resource. The SDK context
 * is initialized with the Robolectric application before every test.
 */
package app.support2;

import android.content.Context;
import android.net.Uri;
import java.io.File;
import java.util.*;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import graph.*;
import sdk.ProfileCache;
import sdk.SdkContext;
import session.TokenState;
import static org.junit.Assert.*;

/** Persisted app events, profile refresh and the staging upload request. */
@RunWith(RobolectricTestRunner.class)
public class EventsStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void initialize() {
        SdkContext.initialize(context);
    }

    @Test
    public void savedEventsAreReadBackOnceThroughTheProxy() {
        AppEventKey key = new AppEventKey("token", "app");
        AppEventStore store = new AppEventStore();
        // Two adds for the same key append, so the list reads open, buy.
        store.addEvents(key, Arrays.asList("open"));
        store.addEvents(key, Arrays.asList("buy"));
        SharedHelper.savePersistedEvents(store);

        // Loading consumes the persisted file: it is deleted after the read, so a second load
        // returns an empty store.
        AppEventStore read = SharedHelper.loadPersistedEvents();
        assertEquals(Arrays.asList("open", "buy"), read.getAppEvents().get(new AppEventKey("token", "app")));
        assertFalse(context.getFileStreamPath("AppEventsLogger.persistedevents").exists());
        assertTrue(SharedHelper.loadPersistedEvents().getAppEvents().isEmpty());

        // a store made from a map of read-only lists still takes more events for its keys
        AppEventStore given = new AppEventStore(new HashMap<>(Collections.singletonMap(key, Arrays.asList("open"))));
        given.addEvents(key, Arrays.asList("buy"));
        assertEquals(Arrays.asList("open", "buy"), given.getAppEvents().get(key));
    }

    @Test
    public void inactiveTokenClearsTheProfile() {
        ProfileCache.shared.setProfile("old", false);
        // The token is stored with Date(0) and counts as inactive, so refreshing session state
        // drops the cached profile.
        TokenState.set(new AuthToken("expired"), new Date(0));
        SharedHelper.refreshSessionState();
        assertNull(ProfileCache.shared.getCurrentProfile());
    }

    @Test
    public void stagingResourceIsAPostOfTheFile() throws Exception {
        File file = File.createTempFile("image", ".png");
        // A file Uri becomes a POST to me/staging_resources with the file under the file
        // parameter.
        GraphApiRequest request = AppUtils.INSTANCE.createStagingResource(new AuthToken("t"), Uri.fromFile(file), response -> { });
        assertEquals("me/staging_resources", request.graphPath);
        assertEquals(RequestMethod.POST, request.method);
        assertTrue(request.parameters.containsKey("file"));
        // A Uri that is not a file is rejected with GraphException.
        assertThrows(GraphException.class,
                () -> AppUtils.INSTANCE.createStagingResource(new AuthToken("t"), Uri.parse("https://x.example/a.png"), response -> { }));
    }
}
