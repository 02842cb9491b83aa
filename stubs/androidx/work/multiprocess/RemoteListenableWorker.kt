// Stand-in (work-multiprocess is not served): runs startRemoteWork() in this process, not in the
// service that the input data names, and fails the work when it names none.
package androidx.work.multiprocess

import android.content.Context
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.google.common.util.concurrent.ListenableFuture

abstract class RemoteListenableWorker(context: Context, workerParams: WorkerParameters) :
    ListenableWorker(context, workerParams) {

    abstract fun startRemoteWork(): ListenableFuture<Result>

    override fun startWork(): ListenableFuture<Result> {
        val argument = "androidx.work.impl.workers.RemoteListenableWorker.ARGUMENT_"
        if (inputData.getString(argument + "PACKAGE_NAME") == null || inputData.getString(argument + "CLASS_NAME") == null) {
            return CallbackToFutureAdapter.getFuture { it.set(Result.failure()) }
        }
        return startRemoteWork()
    }
}
