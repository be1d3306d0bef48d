// Stand-in for the window library's insets reader (obfuscated name).
package I2;

import android.app.Activity;
import n0.f0_2;

public final class b_2 {
    public static final b_2 a = new b_2();

    public f0_2 a(Activity activity) {
        return new f0_2(activity.getWindow().getDecorView().getRootWindowInsets());
    }
}
