/*
 * Tests a set of unrelated behaviours, each reached by building W_2 with a different argument and
 * checking the result: manifest XML parsing and its failure paths, image MIME support levels,
 * per-collection parent bookkeeping, change merging in a sorted map, activity result registry
 * lookup and intent sender result delivery, child bounds inside padding and margins, and
 * consent-gated event logging. The helpers stream and merge wrap input and read back the merged
 * state for the parsing and merge tests. The only shared state is the static consent flag, which
 * the last test restores in a finally block.
 */
package androidx.camera.core.impl;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.view.View;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import manifest.Manifest;
import media.MediaParseException;
import media.TrackFormat;
import model.Change;
import model.ChangeType;
import recycler.ItemLayoutParams;
import recycler.LayoutHost;
import store.*;
import streams.SourceInputStream;
import static model.ChangeType.*;
import static org.junit.Assert.*;

/** Manifest parse, image support; index manager, change set merge; apply, intent sender result, bounds; event logger. */
@RunWith(RobolectricTestRunner.class)
public class W2FragmentsTest {
    /**
     * Wraps the UTF-8 bytes of an XML string so the parser reads it as a stream.
     */
    private static SourceInputStream stream(String xml) {
        return new SourceInputStream(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void smoothStreamingManifestParse() throws Exception {
        W_2 parser = new W_2(21);
        // The manifest's version and duration come from root attributes, and quality level
        // attributes are kept as raw strings.
        Manifest manifest = (Manifest) parser.parse(Uri.parse("https://cdn.example/live.ism/Manifest"), stream(
                "<SmoothStreamingMedia MajorVersion=\"2\" MinorVersion=\"0\" Duration=\"60000000\" TimeScale=\"10000000\">"
                        + "<StreamIndex Type=\"video\" Url=\"QualityLevels({bitrate})/Fragments(video={start time})\">"
                        + "<QualityLevel Bitrate=\"350000\" FourCC=\"H264\"/>"
                        + "<c t=\"0\" d=\"20000000\"/><c d=\"20000000\" r=\"2\"/></StreamIndex></SmoothStreamingMedia>"));
        assertEquals(2, manifest.majorVersion);
        assertEquals(60000000L, manifest.duration);
        Manifest.StreamElement video = manifest.streamElements.get(0);
        assertEquals("350000", video.qualityLevels.get(0).get("Bitrate"));
        // Chunk start times add up the durations. The first chunk starts at t = 0; the second has
        // no t, so it starts at 0 + 20000000, and r = 2 adds one more repeat at 40000000.
        assertEquals(Arrays.asList(0L, 20000000L, 40000000L), video.chunkStartTimes);

        // Both truncated XML and an unexpected root element surface as MediaParseException.
        assertThrows(MediaParseException.class, () -> parser.parse(Uri.parse("https://cdn.example/m"), stream("<SmoothStreamingMedia><StreamIndex")));
        assertThrows(MediaParseException.class, () -> parser.parse(Uri.parse("https://cdn.example/m"), stream("<Other/>")));
        IOException broken = new IOException("network down");
        // The root tag is followed by about 20000 spaces, so the stream fails only after the
        // parser has read well into the input.
        byte[] head = ("<SmoothStreamingMedia>" + new String(new char[20000]).replace('\0', ' ')).getBytes(StandardCharsets.UTF_8);
        InputStream failing = new InputStream() {
            int at;

            @Override
            public int read() throws IOException {
                // Returns bytes one at a time and then throws the same exception instance on every
                // later read.
                if (at < head.length) return head[at++];
                throw broken;
            }
        };
        // The I/O failure must reach the caller unchanged: the same instance, not wrapped in a
        // parse exception.
        assertSame(broken, assertThrows(IOException.class, () -> parser.parse(Uri.parse("https://cdn.example/m"), new SourceInputStream(failing))));
    }

    @Test
    public void imageSupportLevel() {
        W_2 renderer = new W_2(0);
        TrackFormat format = new TrackFormat();
        format.sampleMimeType = "image/png";
        // PNG is expected to get the highest level, 4. AVIF gets 4 only from SDK 34 onward and 1
        // before that, GIF gets 1, and a non-image or null MIME type gets 0.
        assertEquals(4, renderer.imageSupportLevel(format));
        format.sampleMimeType = "image/avif";
        assertEquals(android.os.Build.VERSION.SDK_INT >= 34 ? 4 : 1, renderer.imageSupportLevel(format));
        format.sampleMimeType = "image/gif";
        assertEquals(1, renderer.imageSupportLevel(format));
        format.sampleMimeType = "video/avc";
        assertEquals(0, renderer.imageSupportLevel(format));
        format.sampleMimeType = null;
        assertEquals(0, renderer.imageSupportLevel(format));
    }

    @Test
    public void indexManagerKeepsParentsPerCollection() {
        W_2 index = new W_2(23);
        index.addParent(new Path("rooms/a/messages"));
        index.addParent(new Path("rooms/b/messages"));
        // Adding "rooms/a/messages" again does not create a second entry, so "messages" ends with
        // two parents.
        index.addParent(new Path("rooms/a/messages"));
        index.addParent(new Path("users"));
        List parents = index.parentsOf("messages");
        assertEquals(2, parents.size());
        assertTrue(parents.containsAll(Arrays.asList(new Path("rooms/a"), new Path("rooms/b"))));
        // Clearing the returned list leaves the stored parents intact, so parentsOf hands out a
        // separate list.
        parents.clear();
        assertEquals(2, index.parentsOf("messages").size());
        // A top-level collection records the empty path as its parent.
        assertEquals(Collections.singletonList(new Path("")), index.parentsOf("users"));
        assertEquals(Collections.emptyList(), index.parentsOf("unknown"));
        // An unknown collection yields an empty list that cannot be modified.
        assertThrows(UnsupportedOperationException.class, () -> index.parentsOf("unknown").add(new Path("x")));
    }

    /**
     * Merges one change and reads the result back from the TreeMap keyed by DocumentKey; it
     * returns null when the merge removed the entry.
     */
    private static ChangeType merge(W_2 set, ChangeType type, String key) {
        set.mergeChange(new Change(type, new Document(new DocumentKey(key))));
        Change merged = (Change) ((TreeMap) set.target).get(new DocumentKey(key));
        return merged == null ? null : merged.type;
    }

    @Test
    public void changeSetMerge() {
        W_2 set = new W_2(15);
        merge(set, ADDED, "c/2");
        // ADDED then MODIFIED stays ADDED, and ADDED then REMOVED removes the entry altogether.
        assertEquals(ADDED, merge(set, MODIFIED, "c/2"));
        assertNull(merge(set, REMOVED, "c/2"));
        merge(set, MODIFIED, "c/1");
        // MODIFIED absorbs METADATA, REMOVED overrides MODIFIED, and ADDED after REMOVED becomes
        // MODIFIED.
        assertEquals(MODIFIED, merge(set, METADATA, "c/1"));
        assertEquals(REMOVED, merge(set, REMOVED, "c/1"));
        assertEquals(MODIFIED, merge(set, ADDED, "c/1"));
        merge(set, METADATA, "c/0");
        assertEquals(REMOVED, merge(set, REMOVED, "c/0"));
        // Keys come back sorted, and c/2 is gone after its add and remove cancelled out.
        assertEquals(Arrays.asList(new DocumentKey("c/0"), new DocumentKey("c/1")), new ArrayList<>(((TreeMap) set.target).keySet()));
        // METADATA after REMOVED and ADDED after MODIFIED both break an assertion instead of being
        // merged.
        AssertionError bad = assertThrows(AssertionError.class, () -> merge(set, METADATA, "c/0"));
        assertTrue(bad.getMessage().contains("METADATA after REMOVED"));
        assertThrows(AssertionError.class, () -> merge(set, ADDED, "c/1"));
    }

    @Test
    public void fragmentResultRegistryAndIntentSenderResult() {
        androidx.activity.ComponentActivity activity = Robolectric.buildActivity(androidx.activity.ComponentActivity.class).setup().get();
        ui.HostFragment fragment = new ui.HostFragment();
        fragment.host = new androidx.fragment.app.FragmentHostCallback(activity);
        // With a host built from the activity, apply returns that activity's registry; a fragment
        // without a host throws IllegalStateException.
        assertSame(activity.getActivityResultRegistry(), new W_2(fragment, 0).apply(null));
        assertThrows(IllegalStateException.class, () -> new W_2(new ui.HostFragment(), 0).apply(null));

        List<Object[]> results = new ArrayList<>();
        ui.HostFragment receiver = new ui.HostFragment() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                results.add(new Object[] {requestCode, resultCode, data});
            }
        };
        androidx.fragment.app.FragmentManager manager = new androidx.fragment.app.FragmentManager();
        // Results are matched to launched entries in order. The first result goes to "who-1" with
        // request 41, the second takes the "gone" entry, which has no active fragment, and the
        // third finds the queue empty.
        manager.mFragmentStore.active.put("who-1", receiver);
        manager.mLaunchedFragments.add(new androidx.fragment.app.FragmentManager.LaunchedFragmentInfo("who-1", 41));
        manager.mLaunchedFragments.add(new androidx.fragment.app.FragmentManager.LaunchedFragmentInfo("gone", 42));
        W_2 launcher = new W_2(manager, 0);
        Intent data = new Intent("done");
        launcher.deliverIntentSenderResult(new results.ActivityOutcome(-1, data));
        launcher.deliverIntentSenderResult(new results.ActivityOutcome(0, null));
        launcher.deliverIntentSenderResult(new results.ActivityOutcome(0, null));
        // Only the first delivery reaches a fragment, and every launched entry has been used up.
        assertEquals(1, results.size());
        assertEquals(Arrays.asList(41, -1, data), Arrays.asList(results.get(0)));
        assertTrue(manager.mLaunchedFragments.isEmpty());
    }

    @Test
    public void recyclerBoundsCallback() {
        FrameLayout list = new FrameLayout(RuntimeEnvironment.getApplication());
        list.setPaddingRelative(6, 0, 10, 0);
        View child = new View(list.getContext());
        ItemLayoutParams params = new ItemLayoutParams(50, 20);
        params.leftMargin = 4;
        params.rightMargin = 3;
        params.insets.set(8, 0, 2, 0);
        list.addView(child);
        list.layout(0, 0, 300, 40);
        child.setLayoutParams(params);
        child.layout(100, 0, 150, 20);
        W_2 bounds = new W_2(new LayoutHost(list), 0);
        assertSame(child, bounds.getChildAt(0));
        // With start padding 6 and end padding 10 in a width of 300, the parent end is 300 - 10 =
        // 290.
        assertEquals(6, bounds.getParentStart());
        assertEquals(290, bounds.getParentEnd());
        // Child start is 100 - 8 (inset) - 4 (margin) = 88, and child end is 150 + 2 (inset) + 3
        // (margin) = 155.
        assertEquals(88, bounds.getChildStart(child));
        assertEquals(155, bounds.getChildEnd(child));
    }

    @Test
    public void eventLoggerNeedsConsent() throws Exception {
        W_2 logger = new W_2(RuntimeEnvironment.getApplication(), "app-1");
        logging.EventLogger events = (logging.EventLogger) logger.target;
        assertEquals("app-1", events.appId);
        Bundle params = new Bundle();
        params.putInt("count", 3);
        analytics.Consent.granted = false;
        // While consent is false, the custom event is dropped and nothing is recorded.
        logger.onCustomEvent("fb_mobile_purchase", params);
        assertTrue(events.events.isEmpty());
        analytics.Consent.granted = true;
        try {
            logger.onCustomEvent("fb_mobile_purchase", params);
        } finally {
            // Resets the static consent flag even if logging throws, so no later test runs with
            // consent granted.
            analytics.Consent.granted = false;
        }
        assertEquals(1, events.events.size());
        assertEquals("fb_mobile_purchase", events.events.get(0).getString("_eventName"));
        // The recorded bundle holds the event name under "_eventName", and the int parameter 3
        // comes back as the string "3".
        assertEquals("3", events.events.get(0).getString("count"));
    }
}
