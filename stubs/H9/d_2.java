// Stand-in for the beacon library's Bluetooth medic: power-cycles the Bluetooth adapter; b the adapter.
package H9;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;

import app.dispatch.DispatchTask;

public class d_2 {
    public final Object b = BluetoothAdapter.getDefaultAdapter();

    /** Turns Bluetooth off, then back on a second later (DispatchTask kind 19). */
    public void c() {
        if (b != null) {
            ((BluetoothAdapter) b).disable();
            new Handler(Looper.getMainLooper()).postDelayed(new DispatchTask(this, 19), 1000L);
        }
    }
}
