package quirk

import androidx.camera.core.impl.h0_2

/** The quirks of this device: none are detected, so the list starts empty. */
object DeviceQuirks {
    @JvmStatic
    val quirks = h0_2(java.util.concurrent.CopyOnWriteArrayList())
}
