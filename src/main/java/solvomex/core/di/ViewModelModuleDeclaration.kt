package solvomex.core.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.ModuleDeclaration

/**
 * The registrations of viewModelModule: one view model a line, each built by its Definition or
 * Factory object beside this file (they match the view models' constructors).
 */
val viewModelModuleDeclaration: ModuleDeclaration = {
    viewModel(definition = AuthViewModelDefinition)
    viewModel(definition = AutoUnlockViewModel2Definition)
    viewModel(definition = DeleteLockViewModelDefinition)
    viewModel(definition = DeliveryApprovalViewModelDefinition)
    viewModel(definition = DeliveryDetailsViewModelDefinition)
    viewModel(definition = DeliveryRevokeAccessViewModelDefinition)
    viewModel(definition = DeliveryTimelineFeatureAvailabilityViewModelDefinition)
    viewModel(definition = DeliveryTimelineViewModelDefinition)
    viewModel(definition = DeliveryVideoViewModelDefinition)
    viewModel(definition = DoorPositionUpdateViewModelFactory)
    viewModel(definition = DoorsViewModelDefinition)
    viewModel(definition = GetDeliveriesForApprovalViewModelDefinition)
    viewModel(definition = GreetingViewModelFactory)
    viewModel(definition = HubConnectionViewModelDefinition)
    viewModel(definition = HubInstallationViewModelDefinition)
    viewModel(definition = InHomeViewModelFactory)
    viewModel(definition = LatchCalibrationViewModelFactory)
    viewModel(definition = LatchCapabilitiesViewModelDefinition)
    viewModel(definition = LockAutoTestViewModelFactory)
    viewModel(definition = LockCalibrationV5ViewModelFactory)
    viewModel(definition = LockCalibrationViewModelDefinition)
    viewModel(definition = LockCapabilitiesViewModelFactory)
    viewModel(definition = LockOperatorRegistrationViewModelDefinition)
    viewModel(definition = LockRegistrationViewModelDefinition)
    viewModel(definition = MarketingPreferencesUpdateViewModelDefinition)
    viewModel(definition = MarketingPreferencesViewModelDefinition)
    viewModel(definition = PinPadInHomeInstructionsViewModelDefinition)
    viewModel(definition = PinPadLockRegistrationViewModelFactory)
    viewModel(definition = PinPadViewModelDefinition)
    viewModel(definition = ProfileDeletePhotoViewModelDefinition)
    viewModel(definition = ProfileEmailViewModelDefinition)
    viewModel(definition = ProfileMobileNumberDigitCodeViewModelDefinition)
    viewModel(definition = ProfileMobileNumberViewModelDefinition)
    viewModel(definition = ProfileNameViewModelDefinition)
    viewModel(definition = ProfileOverviewViewModelDefinition)
    viewModel(definition = ProfilePasswordUpdateViewModelDefinition)
    viewModel(definition = ProfilePasswordVerifyViewModelDefinition)
    viewModel(definition = PropertiesViewModelDefinition)
    viewModel(definition = RegistrationViewModelDefinition)
    viewModel(definition = SubscriptionViewModelDefinition)
}
