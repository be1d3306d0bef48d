package source;

import events.UpstreamListener;
import extractor.SampleOutput;
import java.util.Objects;
import media.TrackFormat;

/** A track's sample queue: keeps the upstream format and tells its listener when it changes. */
public class SampleBuffer implements SampleOutput {
   private final UpstreamListener listener;
   public TrackFormat upstreamFormat;

   public SampleBuffer(UpstreamListener listener) {
      this.listener = listener;
   }

   @Override
   public void format(TrackFormat format) {
      if (Objects.equals(format, upstreamFormat)) {
         return;
      }
      upstreamFormat = format;
      if (listener != null) {
         listener.onUpstreamChanged();
      }
   }
}
