package extractor;

import media.TrackFormat;

/** Receives one track's format (and samples) from an extractor. */
public interface SampleOutput {
   void format(TrackFormat format);
}
