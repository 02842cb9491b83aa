/*
 * Schedules a periodic WorkManager request that drives a session ping through the multiprocess
 * remote worker service, and undoes it on cancel. Construction alone does the scheduling: the init
 * block gets the RemoteWorkManager and enqueues the request at once, so there is no separate start
 * call. The request names WireguardPingWorker as its worker, and cancel stops both the given
 * pingJob and every request carrying the shared tag.
 */
package unified.vpn.sdk

import android.content.ComponentName
import android.content.Context
import androidx.work.Data
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkRequest
import androidx.work.multiprocess.RemoteWorkManager
import androidx.work.multiprocess.RemoteWorkerService
import java.util.concurrent.TimeUnit

class WireguardPingWorkJob(
    context: Context,
    private val pingJob: WireguardPingJob,
    pingIntervalSeconds: Int,
    pingInitialDelaySeconds: Int,
) : Job {

    private val packageName: String = context.packageName
    private val serviceName = RemoteWorkerService::class.java.name
    /**
     * Assigned in init before scheduleStatusRequest runs, since scheduling enqueues through it;
     * packageName and serviceName are declared above init, so they are already set by then.
     */
    private val workManager: RemoteWorkManager

    init {
        LOGGER.info(
            "Schedule session ping with ttl: %d, processName = $packageName serviceName = $serviceName",
            pingIntervalSeconds
        )
        workManager = RemoteWorkManager.getInstance(context)
        scheduleStatusRequest(pingIntervalSeconds, pingInitialDelaySeconds)
    }

    private fun scheduleStatusRequest(
        pingIntervalSeconds: Int,
        pingInitialDelaySeconds: Int
    ) {
        val wmComponent = ComponentName(packageName, serviceName)

        // Tells the remote worker which service component runs the work
        val data = Data.Builder()
            .putString(
                "androidx.work.impl.workers.RemoteListenableWorker.ARGUMENT_PACKAGE_NAME",
                wmComponent.packageName
            )
            .putString(
                "androidx.work.impl.workers.RemoteListenableWorker.ARGUMENT_CLASS_NAME",
                wmComponent.className
            )
            .build()

        LOGGER.info("schedule next session ping in: %d seconds", pingIntervalSeconds)

        // WorkManager raises periodic intervals below its 15-minute minimum, so a
        // pingIntervalSeconds of 60 still runs at most about every 15 minutes.
        val periodicStatusRequest: WorkRequest = PeriodicWorkRequest.Builder(
            WireguardPingWorker::class.java,
            pingIntervalSeconds.toLong(),
            TimeUnit.SECONDS
        )
            .addTag(PING_JOB_TAG)
            .setInputData(data)
            .setInitialDelay(pingInitialDelaySeconds.toLong(), TimeUnit.SECONDS)
            .build()

        // This is a plain enqueue, not unique work, so each new instance adds another periodic
        // request; only the tag ties them together.
        workManager.enqueue(periodicStatusRequest)
    }

    override fun cancel() {
        LOGGER.info("Stop pinger")
        pingJob.cancel()
        // Cancels every request with this tag, including ones enqueued by other instances of this
        // class.
        workManager.cancelAllWorkByTag(PING_JOB_TAG)
    }

    companion object {
        private const val PING_JOB_TAG = "wm_ping_job"
        private val LOGGER =
            Logger.create("WireguardPingWorkJob")
    }
}
