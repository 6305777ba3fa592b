package solvomex.core.di

import analytics.Analytics
import app.bluetooth.EnabledProvider
import formatting.TimeFormatter
import lockregistration.LockRegistrationService
import locks.LockRepository
import locks.LockScannerRepository
import org.koin.core.scope.Scope
import solvomex.features.installation.locks.glue.registration.LockOperatorRegistrationViewModel
import threading.RxThreads
import ud.a_2

/**
 * Builds LockOperatorRegistrationViewModel from seven dependencies and never reads the invocation
 * parameters.
 */
internal object LockOperatorRegistrationViewModelDefinition :
    (Scope, a_2) -> LockOperatorRegistrationViewModel {
    /**
     * Arguments are positional, so any change to the constructor's parameter order must be
     * mirrored here.
     */
    override fun invoke(scope: Scope, it: a_2): LockOperatorRegistrationViewModel =
        LockOperatorRegistrationViewModel(
            scope.e(RxThreads::class, null, null),
            scope.e(Analytics::class, null, null),
            scope.e(LockRepository::class, null, null),
            scope.e(TimeFormatter::class, null, null),
            scope.e(LockScannerRepository::class, null, null),
            scope.e(EnabledProvider::class, null, null),
            scope.e(LockRegistrationService::class, null, null)
        )
}
