/*
 * Checks that FailureViewModel hands a failure to observers once and does not replay it to an
 * observer added afterwards.
 */
package app.failure

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.result.FeatureFailure
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SingleEventLiveDataTest {
    private val owner: LifecycleOwner = object : LifecycleOwner {
        // A resumed owner makes each observer active at once.
        override val lifecycle = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
    }

    @Test
    fun aFailureReachesTheScreenOnceAndNotAgainOnResubscribe() {
        val viewModel = FailureViewModel()
        val seen = mutableListOf<FeatureFailure?>()
        viewModel.failure.observe(owner) { seen += it }

        val failure = FeatureFailure.Failure(Exception("offline"))
        viewModel.handleFailure(failure)
        // Running the main looper's queue delivers anything posted to the main thread before the
        // check.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<FeatureFailure?>(failure), seen)

        // Plain LiveData would replay its latest value to this second observer; the count staying
        // at one shows the event was used up.
        viewModel.failure.observe(owner) { seen += it }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, seen.size)
    }
}
