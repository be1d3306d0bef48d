// Stand-in for the measurement SDK's utilities: the installed Play services version, package lists.
package P4;

import android.content.pm.PackageManager;

import app.dispatch2.MeasurementApp;

import java.util.Arrays;

public class K1_2 {
    public final MeasurementApp app;

    public K1_2(MeasurementApp app) {
        this.app = app;
    }

    /** Play services version code, 0 when not installed. */
    public int N0() {
        try {
            return (int) app.context.getPackageManager().getPackageInfo("com.google.android.gms", 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Whether packageName is in the comma-separated list. */
    public boolean v0(String packageName, String list) {
        return list != null && Arrays.asList(list.split(",")).contains(packageName);
    }
}
