/*
 * Checks that unwrapError takes the cause out of Rx's wrapper exceptions and returns a plain error
 * as it is.
 */
package rx

import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.UndeliverableException
import org.junit.Assert.assertSame
import org.junit.Test

class UnwrapErrorTest {
    @Test
    fun takesTheCauseOutOfRxWrappers() {
        val cause = IllegalStateException("lock not found")
        assertSame(cause, unwrapError(UndeliverableException(cause)))
        // The cause wins over the composite's unrelated RuntimeException.
        assertSame(cause, unwrapError(CompositeException(UndeliverableException(cause), RuntimeException())))
        assertSame(cause, unwrapError(cause))
    }
}
