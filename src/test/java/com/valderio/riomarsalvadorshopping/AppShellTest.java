/*
 * Robolectric tests of the app shell, each starting from cleared SDK singletons and a freshly
 * set-up MainActivity. Starting the activity publishes it in MainActivityHolder and attaches the
 * Zapt plugin, and a method call dispatched on its engine is answered through CallCodec. Push
 * messages handed to MessagingService become notifications whose tap intent reopens MainActivity.
 * A push token that arrives before the in-app SDK's init call is written to that SDK's preferences
 * once init runs.
 */
package com.valderio.riomarsalvadorshopping;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import app.galvero.ZaptSdkPlugin;
import com.google.firebase.messaging.RemoteMessage;
import appstate.MainActivityHolder;
import channel.MethodCall;
import channels.CallCodec;
import tech.galvero.sdk.location.SdkState;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A1: the app starts and serves Dart calls; A2: push notifications; A3: push token. */
@RunWith(RobolectricTestRunner.class)
public class AppShellTest {
    /**
     * The Robolectric application, shared by the activity, the service and the shadow
     * NotificationManager the assertions read.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Built anew before each test; pushBranches destroys it partway through to check behaviour
     * once no activity is attached.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void start() throws Exception {
        // Runs before the activity is built, so the activity's SDK objects are created again
        // against this test's application rather than taken from an earlier test.
        SdkState.reset(context);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Reads every notification the shadow NotificationManager has recorded; the tests count them
     * and index into the list.
     */
    private List<Notification> posted() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Arguments are read in key, value pairs, e.g. push("a", "1", "b", "2") gives extras a=1 and
     * b=2; an odd count throws ArrayIndexOutOfBoundsException on the last key.
     */
    private static Intent push(String... keyValues) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        for (int i = 0; i < keyValues.length; i += 2) intent.putExtra(keyValues[i], keyValues[i + 1]);
        return intent;
    }

    @Test
    public void startsAsFlutterHostAndAnswersTheDartSide() {
        MainActivity activity = controller.get();
        assertSame(activity, MainActivityHolder.activity);
        assertTrue(activity.flutterEngine.plugins.get(0) instanceof ZaptSdkPlugin);

        // A one-element array lets the reply lambda hand its value back to the test body.
        ByteBuffer[] reply = new ByteBuffer[1];
        activity.flutterEngine.dispatcher.dispatch("zapt_sdk_flutter",
                CallCodec.shared.encodeMethodCall(new MethodCall("getMapLink", Collections.singletonMap("placeId", ""))),
                r -> reply[0] = (ByteBuffer) r);
        // An empty placeId is answered with an empty string.
        assertEquals("", CallCodec.shared.decodeEnvelope(reply[0]));

        // Tearing the activity down must clear the holder, so nothing keeps a destroyed activity.
        controller.pause().stop().destroy();
        assertNull(MainActivityHolder.activity);
    }

    @Test
    public void pushPostsANotificationThatOpensTheApp() {
        MessagingService service = Robolectric.setupService(MessagingService.class);
        // Goes through onStartCommand with a RECEIVE intent, as the system would deliver it,
        // rather than calling onMessageReceived directly.
        service.onStartCommand(push("gcm.n.title", "Sale", "gcm.n.body", "All shoes 50%", "redirect_to", "app://store/12",
                "google.message_id", "m-1"), 0, 1);

        Notification n = posted().get(0);
        // The push names no channel, so the service falls back to "Default Channel".
        assertEquals("Default Channel", n.getChannelId());
        assertEquals("Sale", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("All shoes 50%", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), n.sound);
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // The redirect_to value becomes the tap intent's data URI.
        assertEquals(Uri.parse("app://store/12"), tap.getData());
        // The message id is copied under both the plain and the google-prefixed key.
        assertEquals("m-1", tap.getStringExtra("message_id"));
        assertEquals("m-1", tap.getStringExtra("google.message_id"));
        assertTrue((tap.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void pushBranches() {
        MessagingService service = Robolectric.setupService(MessagingService.class);
        // own channel id, no redirect: the tap intent carries no data
        service.onMessageReceived(new RemoteMessage(push("gcm.n.title", "T", "gcm.n.android_channel_id", "offers").getExtras()));
        Notification n = posted().get(0);
        assertEquals("offers", n.getChannelId());
        assertNull(shadowOf(n.contentIntent).getSavedIntent().getData());
        // a data-only message posts nothing
        service.onMessageReceived(new RemoteMessage(push("redirect_to", "app://x").getExtras()));
        assertEquals(1, posted().size());
        // Insider pushes go to the in-app SDK, which posts on its own channel
        service.onMessageReceived(new RemoteMessage(push("source", "Insider", "title", "Hello", "message", "From the SDK").getExtras()));
        assertEquals(2, posted().size());
        // Either index is accepted because the test does not fix the posting order.
        assertTrue(posted().get(0).getChannelId().equals("insider_channel") || posted().get(1).getChannelId().equals("insider_channel"));
        // without an attached activity nothing is posted
        controller.pause().stop().destroy();
        service.onMessageReceived(new RemoteMessage(push("gcm.n.title", "Late", "gcm.n.body", "b").getExtras()));
        // Still two: the late push is dropped once the activity is gone.
        assertEquals(2, posted().size());
    }

    @Test
    public void newTokenIsStoredByTheStartedInAppSdk() {
        MessagingService service = Robolectric.setupService(MessagingService.class);
        // The token arrives before any SDK init on the insider channel.
        service.onStartCommand(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "tok-42"), 0, 1);
        // the token came first: the SDK's start stores it
        controller.get().flutterEngine.dispatcher.dispatch("insider", CallCodec.shared.encodeMethodCall(new MethodCall("init", "partner-1")), r -> { });
        // The token is read straight from the "Insider" preferences file under insider_push_token.
        assertEquals("tok-42", context.getSharedPreferences("Insider", Context.MODE_PRIVATE).getString("insider_push_token", null));
    }
}
