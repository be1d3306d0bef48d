/*
 * BeaconParser that turns a raw scan record, signal strength, device and timestamp into a fresh
 * BeaconResult through fromScanData.
 */
package app.beacon;

import android.bluetooth.BluetoothDevice;

public final class BeaconScanResultFactory extends BeaconParser {
    @Override
    public final Beacon2 parse(int rssi, long timestamp, BluetoothDevice device, byte[] scanRecord) {
        return fromScanData(scanRecord, rssi, device, timestamp, new BeaconResult());
    }
}
