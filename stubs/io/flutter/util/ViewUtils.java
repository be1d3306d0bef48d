// Stand-in for the Flutter embedding's ViewUtils, here only its ViewVisitor.
package io.flutter.util;

import android.view.View;

public final class ViewUtils {
    private ViewUtils() {
    }

    public interface ViewVisitor {
        boolean run(View view);
    }
}
