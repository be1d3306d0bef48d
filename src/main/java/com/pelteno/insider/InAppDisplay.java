package com.pelteno.insider;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/** An in-app shown on an activity: its content, container, frame view and dismiss state. */
public final class InAppDisplay {
    public final Activity h;
    public final InAppContent x;
    /** The in-app's frame view. */
    public View e;
    /** The container the in-app is added to. */
    public ViewGroup s;
    /** Views added so far. */
    public int l;
    /** Dismiss type. */
    public int m;
    /** Fullscreen in-app. */
    public boolean A;

    public InAppDisplay(Activity activity, InAppContent content) {
        h = activity;
        x = content;
        A = content.d != null && content.d.optBoolean("fullscreen");
        e = new View(activity);
    }

    /** Whether the activity's content view can hold the in-app. */
    public boolean z() {
        View content = h.findViewById(android.R.id.content);
        if (!(content instanceof ViewGroup)) return false;
        s = (ViewGroup) content;
        return true;
    }

    /** Dismisses the in-app with the dismiss type in {@code m}. */
    public void J() {
        if (s != null) {
            for (int i = s.getChildCount() - 1; i >= 0 && l > 0; i--, l--) s.removeViewAt(i);
        }
        InsiderLog.i("inapp", "In-app dismissed.", "{ 'inapp_id': '" + x.e + "', 'dismiss_type': '" + m + "' }", "Inapp-dismiss");
    }

    /** Shows the in-app once its content is ready. */
    public static void I(InAppDisplay inApp) {
        inApp.e.setVisibility(View.VISIBLE);
        InsiderLog.i("inapp", "In-app shown.", "{ 'inapp_id': '" + inApp.x.e + "' }", "Inapp-show");
    }

    /** An action from the in-app's page: an "event" tags the named event with the in-app's id. */
    public void p(Object data, String type) {
        if ("event".equals(type) && data != null) InsiderSdk.instance.startEvent(String.valueOf(data)).putInt(x.e, "inapp_id").commit();
    }
}
