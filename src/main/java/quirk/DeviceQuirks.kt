package quirk

import androidx.camera.core.impl.Quirks

/** The quirks of this device: none are detected, so the list starts empty. */
object DeviceQuirks {
    @JvmStatic
    val quirks = Quirks(java.util.concurrent.CopyOnWriteArrayList())
}
