/*
 * Tests two groups of BeaconEventHandler companion helpers. An ErrorClassification is built with
 * defaults and shared across handler instances through its static instance field. A JSON items
 * list is parsed into a map from error code to a set of subcodes. The app's base and split APK
 * paths are listed, and their zip entries under lib/<abi>/ are searched for a native library,
 * returning the opened ZipFile and entry for a requested ABI.
 */
package app.beacon2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import java.io.File;
import java.io.FileOutputStream;
import java.util.*;
import java.util.zip.*;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import app.bridge.BridgeLogger;
import app.bridge.TaggedWrapper;
import errors.ErrorClassification;
import static org.junit.Assert.*;

/** Error classification; native library lookup in APKs. */
@RunWith(RobolectricTestRunner.class)
public class BeaconEventHandlerTest {
    @Test
    public void errorClassificationDefaultsAndParsing() throws Exception {
        // Clears the shared instance so the defaults are built fresh; a second handler must then
        // get the very same object.
        ErrorClassification.instance = null;
        BeaconEventHandler handler = new BeaconEventHandler(0);
        ErrorClassification defaults = handler.getErrorClassification();
        assertSame(defaults, new BeaconEventHandler(1).getErrorClassification());
        // Each call passes false as the third argument. Together they cover the TRANSIENT and
        // LOGIN_RECOVERABLE outcomes and the OTHER fallback.
        assertEquals("TRANSIENT", defaults.classify(341, 5, false));
        assertEquals("LOGIN_RECOVERABLE", defaults.classify(190, 460, false));
        assertEquals("OTHER", defaults.classify(100, 0, false));

        // The expected map is traced from the input below. Code 5 appears twice and the later [3]
        // replaces the earlier [1,0,2] rather than merging with it. Code 7 with an empty list maps
        // to null. Code 8 with only subcode 0 maps to an empty set, so zero subcodes are dropped.
        // Code 0, the non-numeric "x" and the bare string "skip" add nothing.
        Map<Integer, HashSet<Integer>> expected = new HashMap<>();
        expected.put(5, new HashSet<>(Collections.singletonList(3)));
        expected.put(7, null);
        expected.put(8, new HashSet<>());
        assertEquals(expected, BeaconEventHandler.Companion.parseErrorCodes(new JSONObject(
                "{\"items\":[{\"code\":5,\"subcodes\":[1,0,2]},{\"code\":7,\"subcodes\":[]},{\"code\":0,\"subcodes\":[4]},"
                        + "{\"code\":\"x\"},\"skip\",{\"code\":5,\"subcodes\":[3]},{\"code\":8,\"subcodes\":[0]}]}")));
        // An empty items array, or no items key at all, gives null rather than an empty map.
        assertNull(BeaconEventHandler.Companion.parseErrorCodes(new JSONObject("{\"items\":[]}")));
        assertNull(BeaconEventHandler.Companion.parseErrorCodes(new JSONObject()));
    }

    /**
     * Writes a temporary zip in which each entry holds one byte; only the entry names matter to
     * the lookups.
     */
    private static String apk(String... entries) throws Exception {
        File file = File.createTempFile("app", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                zip.putNextEntry(new ZipEntry(entry));
                zip.write(1);
                zip.closeEntry();
            }
        }
        return file.getPath();
    }

    @Test
    public void nativeLibrariesFoundInBaseAndSplitApks() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ApplicationInfo info = context.getApplicationInfo();
        String base = apk("lib/arm64-v8a/libfoo.so", "lib/x86/libfoo.so", "lib/x86/libbar.so", "lib/x86/sub/libfoo.so");
        String split = apk("lib/armeabi-v7a/libfoo.so");
        // This split is listed but never created. getApkPaths returns it as given, and the
        // searches below still succeed with it in the list.
        String missing = base + ".missing";
        info.sourceDir = base;
        info.splitSourceDirs = new String[] {split, missing};
        BeaconEventHandler.Companion companion = BeaconEventHandler.Companion;
        assertArrayEquals(new String[] {base, split, missing}, companion.getApkPaths(context));
        // ABIs are found in both the base and the split APK. The comparison uses sets, so order
        // and repeats do not matter.
        assertEquals(new HashSet<>(Arrays.asList("arm64-v8a", "x86", "armeabi-v7a")),
                new HashSet<>(Arrays.asList(companion.findLibrariesInApk(context, "libfoo.so"))));

        // mips is absent, so x86 from the base APK is returned. The caller closes the returned
        // ZipFile.
        TaggedWrapper found = companion.findLibraryEntry(context, new String[] {"mips", "x86"}, "libfoo.so", new BridgeLogger());
        try (ZipFile zip = (ZipFile) found.getPrimary()) {
            assertEquals(base, zip.getName());
            assertEquals("lib/x86/libfoo.so", ((ZipEntry) found.getSecondary()).getName());
        }
        TaggedWrapper fromSplit = companion.findLibraryEntry(context, new String[] {"armeabi-v7a"}, "libfoo.so", new BridgeLogger());
        try (ZipFile zip = (ZipFile) fromSplit.getPrimary()) {
            assertEquals(split, zip.getName());
        }
        // The result is null when no APK has the library, and also when no ABIs are given.
        assertNull(companion.findLibraryEntry(context, new String[] {"armeabi-v7a"}, "libbaz.so", new BridgeLogger()));
        assertNull(companion.findLibraryEntry(context, new String[0], "libfoo.so", new BridgeLogger()));

        // With no splits, only the base path is returned.
        info.splitSourceDirs = null;
        assertArrayEquals(new String[] {base}, companion.getApkPaths(context));
    }
}
