/*
 * Returns a fixed host name for dialog requests.
 */
package platform

object ServerEndpoints {
    @JvmStatic
    fun dialogAuthority() = "m.graph.example"
}
