/*
 * Builds an AuthViewModel by pulling its repository, cache and logger info from the Koin scope by
 * type. The stateless object fits Koin's (Scope, ParametersHolder) definition shape and ignores
 * the parameters.
 */
package solvomex.core.di

import app.cache.PaperCache
import com.fennezo.common.data.log.LoggerExtraInfo
import org.koin.core.scope.Scope
import solvomex.features.auth.AuthRepository
import solvomex.features.auth.AuthViewModel
import org.koin.core.parameter.ParametersHolder
internal object AuthViewModelDefinition : (Scope, ParametersHolder) -> AuthViewModel {
    override fun invoke(scope: Scope, it: ParametersHolder): AuthViewModel = AuthViewModel(
        scope.get(AuthRepository::class, null, null),
        scope.get(PaperCache::class, null, null),
        scope.get(LoggerExtraInfo::class, null, null)
    )
}
