package appstate;

import android.app.Activity;

/** The MainActivity currently created, or null. */
public final class MainActivityHolder {
    public static Activity activity;
}
