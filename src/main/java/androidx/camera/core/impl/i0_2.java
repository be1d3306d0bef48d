package androidx.camera.core.impl;

/** A config that reads through to the config it holds ({@link #o()}). */
public interface i0_2 extends G_2 {
    G_2 o();
}
