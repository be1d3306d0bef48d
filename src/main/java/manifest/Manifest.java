/*
 * A parsed adaptive streaming manifest held as plain data. It carries the top-level version,
 * timing and live fields, plus an optional protection system id that is set after construction.
 * Its stream elements are added by ManifestParser in document order. Each StreamElement keeps its
 * quality levels as raw attribute maps and its chunk start times as a list the parser appends to.
 */
package manifest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** An adaptive streaming manifest; times are in timeScale ticks. */
public final class Manifest {
    public final String baseUri;
    public final int majorVersion;
    public final int minorVersion;
    public final long timeScale;
    public final long duration;
    public final long dvrWindowLength;
    public final int lookAheadCount;
    public final boolean isLive;
    public String protectionSystemId;
    public final List<StreamElement> streamElements = new ArrayList<>();

    public Manifest(String baseUri, int majorVersion, int minorVersion, long timeScale, long duration, long dvrWindowLength, int lookAheadCount, boolean isLive) {
        this.baseUri = baseUri;
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
        this.timeScale = timeScale;
        this.duration = duration;
        this.dvrWindowLength = dvrWindowLength;
        this.lookAheadCount = lookAheadCount;
        this.isLive = isLive;
    }

    /** One StreamIndex: its quality levels (raw attributes) and chunk start times. */
    public static final class StreamElement {
        public final String type;
        public final String name;
        public final String url;
        public final long timeScale;
        public final List<Map<String, String>> qualityLevels = new ArrayList<>();
        public final List<Long> chunkStartTimes = new ArrayList<>();
        /**
         * -1 means no chunk duration has been recorded yet; the parser adds this to the last start
         * time to infer the start of a chunk that has no explicit t.
         */
        public long lastChunkDuration = -1;

        public StreamElement(String type, String name, String url, long timeScale) {
            this.type = type;
            this.name = name;
            this.url = url;
            this.timeScale = timeScale;
        }
    }
}
