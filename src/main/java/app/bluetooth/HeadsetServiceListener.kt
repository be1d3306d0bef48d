package app.bluetooth

import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile

import headset.HeadsetClient

/**
 * The Listener for the [BluetoothProfile.HEADSET] type of service.
 */
class HeadsetServiceListener(
    val target: Any,
    val kind: Int,
) : BluetoothProfile.ServiceListener {

    /**
     * Profiles other than HEADSET are ignored, and a target whose type doesn't match kind fails
     * its cast with ClassCastException.
     */
    override fun onServiceConnected(profile: Int, proxy: BluetoothProfile?) {
        // kind 0 targets a TtsBridge, any other kind a HeadsetClient
        when (kind) {
            0 -> when (profile) {
                BluetoothProfile.HEADSET -> (target as TtsBridge).headset = proxy as BluetoothHeadset?
            }

            else -> when (profile) {
                BluetoothProfile.HEADSET -> (target as HeadsetClient).apply {
                    // Unlike the kind-0 branch, this cast is non-null, so a null proxy throws
                    // instead of being stored.
                    headset = proxy as BluetoothHeadset
                    log("Found a headset: $headset")
                }
            }
        }
    }

    /**
     * Resetting headset to null keeps the target from holding a disconnected proxy.
     */
    override fun onServiceDisconnected(profile: Int) {
        // kind 0 targets a TtsBridge, any other kind a HeadsetClient
        when (kind) {
            0 -> when (profile) {
                BluetoothProfile.HEADSET -> (target as TtsBridge).headset = null
            }

            else -> when (profile) {
                BluetoothProfile.HEADSET -> (target as HeadsetClient).apply {
                    log("Clearing headset: ")
                    headset = null
                }
            }
        }
    }

}
