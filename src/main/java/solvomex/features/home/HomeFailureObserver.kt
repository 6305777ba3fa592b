/*
 * Observer callback that forwards each FeatureFailure, unchanged, to
 * HomeFragment.onFailureOccurred for handling.
 */
package solvomex.features.home

import app.result.FeatureFailure as Failure

internal class HomeFailureObserver(private val receiver: HomeFragment) : Function1<Failure, Unit> {
    override fun invoke(failure: Failure) = receiver.onFailureOccurred(failure)
}
