/*
 * Each instance installs itself as its anchor's long-click and hover listener. Two static slots
 * are shared by all anchors: hover enter makes a handler pending, show promotes it to active after
 * hiding any other active handler, and hover exit or hide clears the active slot only when it
 * holds this handler.
 */
package tooltip;

import android.view.View;

/**
 * Shows a view's tooltip on long click or hover before API 26. At most one handler is pending
 * (waiting to show) and one is active (showing).
 */
public final class TooltipHandler implements View.OnLongClickListener, View.OnHoverListener {
    public static TooltipHandler pendingHandler;
    public static TooltipHandler activeHandler;
    public final View anchor;
    public final CharSequence tooltipText;

    public TooltipHandler(View anchor, CharSequence tooltipText) {
        this.anchor = anchor;
        this.tooltipText = tooltipText;
        anchor.setOnLongClickListener(this);
        anchor.setOnHoverListener(this);
    }

    public static void setPendingHandler(TooltipHandler handler) {
        pendingHandler = handler;
    }

    public void show() {
        if (activeHandler != null && activeHandler != this) activeHandler.hide();
        if (pendingHandler == this) setPendingHandler(null);
        activeHandler = this;
    }

    public void hide() {
        if (activeHandler == this) activeHandler = null;
    }

    @Override
    public boolean onLongClick(View v) {
        show();
        // Returning true consumes the long click.
        return true;
    }

    @Override
    public boolean onHover(View v, android.view.MotionEvent event) {
        if (event.getAction() == android.view.MotionEvent.ACTION_HOVER_ENTER) setPendingHandler(this);
        else if (event.getAction() == android.view.MotionEvent.ACTION_HOVER_EXIT) hide();
        // Returning false leaves hover events to the view's own handling.
        return false;
    }
}
