package app.support

import android.hardware.camera2.params.DynamicRangeProfiles

/** Dynamic ranges of a camera with no profiles: standard dynamic range only. */
object DefaultDynamicRanges {
    @JvmField
    val instance = TaggedHolder(setOf(DynamicRangeProfiles.STANDARD), 0)
}
