package quirk

import androidx.camera.core.impl.h0_2

/** The quirks of this device; a device's quirk detection adds to the list. */
object DeviceQuirks {
    @JvmStatic
    val quirks = h0_2(java.util.concurrent.CopyOnWriteArrayList())
}
