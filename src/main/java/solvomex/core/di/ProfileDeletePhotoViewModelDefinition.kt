/*
 * Builds a ProfileDeletePhotoViewModel from the ProfileRepository in the Koin scope. The lookup
 * throws if no unqualified definition exists, and the parameters are ignored.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.profile.overview.ProfileDeletePhotoViewModel
import org.koin.core.parameter.ParametersHolder
import app.userprofile.ProfileRepository

internal object ProfileDeletePhotoViewModelDefinition : (Scope, ParametersHolder) -> ProfileDeletePhotoViewModel {
    override fun invoke(scope: Scope, it: ParametersHolder): ProfileDeletePhotoViewModel =
        ProfileDeletePhotoViewModel(scope.get(ProfileRepository::class, null, null))
}
