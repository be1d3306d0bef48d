// Stand-in for the beacon library's Bluetooth medic: power-cycles the Bluetooth adapter.
package org.altbeacon.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;

import app.dispatch.DispatchTask;

public class BluetoothMedic {
    public final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    /** Turns Bluetooth off, then back on a second later (DispatchTask kind 19). */
    public void cycleBluetooth() {
        if (adapter != null) {
            adapter.disable();
            new Handler(Looper.getMainLooper()).postDelayed(new DispatchTask(this, 19), 1000L);
        }
    }
}
