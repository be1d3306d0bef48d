package extractor;

/** Where an extractor's stream can be sought to. */
public interface SeekIndex {
}
