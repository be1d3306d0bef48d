package recycler;

import android.graphics.Rect;
import android.view.ViewGroup;

/** Layout params of a list item, with the decoration insets around it. */
public class ItemLayoutParams extends ViewGroup.MarginLayoutParams {
    public final Rect insets = new Rect();

    public ItemLayoutParams(int width, int height) {
        super(width, height);
    }
}
