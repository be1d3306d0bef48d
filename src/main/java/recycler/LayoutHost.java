package recycler;

import android.view.View;
import android.view.ViewGroup;

/** Layout manager view of a list: its children, padding and laid-out width. */
public class LayoutHost {
    public final ViewGroup view;
    public int width;

    public LayoutHost(ViewGroup view) {
        this.view = view;
        this.width = view.getWidth();
    }

    public View childAt(int index) {
        return view.getChildAt(index);
    }

    public int paddingStart() {
        return view.getPaddingStart();
    }

    public int paddingEnd() {
        return view.getPaddingEnd();
    }
}
