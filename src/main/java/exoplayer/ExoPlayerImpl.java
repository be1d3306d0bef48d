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
    public final Looper looper = Looper.myLooper();
    public final List<ExoPlayerEventListener> listeners = new ArrayList<>();
    /** surface holder in use */
    public SurfaceHolder Q;
    /** whether the surface holder is owned by this player */
    public boolean R;
    /** video format */
    public VideoFormat M;
    public Surface surface;
    public int surfaceWidth;
    public int surfaceHeight;
    public long durationMs;
    public int playbackState = 1;
    public long bufferedPositionMs;
    public boolean playWhenReady;

    /** Surface holder callback: follows the holder's surface and size. */
    public final SurfaceHolder.Callback v = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            h0(holder.getSurface());
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            X(width, height);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            h0(null);
            X(0, 0);
        }
    };

    /** verifyApplicationThread */
    public void p0() {
        if (looper != null && Looper.myLooper() != looper) {
            throw new IllegalStateException("Player is accessed on the wrong thread.");
        }
    }

    /** removeSurfaceCallbacks */
    public void a0() {
        if (Q != null) {
            Q.removeCallback(v);
            Q = null;
        }
    }

    /** setVideoOutputInternal */
    public void h0(Surface surface) {
        this.surface = surface;
    }

    /** maybeNotifySurfaceSizeChanged */
    public void X(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    /** setVideoSurface; null clears it. */
    public void i0(Surface surface) {
        p0();
        a0();
        h0(surface);
        int size = surface == null ? 0 : -1;
        X(size, size);
    }

    /** current media item index */
    public int L() {
        return mediaItemIndex;
    }

    /** duration in ms */
    public long Q() {
        return durationMs;
    }

    /** New playback state (3 = ready), told to every listener. */
    public void setPlaybackState(int state) {
        playbackState = state;
        for (ExoPlayerEventListener listener : new ArrayList<>(listeners)) {
            listener.onPlaybackStateChanged(state);
        }
    }

    @Override
    public long H() {
        return bufferedPositionMs;
    }

    @Override
    public int S() {
        return playbackState;
    }

    @Override
    public boolean R() {
        return playWhenReady;
    }
}
