/*
 * Tests engine system channels by encoding a method call, dispatching it through the engine's
 * dispatcher and decoding whatever the reply callback captured. call and decode share two
 * sentinels: NO_REPLY means the callback never ran, and NOT_IMPLEMENTED means it ran with null.
 * Decode failures become "ERR " strings so that assertions can match error text instead of
 * catching exceptions. Each test builds its own engine, so handlers set in one test never reach
 * another. binaryMessengerDelegate uses a bare dispatcher and checks its handler and queue maps
 * directly after each send or setMessageHandler.
 */
package androidx.camera.core.impl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.window.BackEvent;
import java.nio.ByteBuffer;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import channel.MessageCodecs;
import channel.MethodCall;
import channels.CallCodec;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;
import platformchannels.*;
import static org.junit.Assert.*;

/** F1: system channels through the engine's dispatcher; F2: W_2 as the binary messenger delegate. */
@RunWith(RobolectricTestRunner.class)
public class SystemChannelsTest {
    /**
     * Identity sentinel that no decoded value can equal, null included, so a test can tell
     * "callback not called yet" from "replied with null".
     */
    private static final Object NO_REPLY = new Object();
    /**
     * Returned when the reply callback received null; the tests treat that as an unhandled method
     * rather than as a null result.
     */
    private static final Object NOT_IMPLEMENTED = new Object();

    /**
     * Returns a decoded reply only if the dispatcher calls the callback before dispatch returns; a
     * deferred reply leaves NO_REPLY in the box, which is what the restoration test relies on.
     */
    private static Object call(FlutterEngine engine, String channel, String method, Object args) {
        // A one-element array lets the lambda write the reply while the local variable stays
        // effectively final.
        Object[] box = {NO_REPLY};
        engine.dispatcher.dispatch(channel, CallCodec.shared.encodeMethodCall(new MethodCall(method, args)), reply -> box[0] = reply);
        return decode(box[0]);
    }

    /**
     * The sentinel check must come before the null check and the cast, because NO_REPLY is not a
     * ByteBuffer and null means something different again.
     */
    private static Object decode(Object reply) {
        if (reply == NO_REPLY) return NO_REPLY;
        if (reply == null) return NOT_IMPLEMENTED;
        try {
            return CallCodec.shared.decodeEnvelope((ByteBuffer) reply);
        } catch (IllegalStateException e) {
            // Turning the exception into text keeps the test running and lets callers assert on
            // the message prefix, as in the "ERR error" checks.
            return "ERR " + e.getMessage();
        }
    }

    private static Object pv(FlutterEngine engine, String method, Object args) {
        return call(engine, "flutter/platform_views", method, args);
    }

    /**
     * Builds a map from alternating key/value arguments, so map("id", 1, "width", 20.0) gives
     * {id=1, width=20.0}. An odd count throws at kv[i + 1], a non-String key fails the cast, and a
     * repeated key keeps its last value.
     */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @Test
    public void keyboardMouseCursorAndBackGesture() {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        // The object is built on the engine messenger before any call, and the first call expects
        // an empty map because target has not been set yet.
        W_2 keyboard = new W_2(engine.messenger);
        assertEquals(Collections.emptyMap(), call(engine, "flutter/keyboard", "getKeyboardState", null));
        Map<Long, Long> pressed = new HashMap<>();
        pressed.put(0x100000061L, 0x61L);
        // The cast gives the lambda a Supplier type; after this the same call is expected to reply
        // with exactly the supplied map.
        keyboard.target = (java.util.function.Supplier<Map<Long, Long>>) () -> pressed;
        assertEquals(pressed, call(engine, "flutter/keyboard", "getKeyboardState", null));
        // Any method other than getKeyboardState on this channel is expected to produce a null
        // reply.
        assertSame(NOT_IMPLEMENTED, call(engine, "flutter/keyboard", "other", null));

        assertEquals(Boolean.TRUE, call(engine, "flutter/mousecursor", "activateSystemCursor", map("device", 0, "kind", "click")));
        // Leaving out "kind" turns the reply into an error envelope, which decode reports as a
        // string starting with "ERR error".
        assertTrue(((String) call(engine, "flutter/mousecursor", "activateSystemCursor", map("device", 0))).startsWith("ERR error"));
        assertSame(NOT_IMPLEMENTED, call(engine, "flutter/mousecursor", "setCursor", null));

        // assertNull here means a success envelope with a null result, because decode maps a null
        // reply buffer to NOT_IMPLEMENTED and never to null.
        assertNull(call(engine, "flutter/backgesture", "startBackGesture", null));

        HashMap backMap = W_2.backEventToMap(new BackEvent(12f, 34f, 0.5f, BackEvent.EDGE_RIGHT));
        // The touch offset is stored as a two-element list of x and y, next to the progress and
        // swipe edge copied from the event.
        assertEquals(Arrays.asList(12f, 34f), backMap.get("touchOffset"));
        assertEquals(0.5f, backMap.get("progress"));
        assertEquals(BackEvent.EDGE_RIGHT, backMap.get("swipeEdge"));
        HashMap nanMap = W_2.backEventToMap(new BackEvent(Float.NaN, 34f, 0f, BackEvent.EDGE_LEFT));
        // A NaN coordinate drops the touchOffset entry entirely instead of storing a list
        // containing NaN.
        assertNull(nanMap.get("touchOffset"));
    }

    @Test
    public void platformViewsCalls() {
        Context context = RuntimeEnvironment.getApplication();
        FlutterEngine engine = new FlutterEngine(context);
        float density = context.getResources().getDisplayMetrics().density;
        List<Object> createdArgs = new ArrayList<>();
        List<MotionEvent> touches = new ArrayList<>();
        boolean[] disposed = {false};
        // The factory records its decoded creation arguments, every touch its view receives and
        // whether dispose was called, so later assertions can check what the channel did to the
        // view.
        engine.platformViews.registerViewFactory("test_view", new PlatformViewFactory(MessageCodecs.DEFAULT) {
            @Override
            public PlatformView create(Context ctx, int viewId, Object args) {
                createdArgs.add(args);
                FrameLayout view = new FrameLayout(ctx) {
                    @Override
                    public boolean dispatchTouchEvent(MotionEvent ev) {
                        // Stores a copy made with obtain, so the recorded event keeps its values
                        // after dispatch returns and the original may be recycled.
                        touches.add(MotionEvent.obtain(ev));
                        return true;
                    }
                };
                return new PlatformView() {
                    public View getView() {
                        return view;
                    }

                    public void dispose() {
                        disposed[0] = true;
                    }
                };
            }
        });
        // The params are encoded with the same codec the factory was registered with, so create
        // can decode them back to "hello"; remaining() is read before get() drains the buffer.
        ByteBuffer encoded = MessageCodecs.DEFAULT.encodeMessage("hello");
        byte[] params = new byte[encoded.remaining()];
        encoded.get(params);

        // A sized create replies 0L, and the view's pixel width is the logical width times
        // density, rounded; at density 2 this is 200.
        assertEquals(0L, pv(engine, "create",
                map("id", 1, "viewType", "test_view", "width", 100.0, "height", 50.0, "direction", 0, "params", params)));
        assertEquals(Collections.singletonList("hello"), createdArgs);
        View view = engine.platformViews.views.get(1).getView();
        assertEquals(Math.round(100 * density), view.getWidth());
        // Reusing id 1 is expected to reply with an error whose message mentions "already
        // created".
        assertTrue(((String) pv(engine, "create",
                map("id", 1, "viewType", "test_view", "width", 1.0, "height", 1.0, "direction", 0))).contains("already created"));
        // A hybrid create without width or height is expected to reply with a null result instead
        // of a number.
        assertNull(pv(engine, "create", map("id", 2, "viewType", "test_view", "hybrid", true, "direction", 1)));

        // resize echoes the new logical width and height back to the caller.
        assertEquals(map("width", 20.0, "height", 10.0),
                pv(engine, "resize", map("id", 1, "width", 20.0, "height", 10.0)));
        assertNull(pv(engine, "offset", map("id", 1, "top", 5.0, "left", 7.0)));
        // offset converts the logical left of 7 to pixels, so view.getX() becomes 7 * density.
        assertEquals(Math.round(7 * density), view.getX(), 0.01f);

        // A positional touch packet for view 1 with a single pointer; the pointer's coordinate
        // list holds x = 10.0 and y = 20.0 in logical units.
        List<Object> touch = Arrays.asList(1, 100, 120, MotionEvent.ACTION_DOWN, 1, Arrays.asList(Arrays.asList(0, 1)),
                Arrays.asList(Arrays.asList(0.0, 1.0, 1.0, 0.0, 0.0, 0.0, 0.0, 10.0, 20.0)), 0, 0, 1.0, 1.0, 0, 0, 4098, 0, 7L);
        assertNull(pv(engine, "touch", touch));
        assertEquals(1, touches.size());
        // The view receives exactly one event, with its x scaled by density from the logical 10.0.
        assertEquals(10 * density, touches.get(0).getX(), 0.01f);

        assertNull(pv(engine, "setDirection", map("id", 1, "direction", 1)));
        // clearFocus takes the bare view id as its argument, not a map.
        assertNull(pv(engine, "clearFocus", 1));
        assertNull(pv(engine, "synchronizeToNativeViewHierarchy", false));
        // The bare boolean argument is stored on the controller, which is checked here after the
        // reply.
        assertFalse(engine.platformViews.platformViewsController.synchronizeToNativeViewHierarchy);
        // dispose is expected both to call the PlatformView's dispose and to remove id 1 from the
        // view map.
        assertNull(pv(engine, "dispose", map("id", 1)));
        assertTrue(disposed[0]);
        assertFalse(engine.platformViews.views.containsKey(1));
        // acceptGesture is not handled, even for view 2, which still exists.
        assertSame(NOT_IMPLEMENTED, pv(engine, "acceptGesture", map("id", 2)));
    }

    @Test
    public void restorationWaitsForDataAndSpellCheckErrors() {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        // With no restoration data yet, get still replies at once with enabled true and no data,
        // and marks the restoration state as requested.
        Map<?, ?> empty = (Map<?, ?>) call(engine, "flutter/restoration", "get", null);
        assertEquals(Boolean.TRUE, empty.get("enabled"));
        assertNull(empty.get("data"));
        assertTrue(engine.restoration.requested);

        StateChannel waiting = new StateChannel(true);
        // Registering a new handler on the same channel name takes over the later dispatches from
        // the engine's default handler.
        new channels.Channel(engine.messenger, "flutter/restoration", CallCodec.shared, null).setHandler(new W_2(waiting, 28));
        Object[] deferred = {NO_REPLY};
        engine.dispatcher.dispatch("flutter/restoration", CallCodec.shared.encodeMethodCall(new MethodCall("get", null)), r -> deferred[0] = r);
        // With the state built as waiting, get does not reply until data arrives, so the box still
        // holds the sentinel.
        assertSame(NO_REPLY, deferred[0]);
        waiting.provideData(new byte[] {1, 2});
        // provideData completes the pending get, and the deferred reply carries the provided
        // bytes.
        assertArrayEquals(new byte[] {1, 2}, (byte[]) ((Map<?, ?>) decode(deferred[0])).get("data"));
        assertNull(call(engine, "flutter/restoration", "put", new byte[] {3}));
        // A put followed by get returns the bytes just put, so put replaces the stored data.
        assertArrayEquals(new byte[] {3}, (byte[]) ((Map<?, ?>) call(engine, "flutter/restoration", "get", null)).get("data"));
        assertSame(NOT_IMPLEMENTED, call(engine, "flutter/restoration", "clear", null));

        assertSame(NOT_IMPLEMENTED, call(engine, "flutter/spellcheck", "SpellCheck.other", null));
        Object spell = call(engine, "flutter/spellcheck", "SpellCheck.initiateSpellCheck", new ArrayList<>(Arrays.asList("en_US", "helo")));
        // With no spell checker available, initiateSpellCheck replies with an error whose message
        // and details are checked exactly.
        assertEquals("ERR error: No spell checker is available. (null)", spell);
    }

    @Test
    public void textInputClientEditingStateAndBounds() {
        View view = new View(RuntimeEnvironment.getApplication());
        io.flutter.plugin.editing.TextInputPlugin plugin = new io.flutter.plugin.editing.TextInputPlugin(view);
        // The editable present before attach is kept so the test can check that the plugin stops
        // listening to it.
        io.flutter.plugin.editing.ListenableEditingState previous = plugin.mEditable;
        previous.addEditingStateListener(plugin);
        W_2 input = new W_2(plugin, 0);

        InputConfiguration config = new InputConfiguration(new common.Tuple("field", null, null, new EditingState("hello", 5, 5, -1, -1), null));
        // Attaching client 7 with a config whose editing state is "hello", caret at 5, sets a
        // framework-client target, stores the config as both configuration and autofill
        // configuration, moves the plugin's listener to a new editable holding "hello" and leaves
        // an input restart pending.
        input.attachInputClient(7, config);
        assertEquals(io.flutter.plugin.editing.l_2.FRAMEWORK_CLIENT, plugin.inputTarget.type);
        assertSame(config, plugin.configuration);
        assertSame(config, plugin.autofillConfiguration);
        assertFalse(previous.listeners.contains(plugin));
        assertEquals("hello", plugin.mEditable.toString());
        assertTrue(plugin.mEditable.listeners.contains(plugin));
        assertTrue(plugin.mRestartInputPending);

        // A 4x4 matrix that is identity except for the translation (10.4, 5) at indices 12 and 13.
        double[] matrix = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 10.4, 5, 0, 1};
        input.updateEditableBounds(40, 20, matrix);
        float d = view.getContext().getResources().getDisplayMetrics().density;
        // The expected rect truncates the left and top and rounds the right and bottom up, all in
        // pixels. At density 1 the bounds 40x20 at (10.4, 5) give Rect(10, 5, 51, 25).
        assertEquals(new android.graphics.Rect((int) (10.4 * d), (int) (5 * d), (int) Math.ceil(50.4 * d), (int) Math.ceil(25.0 * d)), plugin.lastClientRect);

        EditingState composing = new EditingState("hello", 5, 5, 0, 5);
        // An update with the same text but a composing range is kept as the last known framework
        // state and clears the pending restart.
        input.updateEditingValue(composing);
        assertSame(composing, plugin.mLastKnownFrameworkTextEditingState);
        assertFalse(plugin.mRestartInputPending);
        // Different text replaces the editable's content, and no restart becomes pending again.
        input.updateEditingValue(new EditingState("say hello", 9, 9, 4, 9));
        assertEquals("say hello", plugin.mEditable.toString());
        assertFalse(plugin.mRestartInputPending);

        // Attaching with a null config clears both the autofill configuration and the last client
        // rect.
        input.attachInputClient(8, new InputConfiguration(null));
        assertNull(plugin.autofillConfiguration);
        assertNull(plugin.lastClientRect);

        // Focus on view 3 with false selects the physical-display target and drops the last input
        // connection; true selects the virtual-display target and records the view id.
        input.setViewFocus(3, false);
        assertEquals(io.flutter.plugin.editing.l_2.PHYSICAL_DISPLAY_PLATFORM_VIEW, plugin.inputTarget.type);
        assertNull(plugin.lastInputConnection);
        input.setViewFocus(4, true);
        assertEquals(io.flutter.plugin.editing.l_2.VIRTUAL_DISPLAY_PLATFORM_VIEW, plugin.inputTarget.type);
        assertEquals(4, plugin.inputTarget.id);
    }

    @Test
    public void binaryMessengerDelegate() {
        engine.MessageDispatcher dispatcher = new engine.MessageDispatcher();
        W_2 messenger = new W_2(dispatcher, 0);
        List<Object> dartGot = new ArrayList<>();
        // The fake receiving side records each message it gets and answers with a single byte, 9.
        dispatcher.dartHandlers.put("to_dart", (message, reply) -> {
            dartGot.add(message);
            reply.reply(ByteBuffer.wrap(new byte[] {9}));
        });
        Object[] answer = {NO_REPLY};
        ByteBuffer payload = ByteBuffer.wrap(new byte[] {1});
        messenger.send("to_dart", payload, r -> answer[0] = r);
        assertEquals(ByteBuffer.wrap(new byte[] {9}), answer[0]);
        // Sending without a callback still delivers the message, so the same buffer appears twice
        // in the list.
        messenger.send("to_dart", payload);
        assertEquals(Arrays.asList(payload, payload), dartGot);
        // Sending to a channel with no receiving handler is expected to call the callback with
        // null.
        messenger.send("nobody", payload, r -> answer[0] = r);
        assertNull(answer[0]);

        channels.MessageHandler plain = (message, reply) -> reply.reply(message);
        // Setting a handler without a queue stores only the handler and adds no queue entry.
        messenger.setMessageHandler("plain", plain);
        assertSame(plain, dispatcher.handlers.get("plain"));
        assertFalse(dispatcher.queues.containsKey("plain"));

        tasks.TaskHandle queue = messenger.makeBackgroundTaskQueue();
        // A channel built with a task queue registers both its handler and that queue under the
        // channel name.
        new channels.Channel(messenger, "queued", CallCodec.shared, queue).setHandler((call, result) -> result.success(call.method + "!"));
        assertSame(queue, dispatcher.queues.get("queued"));
        Object[] reply = {NO_REPLY};
        dispatcher.dispatch("queued", CallCodec.shared.encodeMethodCall(new MethodCall("ping", null)), r -> reply[0] = r);
        // Dispatching the encoded call runs the handler, and the envelope decodes to the method
        // name with "!" appended.
        assertEquals("ping!", decode(reply[0]));

        // Passing null for both handler and queue removes the entries from both maps.
        messenger.setMessageHandler("queued", null, null);
        assertFalse(dispatcher.handlers.containsKey("queued"));
        assertFalse(dispatcher.queues.containsKey("queued"));
    }
}
