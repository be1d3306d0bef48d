// Stand-in for the window library's insets reader (obfuscated name).
package I2;

import android.app.Activity;
import androidx.core.view.WindowInsetsCompat;

public final class b_2 {
    public static final b_2 a = new b_2();

    public WindowInsetsCompat a(Activity activity) {
        return new WindowInsetsCompat(activity.getWindow().getDecorView().getRootWindowInsets());
    }
}
