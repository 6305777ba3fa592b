package solvomex.core.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.ModuleDeclaration

/**
 * The registrations of viewModelModule: one view model a line, each built by its Definition or
 * Factory object beside this file (they match the view models' constructors).
 */
val viewModelModuleDeclaration: ModuleDeclaration = {
    viewModel(definition = AuthViewModelDefinition)
    viewModel(definition = ProfileOverviewViewModelDefinition)
    viewModel(definition = PropertiesViewModelDefinition)
    viewModel(definition = DoorsViewModelDefinition)
    viewModel(definition = LockRegistrationViewModelDefinition)
    viewModel(definition = LockOperatorRegistrationViewModelDefinition)
    viewModel(definition = DeleteLockViewModelDefinition)
    viewModel(definition = LockCalibrationViewModelDefinition)
    viewModel(definition = LockCalibrationV5ViewModelFactory)
    viewModel(definition = LatchCalibrationViewModelFactory)
    viewModel(definition = LatchCapabilitiesViewModelDefinition)
    viewModel(definition = LockCapabilitiesViewModelFactory)
    viewModel(definition = DoorPositionUpdateViewModelFactory)
    viewModel(definition = LockAutoTestViewModelFactory)
    viewModel(definition = PinPadLockRegistrationViewModelFactory)
    viewModel(definition = SubscriptionViewModelDefinition)
    viewModel(definition = HubInstallationViewModelDefinition)
    viewModel(definition = HubConnectionViewModelDefinition)
}
