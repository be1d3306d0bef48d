package app.beacon;

import java.io.Serializable;

/** A ranged beacon (minimal, made by tagged for TaggedWrapper; beacon: extend it in place). */
public class Beacon2 implements Serializable {
}
