package exoplayer;

/** A media player. */
public interface Player {
    /** buffered position in ms */
    long getBufferedPosition();

    /** playback state (2 buffering, 3 ready) */
    int getPlaybackState();

    /** play when ready */
    boolean getPlayWhenReady();
}
