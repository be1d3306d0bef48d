package events;

/** Told when a sample buffer's upstream format changes. */
public interface UpstreamListener {
   void onUpstreamChanged();
}
