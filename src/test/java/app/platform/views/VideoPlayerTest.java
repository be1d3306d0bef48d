/*
 * Checks the video platform view and the events a player emits. Each player's events are captured
 * in the events list through a ResponseDelivery sink, and the player is registered in a
 * VideoPlayerPlugin under a chosen id. The initialized event is checked for how rotation changes
 * the reported size. SurfaceCallback is exercised over a player (kind 0) and over a Flutter
 * surface host (kind 1). ChannelHandler is exercised over a direct event channel (kind 1) and over
 * a queuing sink (kind 2).
 */
package app.platform.views;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import app.galvero.ChannelHandler;
import com.ryanheise.just_audio.BetterEventChannel;
import delivery.ResponseDelivery;
import exoplayer.ExoPlayerImpl;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.plugin.common.EventChannel.EventSink;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugins.videoplayer.Messages;
import io.flutter.plugins.videoplayer.QueuingEventSink;
import io.flutter.plugins.videoplayer.VideoPlayerPlugin;
import media.VideoFormat;
import media.VideoOptions;
import surface.SurfaceHost;
import texture.TextureHost;
import static org.junit.Assert.*;

/** F3: video platform view, initialized event with rotation, surface callbacks, event sink handlers. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every sink in a test appends here; JUnit builds a new test instance per test, so the list
     * starts empty each time.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * Registers a new factory under id and returns its ExoPlayerImpl, so tests can set format,
     * duration and state directly.
     */
    private ExoPlayerImpl player(VideoPlayerPlugin players, long id) {
        RotatingVideoPlayerFactory video = new RotatingVideoPlayerFactory(new ResponseDelivery((EventSink) events::add, 0),
                new VideoOptions(), new TextureHost(), null, null);
        players.videoPlayers.put(id, video);
        return (ExoPlayerImpl) video.exoPlayer;
    }

    /**
     * Expected initialized event. rotationCorrection is present only when given, and duration is
     * the Long 5000 the tests set.
     */
    private static Map<String, Object> initialized(int width, int height, Integer rotation) {
        Map<String, Object> event = new HashMap<>();
        event.put("event", "initialized");
        event.put("width", width);
        event.put("height", height);
        event.put("duration", 5000L);
        if (rotation != null) event.put("rotationCorrection", rotation);
        return event;
    }

    @Test
    public void videoViewShowsThePlayerAndReportsItsSize() {
        VideoPlayerPlugin players = new VideoPlayerPlugin();
        ExoPlayerImpl player = player(players, 7L);
        // A round trip through the codec gives the args in the form the factory receives from the
        // channel.
        Object args = Messages.PigeonCodec.INSTANCE.decodeMessage(Messages.PigeonCodec.INSTANCE.encodeMessage(new Messages.PlatformVideoViewCreationParams(7L)));
        // View id 3 is unrelated to the player; the player is found by the id 7 inside the params.
        PlatformView view = new WebViewPlatformViewFactory(players).create(context, 3, args);
        SurfaceView surface = (SurfaceView) view.getView();
        assertSame(surface.getHolder(), player.surfaceHolder);
        assertTrue(player.surfaceHolderSurfaceIsVideoOutput);

        // A 90-degree turn swaps the sizes, so 1920x1080 becomes width 1080 and height 1920, and
        // no rotationCorrection is reported. Playback state 3 triggers the event.
        player.videoFormat = new VideoFormat(1920, 1080, 90);
        player.durationMs = 5000;
        player.setPlaybackState(3);
        assertEquals(Arrays.asList(initialized(1080, 1920, null)), events);
    }

    @Test
    public void halfTurnKeepsSizeAndReportsRotation() {
        ExoPlayerImpl player = player(new VideoPlayerPlugin(), 1L);
        // A half turn keeps 1920x1080 and reports rotationCorrection 180 instead.
        player.videoFormat = new VideoFormat(1920, 1080, 180);
        player.durationMs = 5000;
        player.setPlaybackState(3);
        assertEquals(initialized(1920, 1080, 180), events.get(0));
    }

    @Test
    public void playerSurfaceCallback() {
        ExoPlayerImpl player = player(new VideoPlayerPlugin(), 1L);
        player.mediaItemIndex = 2;
        SurfaceHolder holder = new SurfaceView(context).getHolder();
        SurfaceCallback callback = new SurfaceCallback(player, 0);
        // Creation hands the surface to the player, keeping item index 2 and setting position to 1
        // ms; destruction clears the surface.
        callback.surfaceCreated(holder);
        assertSame(holder.getSurface(), player.surface);
        assertEquals(2, player.mediaItemIndex);
        assertEquals(1L, player.positionMs);
        callback.surfaceDestroyed(holder);
        assertNull(player.surface);
    }

    @Test
    public void rendererSurfaceCallback() {
        SurfaceHost host = new SurfaceHost(context);
        FlutterJNI jni = new FlutterJNI();
        host.flutterRenderer = new FlutterRenderer(jni);
        SurfaceHolder holder = host.getHolder();
        SurfaceCallback callback = new SurfaceCallback(host, 1);
        callback.surfaceCreated(holder);
        assertTrue(host.surfaceAvailable);
        assertSame(holder.getSurface(), jni.surface);
        callback.surfaceChanged(holder, 0, 640, 480);
        assertEquals(640, jni.width);
        assertEquals(480, jni.height);

        // While paused, size changes and destruction do not reach the renderer, though
        // surfaceAvailable still turns false. After unpausing, destruction clears the renderer's
        // surface.
        host.paused = true;
        callback.surfaceChanged(holder, 0, 10, 10);
        callback.surfaceDestroyed(holder);
        assertEquals(640, jni.width);
        assertFalse(host.surfaceAvailable);
        assertSame(holder.getSurface(), jni.surface);
        host.paused = false;
        callback.surfaceDestroyed(holder);
        assertNull(jni.surface);
    }

    @Test
    public void eventSinkHandlers() {
        EventSink sink = events::add;
        BetterEventChannel holder = new BetterEventChannel();
        ChannelHandler direct = new ChannelHandler(holder, 1);
        direct.onListen(null, sink);
        assertSame(sink, holder.eventSink);
        direct.onCancel(null);
        assertNull(holder.eventSink);

        QueuingEventSink queue = new QueuingEventSink();
        // Kind 2 on a queuing sink buffers events sent before listening and delivers them on
        // listen. Events after cancel are dropped, and the delegate is cleared.
        queue.success("buffering");
        ChannelHandler queued = new ChannelHandler(queue, 2);
        queued.onListen(null, sink);
        queue.success("playing");
        queued.onCancel(null);
        queue.success("late");
        assertEquals(Arrays.asList("buffering", "playing"), events);
        assertNull(queue.delegate);
    }
}
