/*
 * Forwards key lookups to one wrapped CameraCharacteristics; keys with no value give null.
 */
package camera

import android.hardware.camera2.CameraCharacteristics

/** Reads one camera's characteristics. */
class CharacteristicsCompat(private val characteristics: CameraCharacteristics) {
    fun get(key: CameraCharacteristics.Key<*>): Any? = characteristics.get(key)
}
