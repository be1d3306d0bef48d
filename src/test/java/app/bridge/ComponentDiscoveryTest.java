/*
 * Checks that a TaggedWrapper built around a CalculatorHolder for a service class reads that
 * service's meta-data. It keeps only keys with the components prefix whose value is the registrar
 * marker, and returns the class name after the colon. It also checks the string-builder form of
 * TaggedWrapper, which formats appended pairs as Name{key=value, ...}.
 */
package app.bridge;

import android.content.Context;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import components.RegistrarEntry;
import holder.CalculatorHolder;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Component registrar discovery from service meta-data and the to-string helper (k22). */
@RunWith(RobolectricTestRunner.class)
public class ComponentDiscoveryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Collects the class names of the registrars found for the given service class.
     */
    private List<String> discover(Class<?> service) {
        List<String> names = new ArrayList<>();
        for (RegistrarEntry entry : new TaggedWrapper(context, new CalculatorHolder(service), 0, false).discoverRegistrars()) {
            names.add(entry.className);
        }
        return names;
    }

    @Test
    public void registrarsFromServiceMetadataAndToString() {
        ServiceInfo info = new ServiceInfo();
        info.packageName = context.getPackageName();
        info.name = getClass().getName();
        info.metaData = new Bundle();
        // Of these three keys, only the first has both the expected prefix and the marker value:
        // the second fails on its value and the third on its prefix.
        info.metaData.putString("com.google.firebase.components:a.b.Registrar", "com.google.firebase.components.ComponentRegistrar");
        info.metaData.putString("com.google.firebase.components:a.b.Other", "other");
        info.metaData.putString("other:a.b.Skipped", "com.google.firebase.components.ComponentRegistrar");
        shadowOf(context.getPackageManager()).addOrUpdateService(info);
        assertEquals(Arrays.asList("a.b.Registrar"), discover(getClass()));
        // No service is registered under String, so nothing is found.
        assertTrue(discover(String.class).isEmpty());

        // The output starts with the simple class name of the wrapped object. appendKeyValue takes
        // the value before its key.
        TaggedWrapper helper = new TaggedWrapper(new StringBuilder());
        helper.appendKeyValue(42, "id");
        helper.appendKeyValue("x", "name");
        assertEquals("StringBuilder{id=42, name=x}", helper.toString());
    }
}
