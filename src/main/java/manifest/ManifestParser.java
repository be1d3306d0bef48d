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

    public Object parse(XmlPullParser p) throws XmlPullParserException, IOException {
        Manifest manifest = null;
        Manifest.StreamElement stream = null;
        for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
            if (ev == XmlPullParser.END_TAG && "StreamIndex".equals(p.getName())) stream = null;
            if (ev != XmlPullParser.START_TAG) continue;
            switch (p.getName()) {
                case "SmoothStreamingMedia":
                    manifest = new Manifest(baseUri, (int) num(p, "MajorVersion", -1), (int) num(p, "MinorVersion", -1),
                            num(p, "TimeScale", 10000000L), num(p, "Duration", -1), num(p, "DVRWindowLength", 0),
                            (int) num(p, "LookaheadCount", -1), "TRUE".equalsIgnoreCase(p.getAttributeValue(null, "IsLive")));
                    break;
                case "ProtectionHeader":
                    if (manifest != null) manifest.protectionSystemId = p.getAttributeValue(null, "SystemID");
                    break;
                case "StreamIndex":
                    if (manifest == null) break;
                    stream = new Manifest.StreamElement(required(p, "Type"), p.getAttributeValue(null, "Name"),
                            required(p, "Url"), num(p, "TimeScale", manifest.timeScale));
                    manifest.streamElements.add(stream);
                    break;
                case "QualityLevel":
                    if (stream == null) break;
                    Map<String, String> level = new HashMap<>();
                    for (int i = 0; i < p.getAttributeCount(); i++) level.put(p.getAttributeName(i), p.getAttributeValue(i));
                    stream.qualityLevels.add(level);
                    break;
                case "c":
                    if (stream != null) addChunks(p, stream);
                    break;
                default:
                    break;
            }
        }
        if (manifest == null) throw MediaParseException.of("Missing SmoothStreamingMedia element", null);
        return manifest;
    }

    private static void addChunks(XmlPullParser p, Manifest.StreamElement stream) throws MediaParseException {
        int count = stream.chunkStartTimes.size();
        long start = num(p, "t", -1);
        if (start == -1) {
            if (count == 0) {
                start = 0;
            } else if (stream.lastChunkDuration != -1) {
                start = stream.chunkStartTimes.get(count - 1) + stream.lastChunkDuration;
            } else {
                throw MediaParseException.of("Unable to infer start time", null);
            }
        }
        long duration = num(p, "d", -1);
        long repeat = num(p, "r", 1);
        if (repeat > 1 && duration == -1) throw MediaParseException.of("Repeated chunk with unspecified duration", null);
        for (long i = 0; i < repeat; i++) stream.chunkStartTimes.add(start + i * duration);
        stream.lastChunkDuration = duration;
    }

    private static String required(XmlPullParser p, String name) throws MediaParseException {
        String value = p.getAttributeValue(null, name);
        if (value == null) throw MediaParseException.of("Missing required field: " + name, null);
        return value;
    }

    private static long num(XmlPullParser p, String name, long fallback) throws MediaParseException {
        String value = p.getAttributeValue(null, name);
        if (value == null) return fallback;
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw MediaParseException.of(null, e);
        }
    }
}
