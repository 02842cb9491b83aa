/*
 * Sends one ping for the given credentials and config, returned as a bolts Task.
 */
package unified.vpn.sdk

import bolts.Task

fun interface WireguardDataSource {
    fun ping(credentials: VpnServiceCredentials, connectConfig: WireguardConnectConfig): Task<Void>
}
