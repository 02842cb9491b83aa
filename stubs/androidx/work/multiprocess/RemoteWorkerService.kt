// Stand-in (work-multiprocess is not served): only its class name is used.
package androidx.work.multiprocess

import android.app.Service
import android.content.Intent

class RemoteWorkerService : Service() {
    /**
     * Returns no binder, unlike the library's service.
     */
    override fun onBind(intent: Intent?) = null
}
