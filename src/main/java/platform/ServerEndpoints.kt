package platform

object ServerEndpoints {
    @JvmStatic
    fun dialogAuthority() = "m.facebook.com"
}
