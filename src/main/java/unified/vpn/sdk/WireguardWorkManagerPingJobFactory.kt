/*
 * Builds a ping job for a WireGuard session and hands its scheduling to WorkManager through
 * WireguardPingWorkJob. The new job is stored in the static currentPingJob before
 * WireguardPingWorkJob is constructed, because that constructor enqueues the work whose worker
 * reads it.
 */
package unified.vpn.sdk

import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("GodObject")
class WireguardWorkManagerPingJobFactory : WireguardPingJobFactory() {
    override fun startPingJob(
        context: Context,
        wireguardDataSource: WireguardDataSource,
        credentials: VpnServiceCredentials,
        connectResponse: WireguardConnectConfig,
        stateListener: VpnStateListener
    ): Job {
        val result = createPingJob(
            wireguardDataSource,
            credentials,
            connectResponse,
            stateListener
        )
        currentPingJob = result
        return WireguardPingWorkJob(
            context = context,
            pingJob = result,
            pingIntervalSeconds = connectResponse.pingIntervalSeconds,
            pingInitialDelaySeconds = connectResponse.pingInitialDelaySeconds
        )
    }

    companion object {
        /**
         * Holds only the most recent job: a later startPingJob call replaces it, and nothing here
         * clears it on cancel.
         */
        var currentPingJob: WireguardPingJob? = null
    }
}
