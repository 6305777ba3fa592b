package stubs.jobs

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.core.app.JobIntentService
import org.robolectric.Robolectric
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowService

/**
 * The host's JobScheduler keeps the work of a JobIntentService but never runs it; here the enqueued
 * work runs as the system runs it: the service is created, handles the intent and is destroyed.
 */
@Implements(value = JobIntentService::class, isInAndroidSdk = false)
class ShadowJobIntentService : ShadowService() {
    companion object {
        @JvmStatic
        @Implementation
        fun enqueueWork(context: Context, component: ComponentName, jobId: Int, work: Intent) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(component.className) as Class<out JobIntentService>
            Handler(Looper.getMainLooper()).post {
                val controller = Robolectric.buildService(type, work).create()
                JobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
                    .apply { isAccessible = true }.invoke(controller.get(), work)
                controller.destroy()
            }
        }
    }
}
