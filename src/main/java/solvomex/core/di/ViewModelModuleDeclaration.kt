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
    viewModel(definition = CanUserInviteViewModelDefinition)
    viewModel(definition = DeleteInviteViewModelDefinition)
    viewModel(definition = InviteViewModelDefinition)
    viewModel(definition = KeyholderDetailsViewModelDefinition)
    viewModel(definition = KeyholderPermissionsViewModelDefinition)
    viewModel(definition = KeyholdersInfoViewModelDefinition)
    viewModel(definition = PinPadInHomeInstructionsViewModelDefinition)
    viewModel(definition = ProfileOverviewViewModelDefinition)
    viewModel(definition = RegistrationViewModelDefinition)
    viewModel(definition = RemoveKeyholderViewModelDefinition)
    viewModel(definition = ResendInviteViewModelDefinition)
}
