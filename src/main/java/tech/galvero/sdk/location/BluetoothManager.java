/*
 * Checks and restarts the device Bluetooth adapter. restart disables the adapter and, through
 * tryToTurnBluetoothOn, posts a TurnBluetoothOnTask two seconds later on a Handler for the calling
 * thread. The static restarted flag gates that posting and is shared by every caller.
 */
package tech.galvero.sdk.location;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;

import androidx.annotation.Keep;

import support.TurnBluetoothOnTask;

/**
 * Performs several utility functions related to the BluetoothAdapter.
 *
 */
@Keep
public class BluetoothManager {
    private final static String TAG = "tech.galvero.sdk.BluetoothManager";

    public static boolean restarted = false;

    /**
     * Returns true if Bluetooth is enabled.
     * @param context context used to get the Bluetooth service
     * @return whether Bluetooth is enabled
     */
    public static boolean isEnabled(Context context) {
        boolean bluetoothEnabled = false;
        android.bluetooth.BluetoothManager manager =
                (android.bluetooth.BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager.getAdapter();
        // A device without Bluetooth has no adapter.
        if (adapter != null && adapter.isEnabled()) {
            bluetoothEnabled = true;
        }
        return bluetoothEnabled;
    }

    public static void restart(Context applicationContext) {
        android.bluetooth.BluetoothManager btManager =
                (android.bluetooth.BluetoothManager) applicationContext.getSystemService(Context.BLUETOOTH_SERVICE);

        LogManager logManager = ZaptSDKContext.getInstance(applicationContext).getLogManager();

        BluetoothAdapter btAdapter;

        // A missing system service fails at once with an exception, while a missing adapter below
        // is only logged.
        if(btManager == null){
            throw new NullPointerException("Cannot get BluetoothManager");
        }

        btAdapter = btManager.getAdapter();

        // new Handler() binds to the calling thread's Looper, so restart must run on a thread that
        // has one.
        final Handler handler = new Handler();

        logManager.d(TAG, "Restarting bluetooth");
        logManager.d(TAG, "Turning Bluetooth off.");

        if (btAdapter != null) {
            BluetoothManager.restarted = true;
            btAdapter.disable();
            tryToTurnBluetoothOn(handler, btAdapter);
        } else {
            logManager.w(TAG, "Cannot restart bluetooth.  Manager is null.");
        }
    }

    public static void tryToTurnBluetoothOn(final Handler handler, final BluetoothAdapter btAdapter) {
        // Posts only while restarted is true, so clearing the flag stops any further re-enable
        // attempts scheduled here.
        if (BluetoothManager.restarted){
            handler.postDelayed(new TurnBluetoothOnTask(handler, btAdapter), 2000);
        }
    }

}
