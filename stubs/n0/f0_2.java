// Stand-in for the core library's WindowInsetsCompat (obfuscated name).
package n0;

import android.view.WindowInsets;

public final class f0_2 {
    public final WindowInsets insets;

    public f0_2(WindowInsets insets) {
        this.insets = insets;
    }
}
