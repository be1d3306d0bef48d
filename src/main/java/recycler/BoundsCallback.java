package recycler;

import android.view.View;

/** Parent and child edges for checking which children lie within bounds. */
public interface BoundsCallback {
    View getChildAt(int index);

    /** Parent start edge. */
    int getParentStart();

    /** Parent end edge. */
    int getParentEnd();

    int getChildStart(View child);

    int getChildEnd(View child);
}
