package exoplayer;

/** A media player. */
public interface Player {
}
