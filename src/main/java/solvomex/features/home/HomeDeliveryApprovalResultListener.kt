/*
 * Forwards a delivery approval dialog's Boolean result to HomeFragment's handler.
 */
package solvomex.features.home

internal class HomeDeliveryApprovalResultListener(private val receiver: HomeFragment) : Function1<Boolean, Unit> {
    override fun invoke(result: Boolean) = receiver.onDeliveryApprovalDialogResult(result)
}
