package app.beacon;

import java.io.Serializable;

/** A beacon region (minimal, made by tagged for TaggedWrapper; beacon: extend it in place). */
public class Region implements Serializable {
}
