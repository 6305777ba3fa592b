/*
 * Passes each RemoteOperationUIStatus outcome to the fragment's reportRemoteLockOperationState and
 * returns its result.
 */
package solvomex.features.home

internal class LockOperationFragmentReportRemoteLockOperationStateListener(private val receiver: LockOperationFragment) :
  (RemoteOperationUIStatus) -> Unit {
  override fun invoke(outcome: RemoteOperationUIStatus) = receiver.reportRemoteLockOperationState(outcome)
}
