/*
 * Exposes whether the current user holds a premium subscription as UI state.
 * isCurrentUserPremiumSubscriber launches a coroutine in viewModelScope that collects the
 * repository's subscription flow and posts Success(true) or Success(false) for each collected
 * subscription. If collection throws, the error is logged and passed to handleFailure.
 */
package solvomex.features.subscriptions

import androidx.lifecycle.viewModelScope
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData
import kotlinx.coroutines.launch
import logging.Logger
import solvomex.core.framework.extensions.collectFlow
import solvomex.models.Subscription
import fennezo.common.presentation.framework.UIState as UiState

class SubscriptionViewModel(
    private val subscriptionRepository: SubscriptionRepository
) : FailureViewModel() {
    /**
     * Starts as Loading, so observers see loading until the first subscription arrives.
     */
    val state = SingleEventLiveData<UiState>().apply { value = UiState.Loading }


    fun isCurrentUserPremiumSubscriber() {
        viewModelScope.launch {
            try {
                subscriptionRepository.getCurrentUserSubscription().collectFlow {
                    val isPremiumState = it.type == Subscription.Type.PREMIUM
                    state.value = UiState.Success(isPremiumState)
                }
            } catch (error: Exception) {
                Logger.d(error)
                handleFailure(GetCurrentUserSubscriptionFailure(error))
            }
        }
    }
}
