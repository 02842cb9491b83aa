/*
 * Runs one ping through the data source, reports a fault to the state listener and returns the
 * ping's own task, so callers still see the error. Once cancel() has set the volatile flag,
 * execute() returns a cancelled task without pinging.
 */
package unified.vpn.sdk

import bolts.Task

class WireguardPingJob(
    private val wireguardDataSource: WireguardDataSource,
    private val credentials: VpnServiceCredentials,
    private val connectResponse: WireguardConnectConfig,
    private val stateListener: VpnStateListener,
) : Job {

    @Volatile
    private var cancelled = false

    fun execute(): Task<Void> {
        if (cancelled) {
            return Task.cancelled()
        }
        return wireguardDataSource.ping(credentials, connectResponse).continueWithTask { task ->
            if (task.isFaulted) {
                stateListener.vpnError(task.error)
            }
            task
        }
    }

    override fun cancel() {
        cancelled = true
    }
}
