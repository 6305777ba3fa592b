/*
 * Builds a RecentActivityViewModel from an EventsRepository, RxThreads and a PublishSubject, all
 * drawn from the Koin scope.
 */
package solvomex.core.di

import events.EventsRepository
import io.reactivex.subjects.PublishSubject
import org.koin.core.scope.Scope
import solvomex.features.lockactivity.RecentActivityViewModel
import threading.RxThreads
import org.koin.core.parameter.ParametersHolder
internal object RecentActivityViewModelDefinition : (Scope, ParametersHolder) -> RecentActivityViewModel {
    /**
     * PublishSubject is looked up by its raw class, so its element type plays no part in
     * resolution and any unqualified PublishSubject definition is injected.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): RecentActivityViewModel = RecentActivityViewModel(
        scope.get(EventsRepository::class, null, null),
        scope.get(RxThreads::class, null, null),
        scope.get(PublishSubject::class, null, null)
    )
}
