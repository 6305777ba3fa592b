package solvomex.core.di

import events.EventsRepository
import io.reactivex.subjects.PublishSubject
import org.koin.core.scope.Scope
import solvomex.features.lockactivity.RecentActivityViewModel
import threading.RxThreads
import org.koin.core.parameter.ParametersHolder as a_2

internal object RecentActivityViewModelDefinition : (Scope, a_2) -> RecentActivityViewModel {
    /**
     * The second argument is unused; the three dependencies must follow RecentActivityViewModel's
     * constructor parameter order.
     */
    override fun invoke(scope: Scope, it: a_2): RecentActivityViewModel = RecentActivityViewModel(
        scope.get(EventsRepository::class, null, null),
        scope.get(RxThreads::class, null, null),
        scope.get(PublishSubject::class, null, null)
    )
}
