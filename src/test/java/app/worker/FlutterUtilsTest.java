/*
 * Tests AppUtils helpers on Robolectric activities. It covers a recursive view search over a
 * nested layout, the walk through ContextWrapper chains to an Activity, copying display metrics
 * into a FlutterEngine's JNI fields, and SharedHelper.deepEquals on arrays, maps and lists.
 */
package app.worker;

import android.app.Activity;
import android.content.ContextWrapper;
import android.widget.FrameLayout;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import app.support2.SharedHelper;
import io.flutter.embedding.engine.FlutterEngine;
import static org.junit.Assert.*;

/** F4: view search, activity lookup, display metrics and deep equality. */
@RunWith(RobolectricTestRunner.class)
public class FlutterUtilsTest {
    @Test
    public void viewSearchAndActivityLookup() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        FrameLayout inner = new FrameLayout(activity);
        TextView text = new TextView(activity);
        inner.addView(text);
        root.addView(inner);
        // The TextView sits two levels below root, so a match proves that the search descends into
        // inner. A null root gives false instead of throwing.
        assertTrue(AppUtils.Companion.findViewRecursive(root, view -> view instanceof TextView));
        assertFalse(AppUtils.Companion.findViewRecursive(root, view -> view.getId() == 7));
        assertFalse(AppUtils.Companion.findViewRecursive(null, view -> true));

        // Two wrapper layers are peeled off to reach the activity. The application context is not
        // an Activity, so null comes back.
        assertSame(activity, AppUtils.Companion.findActivity(new ContextWrapper(new ContextWrapper(activity))));
        assertNull(AppUtils.Companion.findActivity(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void windowMetricsReachTheEngine() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlutterEngine engine = new FlutterEngine(activity);
        AppUtils.Companion.updateWindowMetrics(activity, engine);
        assertTrue(engine.flutterJNI.displayWidth > 0);
        assertTrue(engine.flutterJNI.displayHeight > 0);
        assertEquals(activity.getResources().getDisplayMetrics().density, engine.flutterJNI.displayDensity, 0f);

        FlutterEngine untouched = new FlutterEngine(activity);
        // With a non-Activity context the engine is left untouched, and its width stays at the
        // zero default.
        AppUtils.Companion.updateWindowMetrics(RuntimeEnvironment.getApplication(), untouched);
        assertEquals(0f, untouched.flutterJNI.displayWidth, 0f);
    }

    @Test
    public void deepEqualsComparesContents() {
        // Arrays compare by content, also when nested inside map values and lists.
        assertTrue(SharedHelper.deepEquals(new byte[] {1, 2}, new byte[] {1, 2}));
        assertTrue(SharedHelper.deepEquals(java.util.Collections.singletonMap("k", java.util.Arrays.asList(1L, new int[] {3})),
                java.util.Collections.singletonMap("k", java.util.Arrays.asList(1L, new int[] {3}))));
        // Maps with different keys differ even when both values are null, and an array does not
        // equal a list holding the same element.
        assertFalse(SharedHelper.deepEquals(java.util.Collections.singletonMap("k", null), java.util.Collections.singletonMap("j", null)));
        assertFalse(SharedHelper.deepEquals(new Object[] {1}, java.util.Arrays.asList(1)));
    }
}
