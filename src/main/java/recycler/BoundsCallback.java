package recycler;

import android.view.View;

/** Parent and child edges for checking which children lie within bounds. */
public interface BoundsCallback {
    View getChildAt(int index);

    /** Parent start edge. */
    int getChildCount();

    /** Parent end edge. */
    int getFreeSpaceStart();

    int getDecoratedLeft(View child);

    int getDecoratedRight(View child);
}
