/*
 * Creates a PinPadLockRegistrationViewModel for Koin. Its three constructor arguments are resolved
 * from the scope one by one, in parameter order, with each type inferred from its slot.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.installation.locks.pinpad.registration.PinPadLockRegistrationViewModel
import org.koin.core.parameter.ParametersHolder
import kotlin.Function2 as CoroutineBlock

internal object PinPadLockRegistrationViewModelFactory : CoroutineBlock<Scope, ParametersHolder, PinPadLockRegistrationViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder) = PinPadLockRegistrationViewModel(scope.get(), scope.get(), scope.get())
}
