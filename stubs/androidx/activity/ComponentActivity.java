// Stand-in for AndroidX Activity's ComponentActivity: an activity owning an activity result registry.
package androidx.activity;

import android.app.Activity;
import androidx.activity.result.ActivityResultRegistry;

public class ComponentActivity extends Activity {
    private final ActivityResultRegistry registry = new ActivityResultRegistry();

    public ActivityResultRegistry getActivityResultRegistry() {
        return registry;
    }
}
