/*
 * Carries one received advertisement (device, signal strength, raw record bytes and time) into
 * BeaconScanner.process, which handles it on the scanner's executor.
 */
package app.dispatch;

import android.bluetooth.BluetoothDevice;

/** One BLE advertisement as the scanner delivers it. */
public final class ScanResult {
   public final BluetoothDevice device;
   public final int rssi;
   public final byte[] scanRecord;
   public final long timestamp;

   public ScanResult(BluetoothDevice device, int rssi, byte[] scanRecord, long timestamp) {
      this.device = device;
      this.rssi = rssi;
      this.scanRecord = scanRecord;
      this.timestamp = timestamp;
   }
}
