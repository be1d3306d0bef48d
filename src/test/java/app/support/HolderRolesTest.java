/*
 * Checks the roles a TaggedHolder takes depending on what it is built from. These include a
 * one-cue subtitle timeline, a read view over a camera options bundle, a device quirk lookup, a
 * future transform and a future callback. They also include a dialog Uri chosen by action and a
 * UPC-A barcode writer. The camera test also checks how capture callbacks are unwrapped into
 * platform callbacks. It temporarily adds a quirk to the global device quirk list and removes it
 * in a finally block so later tests see the list unchanged.
 */
package app.support;

import android.hardware.camera2.CameraCaptureSession;
import android.net.Uri;
import android.os.Bundle;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import androidx.camera.camera2.internal.compat.quirk.CaptureSessionOnClosedNotCalledQuirk;
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk;
import androidx.camera.core.impl.OptionPriority;
import androidx.camera.core.impl.OptionsBundle;
import androidx.camera.core.impl.ConfigOption;
import androidx.camera.core.impl.Quirks;
import androidx.camera.core.impl.CameraCaptureCallback;
import app.worker.AppUtils;
import barcode.CodeFormat;
import grid.BitGrid;
import quirk.DeviceQuirks;
import static org.junit.Assert.*;

/** Cue timeline; camera config, quirks, future callbacks, capture callbacks; dialog Uri; UPC-A writer. */
@RunWith(RobolectricTestRunner.class)
public class HolderRolesTest {
    @Test
    public void singleCueAtTimeZero() {
        List<String> cues = Collections.singletonList("Hello");
        TaggedHolder timeline = new TaggedHolder(cues, 0);
        // The timeline holds one event at time 0: any time at or after 0 returns the cue list
        // itself, and earlier times return an empty list.
        assertSame(cues, timeline.getCues(0));
        assertEquals(Collections.emptyList(), timeline.getCues(-1));
        assertEquals(1, timeline.getEventCount());
        // getNextEventIndex gives the first event strictly after the time, so -1 yields index 0
        // and 0 yields -1 for none.
        assertEquals(0, timeline.getNextEventIndex(-1));
        assertEquals(-1, timeline.getNextEventIndex(0));
        assertEquals(0L, timeline.getEventTime(0));
        // Only index 0 exists, so index 1 throws.
        assertThrows(IllegalArgumentException.class, () -> timeline.getEventTime(1));
    }

    @Test
    public void cameraConfigQuirksAndCallbacks() throws Exception {
        OptionsBundle bundle = new OptionsBundle();
        ConfigOption rotation = new ConfigOption("camerax.core.imageOutput.targetRotation", Integer.class);
        ConfigOption missing = new ConfigOption("camerax.core.missing", String.class);
        // The same option goes in twice at different priorities. Plain retrieval returns the
        // REQUIRED value 90, while the OPTIONAL value 0 stays reachable by asking for that
        // priority.
        bundle.insert(rotation, OptionPriority.OPTIONAL, 0);
        bundle.insert(rotation, OptionPriority.REQUIRED, 90);
        TaggedHolder config = new TaggedHolder(bundle, 0);
        assertTrue(config.containsOption(rotation));
        assertEquals(90, config.retrieveOption(rotation));
        assertEquals(OptionPriority.REQUIRED, config.getOptionPriority(rotation));
        assertEquals(0, config.retrieveOptionWithPriority(rotation, OptionPriority.OPTIONAL));
        // A missing option yields the given default, but retrieval without a default throws
        // IllegalArgumentException.
        assertEquals("fallback", config.retrieveOption(missing, "fallback"));
        assertThrows(IllegalArgumentException.class, () -> config.retrieveOption(missing));
        List<ConfigOption> visited = new ArrayList<>();
        bundle.insert(missing, OptionPriority.OPTIONAL, "x");
        // The matcher records each option and returns false. Only one of the two options is
        // visited, showing that a false return stops the search.
        config.findOptions(option -> visited.add(option) && false);
        assertEquals(1, visited.size());

        // Built from the int 4 alone, the holder looks the quirk up in the global device quirk
        // list, and with none present the payload is null.
        assertNull(new TaggedHolder(4).payload);
        SmallDisplaySizeQuirk small = new SmallDisplaySizeQuirk();
        // The quirk must be removed in finally because the global list outlives this test.
        DeviceQuirks.getQuirks().quirks.add(small);
        try {
            assertSame(small, new TaggedHolder(4).payload);
        } finally {
            DeviceQuirks.getQuirks().quirks.remove(small);
        }
        CaptureSessionOnClosedNotCalledQuirk closed = new CaptureSessionOnClosedNotCalledQuirk();
        // Built from a Quirks list, the payload is the matching quirk instance, skipping unrelated
        // entries, or null when there is none.
        assertSame(closed, new TaggedHolder(new Quirks(Arrays.asList(new Object(), closed))).payload);
        assertNull(new TaggedHolder(new Quirks(Collections.emptyList())).payload);

        // As a future transform, apply returns a future whose value is the function's output.
        assertEquals("in!", new TaggedHolder((transform.InputFunction) in -> in + "!", 0).apply("in").get());
        IllegalStateException thrown = new IllegalStateException("bad input");
        // An exception from the function escapes apply itself as the same instance rather than
        // being stored in the future.
        assertSame(thrown, assertThrows(IllegalStateException.class,
                () -> new TaggedHolder((transform.InputFunction) in -> { throw thrown; }, 0).apply("in")));
        int[] ran = {0};
        // As a future callback, the pending action runs on success only, so the failure leaves the
        // counter at 0.
        TaggedHolder callback = new TaggedHolder((actions.PendingAction) () -> ran[0]++, 0);
        callback.onFailure(new RuntimeException());
        assertEquals(0, ran[0]);
        callback.onSuccess(null);
        assertEquals(1, ran[0]);

        ArrayList<Object> unwrapped = new ArrayList<>();
        CameraCaptureSession.CaptureCallback platform = new CameraCaptureSession.CaptureCallback() {
        };
        // A container around a platform callback is unwrapped to that platform callback.
        AppUtils.Companion.addUnwrapped(new androidx.camera.camera2.internal.CaptureCallbackContainer(platform), unwrapped);
        List<Object> told = new ArrayList<>();
        CameraCaptureCallback camera = new CameraCaptureCallback() {
            @Override
            public void onCaptureCompleted(int id, Object result) {
                told.add(result);
            }
        };
        // A camera-level callback is wrapped in an adapter. Calling the adapter's
        // onCaptureCompleted with nulls reaches the camera callback exactly once.
        AppUtils.Companion.addUnwrapped(camera, unwrapped);
        assertSame(platform, unwrapped.get(0));
        ((androidx.camera.camera2.internal.CaptureCallbackAdapter) unwrapped.get(1)).onCaptureCompleted(null, null, null);
        assertEquals(1, told.size());
        // A combo callback built with no arguments makes addUnwrapped throw NullPointerException,
        // and the list keeps only its two earlier entries.
        assertThrows(NullPointerException.class, () -> AppUtils.Companion.addUnwrapped(new androidx.camera.core.impl.ComboCameraCaptureCallback(), unwrapped));
        assertEquals(2, unwrapped.size());
    }

    @Test
    public void dialogUriByAction() {
        Bundle params = new Bundle();
        // Bundle entries are copied into the query string, so the int min_size comes back as the
        // string 2.
        params.putString("filter", "NEW_CONTEXT_ONLY");
        params.putInt("min_size", 2);
        // For context_choose the Uri uses its own https host and the path /dialog/<action>.
        Uri games = (Uri) new TaggedHolder("context_choose", params).payload;
        assertEquals("https", games.getScheme());
        assertEquals("fb.gg", games.getAuthority());
        assertEquals("/dialog/context_choose", games.getPath());
        assertEquals("NEW_CONTEXT_ONLY", games.getQueryParameter("filter"));
        assertEquals("2", games.getQueryParameter("min_size"));
        // Other actions go to the versioned graph host with no query string, and a null bundle is
        // accepted.
        Uri share = (Uri) new TaggedHolder("share", (Bundle) null).payload;
        assertEquals("https://m.graph.example/v16.0/dialog/share", share.toString());
    }

    @Test
    public void upcAIsWrittenAsEan13() {
        // The expected bits follow EAN-13 with a leading 0. They are a start guard, then the left
        // digits 0,3,6,0,0,0 in odd-parity patterns, then a centre guard. The right digits
        // 2,9,1,4,5,2 follow in right-hand patterns, then an end guard.
        BitGrid grid = new TaggedHolder(0).encode("036000291452", CodeFormat.UPC_A, null);
        String expected = "101" + "0001101" + "0111101" + "0101111" + "0001101" + "0001101" + "0001101" + "01010"
                + "1101100" + "1110100" + "1100110" + "1011100" + "1001110" + "1101100" + "101";
        // 95 code modules plus a 9-module margin on each side gives a width of 113.
        assertEquals(9 + 95 + 9, grid.width);
        StringBuilder bits = new StringBuilder();
        for (int x = 0; x < grid.width; x++) bits.append(grid.get(x, 0) ? '1' : '0');
        assertEquals("000000000" + expected + "000000000", bits.toString());

        // Only UPC_A is accepted, so EAN_13 and a null format throw. A final digit that fails the
        // check digit also throws, since 3 replaces the valid 2.
        IllegalArgumentException ean = assertThrows(IllegalArgumentException.class,
                () -> new TaggedHolder(0).encode("036000291452", CodeFormat.EAN_13, null));
        assertEquals("Can only encode UPC-A, but got EAN_13", ean.getMessage());
        assertThrows(IllegalArgumentException.class, () -> new TaggedHolder(0).encode("036000291452", null, null));
        assertThrows(IllegalArgumentException.class, () -> new TaggedHolder(0).encode("036000291453", CodeFormat.UPC_A, null));
    }
}
