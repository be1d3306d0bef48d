package com.pelteno.insider;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/** An in-app shown on an activity: its content, container, frame view and dismiss state. */
public final class InAppDisplay {
    public final Activity activity;
    public final InAppContent content;
    /** The in-app's frame view. */
    public View frameView;
    /** The container the in-app is added to. */
    public ViewGroup container;
    /** Views added so far. */
    public int addedViews;
    /** Dismiss type. */
    public int dismissType;
    /** Fullscreen in-app. */
    public boolean fullscreen;

    public InAppDisplay(Activity activity, InAppContent content) {
        this.activity = activity;
        this.content = content;
        fullscreen = content.definition != null && content.definition.optBoolean("fullscreen");
        frameView = new View(activity);
    }

    /** Whether the activity's content view can hold the in-app. */
    public boolean findContainer() {
        View content = activity.findViewById(android.R.id.content);
        if (!(content instanceof ViewGroup)) return false;
        container = (ViewGroup) content;
        return true;
    }

    /** Dismisses the in-app with the dismiss type in {@code dismissType}. */
    public void dismiss() {
        if (container != null) {
            for (int i = container.getChildCount() - 1; i >= 0 && addedViews > 0; i--, addedViews--) container.removeViewAt(i);
        }
        InsiderLog.info("inapp", "In-app dismissed.", "{ 'inapp_id': '" + content.inAppId + "', 'dismiss_type': '" + dismissType + "' }", "Inapp-dismiss");
    }

    /** Shows the in-app once its content is ready. */
    public static void show(InAppDisplay inApp) {
        inApp.frameView.setVisibility(View.VISIBLE);
        InsiderLog.info("inapp", "In-app shown.", "{ 'inapp_id': '" + inApp.content.inAppId + "' }", "Inapp-show");
    }

    /** An action from the in-app's page: an "event" tags the named event with the in-app's id. */
    public void onPageAction(Object data, String type) {
        if ("event".equals(type) && data != null) InsiderSdk.instance.startEvent(String.valueOf(data)).putInt(content.inAppId, "inapp_id").commit();
    }
}
