/*
 * Four separate pieces are tested here. A motion-event tracker keeps events in a LongSparseArray
 * keyed by id, with the ids in a PriorityQueue, and polling an id also discards every older one.
 * BeaconLocalBroadcastProcessor combines a dead-key accent with the next character and also serves
 * as the version source for checkLibraryLoad. A secure-storage TaggedWrapper unwraps AES keys with
 * the RSA key held in the Android keystore under a per-package alias. Another TaggedWrapper
 * forwards session-tracking failures to a method channel once one is attached.
 */
package app.bridge;

import android.content.Context;
import android.util.LongSparseArray;
import android.view.KeyCharacterMap;
import android.view.MotionEvent;
import java.nio.ByteBuffer;
import java.security.Key;
import java.security.KeyStore;
import java.util.*;
import javax.crypto.*;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import app.beacon.BeaconLocalBroadcastProcessor;
import app.beacon2.BeaconEventHandler;
import channel.MethodCall;
import channels.CallCodec;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.flutter.AdjustSdk;
import io.flutter.embedding.engine.FlutterEngine;
import libload.LibraryCheckResult;
import touch.TouchPacket;
import static org.junit.Assert.*;

/** F4: motion event tracker, dead-key combining and version values; F5: secure-storage key, session-failure forwarder. */
@RunWith(RobolectricTestRunner.class)
public class FlutterPartsTest {
    @Test
    public void motionEventTrackerDropsOlderEvents() {
        // The tracker's primary is the id-to-event map and its secondary the queue of pending ids;
        // the test fills both directly.
        TaggedWrapper tracker = new TaggedWrapper(20, (byte) 0);
        LongSparseArray<MotionEvent> events = (LongSparseArray<MotionEvent>) tracker.getPrimary();
        PriorityQueue<Long> ids = (PriorityQueue<Long>) tracker.getSecondary();
        MotionEvent[] made = new MotionEvent[9];
        for (long id : new long[] {8, 3, 5}) {
            // Events with ids 8, 3 and 5 are added out of order; the queue orders them by id.
            made[(int) id] = MotionEvent.obtain(0, id, MotionEvent.ACTION_MOVE, id, 0, 0);
            events.put(id, made[(int) id]);
            ids.add(id);
        }
        // Polling 5 returns its event and also drops 3 because 3 is older; 8 stays.
        assertSame(made[5], tracker.pollEventAt(new TouchPacket(5)));
        assertNull(events.get(3));
        assertEquals(8L, (long) ids.peek());
        assertEquals(1, ids.size());
        // 3 was already discarded, so polling it gives null. Polling 8 then empties the queue, and
        // a second poll of 8 finds nothing.
        assertNull(tracker.pollEventAt(new TouchPacket(3)));
        assertSame(made[8], tracker.pollEventAt(new TouchPacket(8)));
        assertTrue(ids.isEmpty());
        assertNull(tracker.pollEventAt(new TouchPacket(8)));
    }

    @Test
    public void deadKeysCombineAndVersionValues() {
        BeaconLocalBroadcastProcessor keys = new BeaconLocalBroadcastProcessor();
        // Setting the COMBINING_ACCENT flag on the acute accent code point marks the key as a dead
        // key.
        int acute = KeyCharacterMap.COMBINING_ACCENT | 0x00B4;
        // A dead key returns itself and stores the accent in state. The next key combines with it,
        // e plus acute giving é, and state is cleared.
        assertEquals(Character.valueOf((char) acute), keys.applyDeadKey(acute));
        assertEquals(0x00B4, keys.state);
        assertEquals(Character.valueOf('\u00e9'), keys.applyDeadKey('e'));
        assertEquals(0, keys.state);
        assertEquals(Character.valueOf('e'), keys.applyDeadKey('e'));
        keys.applyDeadKey(acute);
        // q has no accented form, so plain q is returned and the pending accent is dropped.
        assertEquals(Character.valueOf('q'), keys.applyDeadKey('q'));
        assertEquals(0, keys.state);

        BeaconEventHandler policy = new BeaconEventHandler(0);
        // With a local version of 3, the result has status 3 and action -1. With all zeros,
        // status, fallback and action are all 0.
        LibraryCheckResult local = policy.checkLibraryLoad(null, "module", new BeaconLocalBroadcastProcessor(3));
        assertEquals(3, local.status);
        assertEquals(-1, local.action);
        LibraryCheckResult none = policy.checkLibraryLoad(null, "module", new BeaconLocalBroadcastProcessor(0, 0, 0));
        assertEquals(0, none.status);
        assertEquals(0, none.fallback);
        assertEquals(0, none.action);
        assertEquals(1, new BeaconLocalBroadcastProcessor(1, 1).getLocalVersion(null, "module"));
        // The constructor rejects these argument pairs but accepts (1, 1), which reports local
        // version 1.
        assertThrows(IllegalArgumentException.class, () -> new BeaconLocalBroadcastProcessor(2, 0));
        assertThrows(IllegalArgumentException.class, () -> new BeaconLocalBroadcastProcessor(0, 1));
    }

    @Test
    public void secureStorageKeyUnwrapsUnderItsAlias() throws Exception {
        // Registers the provider that serves the AndroidKeyStore type used below.
        devicekeystore.AndroidKeyStoreProvider.install();
        Context context = RuntimeEnvironment.getApplication();
        Locale before = Locale.getDefault();
        // The storage is built under a German default locale, and the old locale is restored in
        // finally so that later tests are not affected.
        Locale.setDefault(Locale.GERMANY);
        TaggedWrapper storage;
        try {
            storage = new TaggedWrapper(context, 23);
            assertEquals(Locale.GERMANY, Locale.getDefault());
        } finally {
            Locale.setDefault(before);
        }
        // The alias is the package name plus a fixed suffix. A certificate must exist under it
        // after construction, because its public key is read next.
        String alias = context.getPackageName() + ".FlutterSecureStoragePluginKey";
        assertEquals(alias, storage.getPrimary());
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        Cipher wrapper = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        wrapper.init(Cipher.WRAP_MODE, keyStore.getCertificate(alias).getPublicKey());
        SecretKey aes = KeyGenerator.getInstance("AES").generateKey();
        // An AES key is wrapped with the alias's RSA public key using PKCS1 padding, to be
        // unwrapped with the matching private key.
        byte[] wrapped = wrapper.wrap(aes);

        Key unwrapped = storage.unwrapKey(wrapped);
        assertEquals("AES", unwrapped.getAlgorithm());
        assertArrayEquals(aes.getEncoded(), unwrapped.getEncoded());
        // A second instance for the same context unwraps the same blob, so the keystore pair under
        // the alias still fits it.
        assertArrayEquals(aes.getEncoded(), new TaggedWrapper(context, 23).unwrapKey(wrapped).getEncoded());

        // With an alias that has no entry, unwrapKey throws an exception whose message names the
        // alias.
        storage.setPrimary("missing.alias");
        Exception missing = assertThrows(Exception.class, () -> storage.unwrapKey(wrapped));
        assertEquals("No key found under alias: missing.alias", missing.getMessage());
    }

    @Test
    public void sessionFailureGoesToTheChannel() throws Exception {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        List<MethodCall> calls = new ArrayList<>();
        // Captures every message sent on this channel name by decoding it as a method call.
        engine.dispatcher.dartHandlers.put("com.adjust.sdk/api", (message, reply) -> calls.add(CallCodec.shared.decodeMethodCall((ByteBuffer) message)));
        AdjustSdk sdk = new AdjustSdk();
        TaggedWrapper forwarder = new TaggedWrapper(0, sdk, "adj-session-failure");
        AdjustSessionFailure failure = new AdjustSessionFailure();
        failure.message = "Session failed";
        failure.timestamp = "2024-01-01T00:00:00Z";
        failure.adid = "adid-1";
        failure.willRetry = true;
        // Before sdk.channel is set, the failure is dropped without sending anything.
        forwarder.onSessionTrackingFailed(failure);
        assertTrue(calls.isEmpty());

        // Once the channel is attached, each failure is sent as a call named by the forwarder's
        // event string. willRetry is sent as a string, and jsonResponse is included only when set,
        // as its JSON text.
        sdk.channel = new channels.Channel(engine.messenger, "com.adjust.sdk/api");
        forwarder.onSessionTrackingFailed(failure);
        failure.willRetry = false;
        failure.jsonResponse = new JSONObject().put("error", "x");
        forwarder.onSessionTrackingFailed(failure);
        assertEquals(2, calls.size());
        assertEquals("adj-session-failure", calls.get(0).method);
        Map<?, ?> first = (Map<?, ?>) calls.get(0).arguments;
        assertEquals("Session failed", first.get("message"));
        assertEquals("2024-01-01T00:00:00Z", first.get("timestamp"));
        assertEquals("adid-1", first.get("adid"));
        assertEquals("true", first.get("willRetry"));
        assertFalse(first.containsKey("jsonResponse"));
        Map<?, ?> second = (Map<?, ?>) calls.get(1).arguments;
        assertEquals("false", second.get("willRetry"));
        assertEquals("{\"error\":\"x\"}", second.get("jsonResponse"));
    }
}
