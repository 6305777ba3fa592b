/*
 * Builds a LockOperatorRegistrationViewModel from seven dependencies looked up in the Koin scope:
 * RxThreads, Analytics, two lock repositories, a TimeFormatter, an EnabledProvider and a
 * GlueLockConfig.
 */
package solvomex.core.di

import analytics.Analytics
import app.bluetooth.EnabledProvider
import time.TimeFormatter
import lockmodel.GlueLockConfig
import locks.LockRepository
import locks.LockScannerRepository
import org.koin.core.scope.Scope
import solvomex.features.installation.locks.glue.registration.LockOperatorRegistrationViewModel
import threading.RxThreads
import org.koin.core.parameter.ParametersHolder
internal object LockOperatorRegistrationViewModelDefinition :
    (Scope, ParametersHolder) -> LockOperatorRegistrationViewModel {
    /**
     * The seven unqualified lookups run left to right in constructor order. The first type with no
     * definition in the scope aborts construction, and the parameters holder is ignored.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): LockOperatorRegistrationViewModel =
        LockOperatorRegistrationViewModel(
            scope.get(RxThreads::class, null, null),
            scope.get(Analytics::class, null, null),
            scope.get(LockRepository::class, null, null),
            scope.get(TimeFormatter::class, null, null),
            scope.get(LockScannerRepository::class, null, null),
            scope.get(EnabledProvider::class, null, null),
            scope.get(GlueLockConfig::class, null, null)
        )
}
