package app.support

import android.hardware.camera2.params.DynamicRangeProfiles

/** Dynamic ranges read from the camera's profiles (API 33+). */
class ProfilesDynamicRanges(@JvmField val profiles: DynamicRangeProfiles)
