/*
 * Robolectric tests for TaggedWrapper built through different constructors as media-pipeline
 * pieces: a codec adapter factory, byte-source factories for a file and a local HTTP server, a
 * closed-caption track creator, a load-event forwarder and an extractor output. Each piece is
 * checked only through public fields of the collaborators wired into it. Asynchronous results are
 * observed either by polling the codec callback's queues or by idling the main Looper.
 */
package app.bridge;

import android.media.MediaFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import codec.*;
import androidx.media3.exoplayer.mediacodec.AsynchronousMediaCodecAdapter;
import datasource.ByteSource;
import datasource.DataRequest;
import extractor.*;
import http.HttpSourceFactory;
import loaddata.MediaLoadRecord;
import media.TrackFormat;
import playlist.SourceHolder;
import playlist.SourceList;
import progressive.LoadingPeriod;
import server.LocalServer;
import source.*;
import tracks.TrackIds;
import util.EventHandler;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Codec adapter factory, data source factory, SEI tracks, event forwarding, upstream format, extractor output; sync buffer enqueuer. */
@RunWith(RobolectricTestRunner.class)
public class MediaWrapperTest {
    /**
     * Sets only the MIME type and id; id may be null, which the caption test relies on to see a
     * generated id.
     */
    private static TrackFormat format(String mime, String id) {
        TrackFormat f = new TrackFormat();
        f.sampleMimeType = mime;
        f.id = id;
        return f;
    }

    /**
     * Polls up to 200 times with 10 ms sleeps, about two seconds, reading the queue under the
     * callback's monitor and sleeping outside it, so the lock is never held across the wait;
     * returns null on timeout, which fails the caller when it is unboxed.
     */
    private static Integer awaitFirst(java.util.ArrayDeque<Integer> queue, CodecCallback lock) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            synchronized (lock) {
                if (!queue.isEmpty()) return queue.poll();
            }
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void codecAdapterStartsAndQueuesInput() throws Exception {
        TaggedWrapper factory = new TaggedWrapper(2);
        CodecConfiguration config = new CodecConfiguration(new CodecConfiguration.CodecInfo("test.video.decoder"),
                format("video/avc", null), MediaFormat.createVideoFormat("video/avc", 64, 64), null, null);
        AsynchronousMediaCodecAdapter adapter = factory.createCodec(config);
        // State 2 is expected right after creation and 3 after release, and the enqueuer must be
        // the W_2 type in mode 13.
        assertEquals(2, adapter.state);
        assertEquals(13, ((androidx.camera.core.impl.W_2) adapter.bufferEnqueuer).mode);

        Integer input = awaitFirst(adapter.asynchronousMediaCodecCallback.availableInputs, adapter.asynchronousMediaCodecCallback);
        // Writes three bytes into the granted input buffer and queues them with size 3 and
        // timestamp 1234; the test codec must hand the same bytes back in an output buffer.
        adapter.codec.getInputBuffer(input).put(new byte[] {4, 5, 6});
        ((InputQueue) adapter.bufferEnqueuer).queueInput(input, 3, 1234L, 0);
        Integer output = awaitFirst(adapter.asynchronousMediaCodecCallback.availableOutputs, adapter.asynchronousMediaCodecCallback);
        ByteBuffer out = adapter.codec.getOutputBuffer(output);
        byte[] bytes = new byte[3];
        out.get(bytes);
        assertArrayEquals(new byte[] {4, 5, 6}, bytes);
        adapter.release();
        assertEquals(3, adapter.state);
    }

    @Test
    public void dataSourceReadsFilesAndNetwork() throws Exception {
        File file = File.createTempFile("clip", ".bin");
        Files.write(file.toPath(), new byte[] {1, 2, 3, 4, 5});
        ByteSource source = new TaggedWrapper(RuntimeEnvironment.getApplication(), new HttpSourceFactory(1)).create();
        // The request starts at position 2 with length -1, so on the five-byte file the source
        // reports the remaining 3 bytes (5 - 2) and the read returns 3, 4, 5.
        assertEquals(3L, source.open(new DataRequest(Uri.fromFile(file), 1, null, null, 2, -1, null, 0)));
        byte[] buf = new byte[8];
        assertEquals(3, source.read(buf, 0, 8));
        assertArrayEquals(new byte[] {3, 4, 5}, Arrays.copyOf(buf, 3));
        source.close();

        LocalServer server = LocalServer.start();
        server.reset();
        server.answer("/clip", 200, "abcdef");
        ByteSource network = new TaggedWrapper(RuntimeEnvironment.getApplication(), 5).create();
        network.open(new DataRequest(Uri.parse("https://localhost/clip"), 1, null, null, 0, -1, null, 0));
        assertEquals(6, network.read(buf, 0, 8));
        assertEquals("abcdef", new String(buf, 0, 6));
        network.close();
        assertEquals("/clip", server.received().get(0).path);
    }

    @Test
    public void seiReaderCreatesClosedCaptionTracks() {
        List<TrackFormat> received = new ArrayList<>();
        List<int[]> asked = new ArrayList<>();
        // Records each requested (id, type) pair and returns an output that appends every format
        // it receives.
        TrackSink sink = new TrackSink() {
            public SampleOutput track(int id, int type) {
                asked.add(new int[] {id, type});
                return received::add;
            }

            public void onSeekIndex(SeekIndex index) {
            }
        };
        TaggedWrapper reader = new TaggedWrapper(Arrays.asList(format("application/cea-608", null), format("application/cea-708", "cc1")));
        // With TrackIds(1, 10, 1) the tracks get ids 10 and 11, both of type 3; a format without
        // an id is given "1/10", while the existing id "cc1" is kept.
        reader.createTracks(sink, new TrackIds(1, 10, 1));
        assertArrayEquals(new int[] {10, 3}, asked.get(0));
        assertArrayEquals(new int[] {11, 3}, asked.get(1));
        assertEquals("1/10", received.get(0).id);
        assertEquals("application/cea-608", received.get(0).sampleMimeType);
        assertEquals("cc1", received.get(1).id);

        // Any MIME type other than the two caption types must be rejected with a message naming
        // that type.
        IllegalArgumentException bad = assertThrows(IllegalArgumentException.class,
                () -> new TaggedWrapper(Arrays.asList(format("text/vtt", null))).createTracks(sink, new TrackIds(1, 10, 1)));
        assertEquals("Invalid closed caption MIME type provided: text/vtt", bad.getMessage());
    }

    @Test
    public void sourceListForwardsEventsWithPlaylistIds() {
        List<List<Object>> events = new ArrayList<>();
        // The dynamic proxy records each listener call as its method name followed by its
        // arguments, so expected events can be compared as plain lists.
        LoadEventListener listener = (LoadEventListener) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {LoadEventListener.class}, (proxy, method, args) -> {
                    List<Object> event = new ArrayList<>(Arrays.asList(args));
                    event.add(0, method.getName());
                    events.add(event);
                    return null;
                });
        // The holder has window offset 5 and knows one period id with window sequence 7; an event
        // for a period id it does not hold must be dropped.
        SourceHolder holder = new SourceHolder();
        holder.windowOffset = 5;
        holder.periodIds.add(new PeriodId("period", 7));
        TaggedWrapper forwarder = new TaggedWrapper(0, new SourceList(new EventHandler(Looper.getMainLooper()), listener), holder);
        LoadInfo info = new LoadInfo(Uri.parse("https://cdn.example/a"), 10);
        MediaLoadRecord data = new MediaLoadRecord(1, 2, null);
        IOException error = new IOException("x");

        // Nothing reaches the listener until the main looper runs, because SourceList delivers
        // through an EventHandler on that looper.
        forwarder.dispatchLoadStarted(2, new PeriodId("period", 7), info, data);
        forwarder.dispatchLoadCompleted(2, new PeriodId("other", 99), info, data);
        forwarder.dispatchLoadCanceled(0, null, info, data);
        forwarder.dispatchLoadError(1, new PeriodId("period", 7), info, data, error, true);
        forwarder.dispatchUpstreamDiscarded(3, null, data);
        forwarder.dispatchDownstreamFormat(4, null, data);
        assertTrue(events.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        // Five of six events arrive, since the completed event for the unknown period "other" is
        // dropped; each window index is shifted by the offset (2 to 7, 0 to 5, 1 to 6, 3 to 8, 4
        // to 9), and the forwarded period id pairs the holder uid with "period" while keeping
        // sequence 7.
        assertEquals(5, events.size());
        PeriodId wrapped = (PeriodId) events.get(0).get(2);
        assertEquals(Arrays.asList("dispatchLoadStarted", 7, wrapped, info, data), events.get(0));
        assertEquals(Pair.create(holder.uid, "period"), wrapped.periodUid);
        assertEquals(7L, wrapped.windowSequence);
        assertEquals(Arrays.asList("dispatchLoadCanceled", 5, null, info, data), events.get(1));
        assertEquals(Arrays.asList("dispatchLoadError", 6, events.get(2).get(2), info, data, error, true), events.get(2));
        assertEquals(Arrays.asList("dispatchUpstreamDiscarded", 8, null, data), events.get(3));
        assertEquals(Arrays.asList("dispatchDownstreamFormat", 9, null, data), events.get(4));
    }

    @Test
    public void extractorOutputReportsUpstreamFormat() {
        int[] prepared = {0};
        // The period counts prepare callbacks in prepared[0]; the output must return the same
        // buffer for any (id, type), here (1, 2) and (4, 1).
        LoadingPeriod period = new LoadingPeriod(new Handler(Looper.getMainLooper()), () -> prepared[0]++);
        SampleBuffer buffer = new SampleBuffer(new TaggedWrapper(0, period, null));
        TaggedWrapper output = new TaggedWrapper(0, null, buffer);
        assertSame(buffer, output.track(1, 2));
        assertSame(buffer, output.track(4, 1));

        TrackFormat format = format("video/avc", "1");
        // The first format marks the period prepared only once the main looper runs and becomes
        // the buffer's upstream format; a later format must not trigger a second prepare callback,
        // so the count stays 1.
        output.track(1, 2).format(format);
        assertFalse(period.prepared);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(period.prepared);
        assertSame(format, buffer.upstreamFormat);
        output.track(1, 2).format(format("audio/mp4a-latm", "2"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, prepared[0]);
    }
}
