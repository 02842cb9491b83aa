/*
 * Checks, through Robolectric and a test WorkManager, how the factory schedules pings. The data
 * source counts pings and fails on demand, and the listener counts errors. Each test starts
 * pinging afresh and reads back the one work tagged wm_ping_job.
 */
package unified.vpn.sdk

import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.testing.WorkManagerTestInitHelper
import bolts.Task
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class WireguardPingWorkJobTest {

    private val context = RuntimeEnvironment.getApplication()
    private var pings = 0
    private var pingFails = false
    private var errors = 0

    private fun startPinging(): Job {
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        return WireguardWorkManagerPingJobFactory().startPingJob(
            context,
            { _, _ -> pings++; if (pingFails) Task.forError(IOException("no answer")) else Task.forResult(null) },
            VpnServiceCredentials(), WireguardConnectConfig(900, 30), { errors++ }
        )
    }

    private fun pingWork() = WorkManager.getInstance(context).getWorkInfosByTag("wm_ping_job").get().single()

    @Test
    fun startPingJobEnqueuesPeriodicPingWorker() {
        startPinging()

        val work = pingWork()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        // Config(900, 30) gives a 30 s initial delay and a 900 s period, checked here in
        // milliseconds.
        assertEquals(30_000L, work.initialDelayMillis)
        assertEquals(900_000L, work.periodicityInfo!!.repeatIntervalMillis)
        // The input data names this package and RemoteWorkerService; without them
        // RemoteListenableWorker fails the work.
        val input = WorkManagerImpl.getInstance(context).workDatabase.workSpecDao().getWorkSpec(work.id.toString())!!.input
        val argument = "androidx.work.impl.workers.RemoteListenableWorker.ARGUMENT_"
        assertEquals(context.packageName, input.getString(argument + "PACKAGE_NAME"))
        assertEquals("androidx.work.multiprocess.RemoteWorkerService", input.getString(argument + "CLASS_NAME"))
    }

    @Test
    fun cancelStopsWorkAndPingJob() {
        startPinging().cancel()

        assertEquals(WorkInfo.State.CANCELLED, pingWork().state)
        // After cancel, the factory's current job answers execute() with a cancelled task, and no
        // ping has run.
        assertTrue(WireguardWorkManagerPingJobFactory.currentPingJob!!.execute().isCancelled)
        assertEquals(0, pings)
    }

    @Test
    fun workerSucceedsOnGoodPingAndRetriesFailedPingsUntilThirdAttempt() {
        startPinging()
        val id = pingWork().id
        val driver = WorkManagerTestInitHelper.getTestDriver(context)!!

        driver.setInitialDelayMet(id)
        assertEquals(1, pings)
        assertEquals(0, pingWork().runAttemptCount)

        pingFails = true
        // Each failed ping raises the attempt count by one and reports one error, for counts 1 to
        // 3.
        for (attempt in 1..3) {
            driver.setPeriodDelayMet(id)
            assertEquals(attempt, pingWork().runAttemptCount)
            assertEquals(attempt, errors)
        }
        // The fourth failure still reports an error, but the count is back at 0, so the worker has
        // stopped asking for a retry.
        driver.setPeriodDelayMet(id)
        assertEquals(4, errors)
        assertEquals(0, pingWork().runAttemptCount)
        // With no current job, a period run must still leave the periodic work enqueued.
        WireguardWorkManagerPingJobFactory.currentPingJob = null
        driver.setPeriodDelayMet(id)
        assertEquals(WorkInfo.State.ENQUEUED, pingWork().state)
    }
}
