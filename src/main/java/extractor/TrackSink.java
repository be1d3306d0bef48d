package extractor;

/** An extractor's output: one sample output per track, and the seek index. */
public interface TrackSink {
   SampleOutput track(int id, int type);

   void onSeekIndex(SeekIndex index);
}
