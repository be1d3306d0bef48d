/*
 * When run, tries to enable the Bluetooth adapter; if it is already on or enable() accepts the
 * request, it clears the manager's restarted flag, otherwise it hands the same handler and adapter
 * back to the manager to try again.
 */
package support;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.util.Log;

import tech.galvero.sdk.location.BluetoothManager;

/** Turns Bluetooth back on after a restart; tries again later while the adapter refuses. */
public final class TurnBluetoothOnTask implements Runnable {
    private final Handler handler;
    private final BluetoothAdapter adapter;

    public TurnBluetoothOnTask(Handler handler, BluetoothAdapter adapter) {
        this.handler = handler;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        Log.d("tech.galvero.sdk.BluetoothManager", "Turning Bluetooth back on.");
        if (adapter.isEnabled() || adapter.enable()) {
            BluetoothManager.restarted = false;
        } else {
            BluetoothManager.tryToTurnBluetoothOn(handler, adapter);
        }
    }
}
