package exoplayer;

/** A media player. */
public interface Player {
    /** buffered position in ms */
    long H();

    /** playback state (2 buffering, 3 ready) */
    int S();

    /** play when ready */
    boolean R();
}
