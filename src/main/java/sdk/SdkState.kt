package sdk

object SdkState {
    /** The Graph API version dialog paths start with. */
    @JvmStatic
    fun graphApiVersion() = "v16.0"
}
