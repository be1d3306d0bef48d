/*
 * Surface lifecycle callback with two behaviors chosen by kind. Kind 0 targets a player: it sets
 * the player's video surface on creation, clears it on destruction and ignores size changes. Any
 * other kind targets a SurfaceHost: it records whether the surface exists and forwards creation,
 * size changes and destruction to the Flutter renderer only while one is set and the host is not
 * paused.
 */
package app.platform.views;

import player.SeekablePlayer;

import exoplayer.ExoPlayerImpl;
import exoplayer.Player;

import android.view.Surface;
import android.view.SurfaceHolder;

import surface.SurfaceHost;

import io.flutter.embedding.engine.renderer.FlutterRenderer;

public final class SurfaceCallback implements SurfaceHolder.Callback {
    public final int kind;
    public final Object target;

    public SurfaceCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    private final void updateSurface(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public final void surfaceChanged(final SurfaceHolder surfaceHolder, final int format, final int width, final int height) {
        switch (this.kind) {
            case 0:
                return;
            default:
                SurfaceHost surfaceHost = (SurfaceHost) this.target;
                FlutterRenderer flutterRenderer = surfaceHost.flutterRenderer;
                if (flutterRenderer != null && !surfaceHost.paused) {
                    if (flutterRenderer != null) {
                        // The new width and height go straight to the engine through flutterJNI;
                        // while paused or without a renderer the change is dropped.
                        flutterRenderer.flutterJNI.onSurfaceChanged(width, height);
                        return;
                    }
                    throw new IllegalStateException("changeSurfaceSize() should only be called when flutterRenderer is non-null.");
                }
                return;
        }
    }

    @Override
    public final void surfaceCreated(final SurfaceHolder surfaceHolder) {
        switch (this.kind) {
            case 0:
                Surface surface = surfaceHolder.getSurface();
                // Kind 0 casts the same target to Player, ExoPlayerImpl and SeekablePlayer, so it
                // must be all three.
                Player player = (Player) this.target;
                ((ExoPlayerImpl) player).setVideoSurface(surface);
                SeekablePlayer seekablePlayer = (SeekablePlayer) player;
                // Seek to 1 ms in the current item
                seekablePlayer.seekTo(((ExoPlayerImpl) seekablePlayer).getCurrentMediaItemIndex(), 1L, false);
                return;
            default:
                SurfaceHost surfaceHost = (SurfaceHost) this.target;
                // Recorded before the renderer check, so availability is tracked even when nothing
                // is connected now.
                surfaceHost.surfaceAvailable = true;
                boolean shouldConnect = surfaceHost.flutterRenderer != null && !surfaceHost.paused;
                if (shouldConnect) {
                    surfaceHost.connectSurfaceToRenderer();
                    return;
                }
                return;
        }
    }

    @Override
    public final void surfaceDestroyed(final SurfaceHolder surfaceHolder) {
        switch (this.kind) {
            // The player's video surface is cleared as soon as the holder's surface goes away.
            case 0:
                ((ExoPlayerImpl) this.target).setVideoSurface(null);
                return;
            default:
                SurfaceHost surfaceHost = (SurfaceHost) this.target;
                // Cleared whether or not the renderer is detached; rendering to the surface stops
                // only when a renderer is set and the host is not paused.
                surfaceHost.surfaceAvailable = false;
                boolean shouldDisconnect = surfaceHost.flutterRenderer != null && !surfaceHost.paused;
                if (shouldDisconnect) {
                    FlutterRenderer flutterRenderer = surfaceHost.flutterRenderer;
                    if (flutterRenderer != null) {
                        flutterRenderer.stopRenderingToSurface();
                        return;
                    }
                    throw new IllegalStateException("disconnectSurfaceFromRenderer() should only be called when flutterRenderer is non-null.");
                }
                return;
        }
    }
}
