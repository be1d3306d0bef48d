/*
 * Keeps a player's video output surface and size, duration, buffered position and playback state,
 * and passes state changes to listeners. A SurfaceHolder callback routes surface creation, resize
 * and destruction into the same two setters that setVideoSurface uses, so the surface and size
 * fields follow either a holder or a directly set surface. setVideoSurface checks that it runs on
 * the thread whose looper was captured at construction.
 */
package exoplayer;

import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

import io.flutter.plugins.videoplayer.ExoPlayerEventListener;
import media.VideoFormat;
import player.SeekablePlayer;

/** The player stand-in: video output surface, size, format, duration and state listeners. */
public class ExoPlayerImpl extends SeekablePlayer implements Player {
    /**
     * Captured on the constructing thread; it is null when that thread has no Looper, which turns
     * the thread check off.
     */
    public final Looper looper = Looper.myLooper();
    public final List<ExoPlayerEventListener> listeners = new ArrayList<>();
    /** surface holder in use */
    public SurfaceHolder surfaceHolder;
    /** whether the surface holder is owned by this player */
    public boolean surfaceHolderSurfaceIsVideoOutput;
    /** video format */
    public VideoFormat videoFormat;
    public Surface surface;
    public int surfaceWidth;
    public int surfaceHeight;
    public long durationMs;
    /**
     * Starts at 1; only setPlaybackState changes it and notifies listeners.
     */
    public int playbackState = 1;
    public long bufferedPositionMs;
    public boolean playWhenReady;

    /** Surface holder callback: follows the holder's surface and size. */
    public final SurfaceHolder.Callback surfaceHolderCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            setVideoOutputInternal(holder.getSurface());
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            maybeNotifySurfaceSizeChanged(width, height);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The surface is dropped first, then the size is reset to 0 x 0, matching what
            // setVideoSurface(null) leaves.
            setVideoOutputInternal(null);
            maybeNotifySurfaceSizeChanged(0, 0);
        }
    };

    public void verifyApplicationThread() {
        // Throws only when a looper was captured and the caller's looper is a different one.
        if (looper != null && Looper.myLooper() != looper) {
            throw new IllegalStateException("Player is accessed on the wrong thread.");
        }
    }

    public void removeSurfaceCallbacks() {
        if (surfaceHolder != null) {
            // Unregistering stops later callbacks from the old holder from overwriting the surface
            // or size set after this call.
            surfaceHolder.removeCallback(surfaceHolderCallback);
            surfaceHolder = null;
        }
    }

    public void setVideoOutputInternal(Surface surface) {
        this.surface = surface;
    }

    public void maybeNotifySurfaceSizeChanged(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    /** setVideoSurface; null clears it. */
    public void setVideoSurface(Surface surface) {
        verifyApplicationThread();
        removeSurfaceCallbacks();
        setVideoOutputInternal(surface);
        // A non-null surface gets size -1 x -1 because its size is not known here; null gives 0 x
        // 0.
        int size = surface == null ? 0 : -1;
        maybeNotifySurfaceSizeChanged(size, size);
    }

    /** current media item index */
    public int getCurrentMediaItemIndex() {
        // Reads the index kept by SeekablePlayer.
        return mediaItemIndex;
    }

    /** duration in ms */
    public long getDuration() {
        return durationMs;
    }

    /** New playback state (3 = ready), told to every listener. */
    public void setPlaybackState(int state) {
        playbackState = state;
        // Iterates a copy so a listener can add or remove listeners during the callback without a
        // ConcurrentModificationException.
        for (ExoPlayerEventListener listener : new ArrayList<>(listeners)) {
            listener.onPlaybackStateChanged(state);
        }
    }

    @Override
    public long getBufferedPosition() {
        return bufferedPositionMs;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }
}
