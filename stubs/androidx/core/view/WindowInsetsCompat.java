// Stand-in for the core library's WindowInsetsCompat.
package androidx.core.view;

import android.view.WindowInsets;

public final class WindowInsetsCompat {
    public final WindowInsets insets;

    public WindowInsetsCompat(WindowInsets insets) {
        this.insets = insets;
    }

    // Stand-in for the core library's WindowInsetsCompat builder.
    public static class BuilderImpl20 {
        private final WindowInsets.Builder builder = new WindowInsets.Builder();

        public WindowInsetsCompat build() {
            return new WindowInsetsCompat(builder.build());
        }
    }

    // Stand-in for the core library's WindowInsetsCompat builder for API 29.
    public static class BuilderImpl29 extends BuilderImpl20 {
    }

    // Stand-in for the core library's WindowInsetsCompat builder for API 30.
    public static class BuilderImpl30 extends BuilderImpl29 {
    }
}
