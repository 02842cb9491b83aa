/*
 * A base for factories that start a ping job in a given Context and return it as a Job. Subclasses
 * build the WireguardPingJob itself through createPingJob, which only passes its four arguments to
 * the constructor.
 */
package unified.vpn.sdk

import android.content.Context

abstract class WireguardPingJobFactory {
    abstract fun startPingJob(
        context: Context,
        wireguardDataSource: WireguardDataSource,
        credentials: VpnServiceCredentials,
        connectResponse: WireguardConnectConfig,
        stateListener: VpnStateListener
    ): Job

    protected fun createPingJob(
        wireguardDataSource: WireguardDataSource,
        credentials: VpnServiceCredentials,
        connectResponse: WireguardConnectConfig,
        stateListener: VpnStateListener
    ): WireguardPingJob = WireguardPingJob(wireguardDataSource, credentials, connectResponse, stateListener)
}
