/*
 * Forwards each FeatureFailure to HomeFragment.onFailureOccurred, behaving identically to
 * HomeFailureObserver and HomeFailureObserver3.
 */
package solvomex.features.home

import app.result.FeatureFailure as Failure

internal class HomeFailureObserver2(private val receiver: HomeFragment) : Function1<Failure, Unit> {
    override fun invoke(failure: Failure) = receiver.onFailureOccurred(failure)
}
