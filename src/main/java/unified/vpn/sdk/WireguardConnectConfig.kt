/*
 * Ping timing in seconds: the repeat interval, then the delay before the first ping.
 */
package unified.vpn.sdk

class WireguardConnectConfig(
    val pingIntervalSeconds: Int,
    val pingInitialDelaySeconds: Int,
)
