package loaders;

import android.net.Uri;
import java.io.IOException;

/** Parses a loaded stream into an object. */
public interface Parser {
    Object parse(Uri uri, streams.SourceInputStream input) throws IOException;
}
