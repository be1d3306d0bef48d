/*
 * A Robolectric harness that starts MainActivity and then replays a script of commands from the
 * file named by the start.file property. Each command becomes a method call into the engine's
 * dispatcher, a push or token for a lazily created MessagingService, a BLE scan record or cycle
 * end for BeaconService, or a WorkManager run. After every line it runs the main looper, waits,
 * runs it again, and prints any new notifications and any new requests received by LocalServer.
 * Two fields carry output state across lines so that each notification and each request is printed
 * only once.
 */
package start;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.valderio.riomarsalvadorshopping.MainActivity;
import com.valderio.riomarsalvadorshopping.MessagingService;

import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.altbeacon.beacon.service.BeaconService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import channel.MethodCall;
import channels.CallCodec;
import engine.MessageDispatcher;
import server.LocalServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches MainActivity as Android does, then plays the hosts' part from the file named
 * by -Dstart.file, one line each:
 *   call CHANNEL METHOD [JSON arguments]   a method call from the Dart side; prints the reply
 *   listen CHANNEL                         the Dart side listens on an event channel; prints its events
 *   push JSON                              a push message (string values) for MessagingService
 *   token TOKEN                            a new push token for MessagingService
 *   scan ADDRESS RSSI HEX                  a BLE advertisement the radio received (raw scan record)
 *   cycle                                  the end of a scan cycle: ranging and monitoring results
 *   run due work                           runs the work that is due
 * The app's servers are played by the local stand-in server; each request it receives is printed.
 * Named so that the default test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * Text of every notification already printed; a notification with the same channel, title and
     * text is printed only once.
     */
    private final List<String> seenNotifications = new ArrayList<>();
    /**
     * How many of the server's received requests have been printed; requests before this index are
     * skipped on later lines.
     */
    private int printedRequests;

    @Test
    public void start() throws Exception {
        LocalServer server = LocalServer.start();
        // Reports BLE support so that the beacon code goes on to bind its scanning service.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // The system binds the beacon scanning service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BeaconService.class), new BeaconService().onBind(null));
        // setup() takes the activity through create, start and resume, as a normal launch would.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MessageDispatcher dart = activity.flutterEngine.dispatcher;
        Context context = RuntimeEnvironment.getApplication();
        MessagingService messaging = null;
        System.out.println("started " + activity.getClass().getName());
        // If start.file is not set, System.getProperty returns null and Paths.get throws
        // NullPointerException.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("start.file")))) {
            line = line.trim();
            // Blank lines and lines starting with # are neither echoed nor run.
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            // A limit of 4 keeps the JSON arguments whole even when they contain spaces, e.g. call
            // zapt_sdk_flutter getMapLink {"placeId": "x"} gives parts[3] = {"placeId": "x"}.
            String[] parts = line.split(" ", 4);
            switch (parts[0]) {
                case "call": {
                    // Wrapping the text in brackets lets any JSON value parse, including a bare
                    // string or number; fromJson then turns it into plain maps and lists.
                    Object args = parts.length > 3 ? fromJson(new JSONArray("[" + parts[3] + "]").get(0)) : null;
                    ByteBuffer message = CallCodec.shared.encodeMethodCall(new MethodCall(parts[2], args));
                    dart.dispatch(parts[1], message, reply -> System.out.println("reply " + decode((ByteBuffer) reply)));
                    break;
                }
                case "listen": {
                    String channel = parts[1];
                    // The Dart-side handler is registered before the listen call, so events sent
                    // while that call is handled are printed too.
                    dart.dartHandlers.put(channel, (message, reply) -> {
                        System.out.println("event " + channel + " " + decode((ByteBuffer) message));
                        // Each event is acknowledged with a null reply.
                        reply.reply(null);
                    });
                    dart.dispatch(channel, CallCodec.shared.encodeMethodCall(new MethodCall("listen", null)),
                            reply -> System.out.println("reply " + decode((ByteBuffer) reply)));
                    break;
                }
                case "push": {
                    // The service is created on the first push or token line and reused by later
                    // ones.
                    if (messaging == null) messaging = Robolectric.setupService(MessagingService.class);
                    // Skips the five characters "push " so only the JSON object remains.
                    JSONObject json = new JSONObject(line.substring(5));
                    Bundle bundle = new Bundle();
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        // getString converts each value to a string, since the message bundle
                        // holds only string values.
                        bundle.putString(key, json.getString(key));
                    }
                    messaging.onMessageReceived(new com.google.firebase.messaging.RemoteMessage(bundle));
                    break;
                }
                case "token": {
                    if (messaging == null) messaging = Robolectric.setupService(MessagingService.class);
                    messaging.onNewToken(parts[1]);
                    break;
                }
                case "scan":
                    // Split without a limit, because a scan line has exactly three fields after
                    // the command.
                    String[] scan = line.split(" ");
                    BeaconService.onScanRecord(context, scan[1], Integer.parseInt(scan[2]), hex(scan[3]));
                    break;
                case "cycle":
                    BeaconService.endCycle(context);
                    break;
                case "run":
                    androidx.work.impl.WorkManagerImpl.getInstance(context).runDue(Long.MAX_VALUE);
                    break;
                default:
                    System.out.println("unknown line");
            }
            // Runs queued main-looper work, waits so work on other threads can post back to it,
            // then runs the looper again.
            ShadowLooper.idleMainLooper();
            Thread.sleep(300);
            ShadowLooper.idleMainLooper();
            printNotifications(context);
            List<LocalServer.Request> received = server.received();
            // Prints only the requests received since the previous line.
            for (LocalServer.Request request : received.subList(printedRequests, received.size())) System.out.println("server received " + request);
            printedRequests = received.size();
        }
    }

    private void printNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            String text = "notification channel=" + n.getChannelId() + " title=" + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " text=" + n.extras.getCharSequence(Notification.EXTRA_TEXT);
            if (!seenNotifications.contains(text)) {
                seenNotifications.add(text);
                System.out.println(text);
            }
        }
    }

    /**
     * Reads two hex digits per byte, e.g. "0aff" gives {10, -1}; an odd trailing character is
     * ignored.
     */
    private static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        return bytes;
    }

    private static String decode(ByteBuffer reply) {
        // A null reply means no handler answered the call, so "notImplemented" is printed.
        if (reply == null) return "notImplemented";
        try {
            return String.valueOf(CallCodec.shared.decodeEnvelope(reply));
        } catch (IllegalStateException e) {
            // An error reply is printed as "error" followed by the exception's message.
            return "error " + e.getMessage();
        }
    }

    /**
     * Converts recursively: a JSONObject becomes a HashMap, a JSONArray becomes an ArrayList, and
     * JSONObject.NULL becomes null; other values pass through unchanged.
     */
    private static Object fromJson(Object value) throws Exception {
        if (value instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(((JSONObject) value).get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) list.add(fromJson(((JSONArray) value).get(i)));
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
