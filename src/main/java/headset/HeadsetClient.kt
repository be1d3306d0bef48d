package headset

import android.bluetooth.BluetoothHeadset
import android.util.Log

/** Holds the connected HEADSET profile proxy. */
open class HeadsetClient {
    var headset: BluetoothHeadset? = null

    fun log(message: String) {
        Log.d("HeadsetClient", message)
    }
}
