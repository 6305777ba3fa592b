package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.profile.overview.ProfileDeletePhotoViewModel
import ud.a_2
import app.userprofile.ProfileRepository

internal object ProfileDeletePhotoViewModelDefinition : (Scope, a_2) -> ProfileDeletePhotoViewModel {
    /**
     * Needs only ProfileRepository; no validator is passed and parameters are ignored.
     */
    override fun invoke(scope: Scope, it: a_2): ProfileDeletePhotoViewModel =
        ProfileDeletePhotoViewModel(scope.e(ProfileRepository::class, null, null))
}
