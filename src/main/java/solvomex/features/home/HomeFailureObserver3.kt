/*
 * Forwards each FeatureFailure to HomeFragment.onFailureOccurred, behaving identically to
 * HomeFailureObserver and HomeFailureObserver2.
 */
package solvomex.features.home

import app.result.FeatureFailure as Failure

internal class HomeFailureObserver3(private val receiver: HomeFragment) : Function1<Failure, Unit> {
    override fun invoke(failure: Failure) = receiver.onFailureOccurred(failure)
}
