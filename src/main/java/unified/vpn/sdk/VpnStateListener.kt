/*
 * A callback that receives errors; WireguardPingJob reports failed pings through it.
 */
package unified.vpn.sdk

fun interface VpnStateListener {
    fun vpnError(e: Exception)
}
