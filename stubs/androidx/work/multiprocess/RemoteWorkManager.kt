// Stand-in, in place of work-runtime's RemoteWorkManager (it needs the unserved work-multiprocess):
// passes the calls straight to WorkManager.
package androidx.work.multiprocess

import android.content.Context
import androidx.work.WorkManager
import androidx.work.WorkRequest

class RemoteWorkManager private constructor(private val workManager: WorkManager) {

    /**
     * Returns WorkManager's Operation result, whereas the library returns ListenableFuture<Void>.
     */
    fun enqueue(request: WorkRequest) = workManager.enqueue(request).result

    fun cancelAllWorkByTag(tag: String) = workManager.cancelAllWorkByTag(tag).result

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = RemoteWorkManager(WorkManager.getInstance(context))
    }
}
