package stubs.firebase

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Stand-in for Firebase Instance ID (a Google host): under Robolectric, FirebaseInstanceId hands out
 * the device's id and push token as Google's servers answer them after a sign-in (no Firebase
 * project is set up, and no server is reached).
 */
@Implements(value = FirebaseInstanceId::class, isInAndroidSdk = false)
class ShadowFirebaseInstanceId {

    @Implementation
    fun getInstanceId(): Task<InstanceIdResult> = Tasks.forResult(object : InstanceIdResult {
        override fun getId() = "installation-1"
        override fun getToken() = "device-token-1"
    })

    companion object {
        /** An instance without Firebase's set-up; its calls go to this shadow. */
        @JvmStatic
        @Implementation
        fun getInstance(): FirebaseInstanceId {
            val unsafeClass = Class.forName("sun.misc.Unsafe")
            val unsafe = unsafeClass.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
            val instance = unsafeClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, FirebaseInstanceId::class.java)
            // No constructor ran, so Robolectric's link from the instance to its shadow is set here.
            FirebaseInstanceId::class.java.getDeclaredField("__robo_data__").apply { isAccessible = true }.set(instance, ShadowFirebaseInstanceId())
            return instance as FirebaseInstanceId
        }
    }
}
