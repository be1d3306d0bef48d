package player;

/** A player that can seek within its media items. */
public abstract class SeekablePlayer {
    public int mediaItemIndex;
    public long positionMs;

    public void seekTo(int mediaItemIndex, long positionMs, boolean isRepeatingCurrentItem) {
        this.mediaItemIndex = mediaItemIndex;
        this.positionMs = positionMs;
    }
}
