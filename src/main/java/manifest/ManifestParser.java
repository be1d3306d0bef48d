/*
 * Walks an XML pull parser once and builds a Manifest from start tags. The root element creates
 * the manifest, and StreamIndex elements after it become stream elements. QualityLevel and c
 * elements attach to the current StreamIndex, which its END_TAG clears, so these elements outside
 * a StreamIndex are ignored. A missing required attribute, a non-numeric number or a missing root
 * raises MediaParseException.
 */
package manifest;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import media.MediaParseException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Reads a SmoothStreamingMedia document into a Manifest. */
public final class ManifestParser {
    private final String baseUri;

    public ManifestParser(String baseUri) {
        this.baseUri = baseUri;
    }

    public Object parse(XmlPullParser parser) throws XmlPullParserException, IOException {
        Manifest manifest = null;
        Manifest.StreamElement stream = null;
        for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
            if (eventType == XmlPullParser.END_TAG && "StreamIndex".equals(parser.getName())) stream = null;
            if (eventType != XmlPullParser.START_TAG) continue;
            switch (parser.getName()) {
                case "SmoothStreamingMedia":
                    // TimeScale defaults to 10000000, DVRWindowLength to 0, and the other numbers
                    // to -1. IsLive is true only for a case-insensitive "TRUE".
                    manifest = new Manifest(baseUri, (int) num(parser, "MajorVersion", -1), (int) num(parser, "MinorVersion", -1),
                            num(parser, "TimeScale", 10000000L), num(parser, "Duration", -1), num(parser, "DVRWindowLength", 0),
                            (int) num(parser, "LookaheadCount", -1), "TRUE".equalsIgnoreCase(parser.getAttributeValue(null, "IsLive")));
                    break;
                case "ProtectionHeader":
                    if (manifest != null) manifest.protectionSystemId = parser.getAttributeValue(null, "SystemID");
                    break;
                case "StreamIndex":
                    if (manifest == null) break;
                    // A StreamIndex without its own TimeScale inherits the manifest's.
                    stream = new Manifest.StreamElement(required(parser, "Type"), parser.getAttributeValue(null, "Name"),
                            required(parser, "Url"), num(parser, "TimeScale", manifest.timeScale));
                    manifest.streamElements.add(stream);
                    break;
                case "QualityLevel":
                    if (stream == null) break;
                    Map<String, String> level = new HashMap<>();
                    for (int i = 0; i < parser.getAttributeCount(); i++) level.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                    stream.qualityLevels.add(level);
                    break;
                case "c":
                    if (stream != null) addChunks(parser, stream);
                    break;
                default:
                    break;
            }
        }
        if (manifest == null) throw MediaParseException.of("Missing SmoothStreamingMedia element", null);
        return manifest;
    }

    private static void addChunks(XmlPullParser parser, Manifest.StreamElement stream) throws MediaParseException {
        int count = stream.chunkStartTimes.size();
        long start = num(parser, "t", -1);
        // Without t, the first chunk starts at 0. A later chunk starts at the previous start plus
        // the previous duration, so a previous start of 40 with d 20 gives 60. If the previous
        // chunk had no d, the start can't be inferred and parsing fails.
        if (start == -1) {
            if (count == 0) {
                start = 0;
            } else if (stream.lastChunkDuration != -1) {
                start = stream.chunkStartTimes.get(count - 1) + stream.lastChunkDuration;
            } else {
                throw MediaParseException.of("Unable to infer start time", null);
            }
        }
        long duration = num(parser, "d", -1);
        // r defaults to 1. With t=100, d=20 and r=3, the starts 100, 120 and 140 are added; r of 0
        // or less adds nothing.
        long repeat = num(parser, "r", 1);
        if (repeat > 1 && duration == -1) throw MediaParseException.of("Repeated chunk with unspecified duration", null);
        for (long i = 0; i < repeat; i++) stream.chunkStartTimes.add(start + i * duration);
        // Stored even when it is -1, so a following chunk that lacks t then throws.
        stream.lastChunkDuration = duration;
    }

    private static String required(XmlPullParser parser, String name) throws MediaParseException {
        String value = parser.getAttributeValue(null, name);
        if (value == null) throw MediaParseException.of("Missing required field: " + name, null);
        return value;
    }

    /**
     * An absent attribute gives the fallback, but a present, non-numeric one throws instead of
     * falling back.
     */
    private static long num(XmlPullParser parser, String name, long fallback) throws MediaParseException {
        String value = parser.getAttributeValue(null, name);
        if (value == null) return fallback;
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw MediaParseException.of(null, e);
        }
    }
}
