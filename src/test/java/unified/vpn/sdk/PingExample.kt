/*
 * Shows the ping schedule under Robolectric with a test WorkManager. It starts a ping job whose
 * data source and listener only print, then drives the one work tagged wm_ping_job through its
 * initial delay and one period. It then cancels the job and prints the work state after each step.
 */
package unified.vpn.sdk

import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import bolts.Task
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PingExample {

    @Test
    fun run() {
        ShadowLog.stream = System.out
        val context = RuntimeEnvironment.getApplication()
        // This must run before startPingJob so that WorkManager.getInstance and getTestDriver find
        // the test instance.
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        val job = WireguardWorkManagerPingJobFactory().startPingJob(
            context,
            { _, _ -> println("data source: session ping sent"); Task.forResult(null) },
            VpnServiceCredentials(), WireguardConnectConfig(900, 10),
            { println("state listener: $it") }
        )
        val workManager = WorkManager.getInstance(context)
        // single() throws unless exactly one work carries the tag.
        val request = workManager.getWorkInfosByTag("wm_ping_job").get().single().id
        val driver = WorkManagerTestInitHelper.getTestDriver(context)!!
        fun show(step: String) = println("$step: ping request " + workManager.getWorkInfoById(request).get()!!.state)

        show("started")
        driver.setInitialDelayMet(request)
        show("first ping")
        driver.setPeriodDelayMet(request)
        show("later ping")
        job.cancel()
        show("cancelled")
    }
}
