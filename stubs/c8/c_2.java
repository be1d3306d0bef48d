// Stand-in for the Flutter engine's activity plugin binding: a is the attached activity.
package c8;

import android.app.Activity;

public final class c_2 implements i8.b_2 {
    public final Activity a;

    public c_2(Activity activity) {
        this.a = activity;
    }
}
