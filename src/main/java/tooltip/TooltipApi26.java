package tooltip;

import android.view.View;

/** From API 26 the view shows its own tooltip. */
public final class TooltipApi26 {
    private TooltipApi26() {
    }

    public static void setTooltipText(View view, CharSequence text) {
        view.setTooltipText(text);
    }
}
