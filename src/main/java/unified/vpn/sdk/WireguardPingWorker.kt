/*
 * Runs one ping each time WorkManager fires the periodic request and maps the outcome of
 * WireguardPingJob.execute onto a WorkManager result. The job is read from the static
 * WireguardWorkManagerPingJobFactory.currentPingJob rather than from the work's input data, and
 * the work fails at once when that is null. The future completes inside the continuation of the
 * ping task, not when the lambda returns.
 */
package unified.vpn.sdk

import android.content.Context
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.WorkerParameters
import androidx.work.multiprocess.RemoteListenableWorker
import com.google.common.util.concurrent.ListenableFuture

class WireguardPingWorker(
    context: Context,
    workerParams: WorkerParameters
) : RemoteListenableWorker(context, workerParams) {

    override fun startRemoteWork(): ListenableFuture<Result> {
        return CallbackToFutureAdapter.getFuture { completer: CallbackToFutureAdapter.Completer<Result> ->
            LOGGER.info("start ping worker")
            val ping = WireguardWorkManagerPingJobFactory.currentPingJob
            if (ping != null) {
                // The lambda's return value only serves as a debug label for the future;
                // completion comes from the completer calls in the continuation.
                return@getFuture ping
                    .execute()
                    .continueWithTask<Void> { pingTask ->
                        if (pingTask.isFaulted) {
                            LOGGER.info("ping task in worker finished with error =" + pingTask.error)
                            // Give up after three attempts, otherwise ask WorkManager to retry
                            if (runAttemptCount >= 3) {
                                completer.setException(pingTask.error)
                            } else {
                                LOGGER.info("retry work, attempt count = $runAttemptCount")
                                completer.set(Result.retry())
                            }
                        } else {
                            LOGGER.info("ping task in worker finished successfully")
                            completer.set(Result.success())
                        }
                        null
                    }.makeVoid()
            }
            // Reached only when currentPingJob is null, because the branch above returns.
            completer.set(Result.failure())
            null
        }
    }

    companion object {
        private val LOGGER = Logger.create("WireguardPingWorker")
    }
}
