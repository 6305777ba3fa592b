/*
 * Supplies the current user's subscription as a Flow by passing emitData a cache reader, a cache
 * writer and a network loader that reads the user's profile.
 */
package solvomex.data.features.subscriptions

import app.api.*
import app.cache.PaperCache
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import solvomex.data.core.extensions.emitData
import solvomex.data.features.profile.mapToDomain
import solvomex.features.subscriptions.SubscriptionRepository
import solvomex.models.Subscription

class SubscriptionRepositoryImpl(
    private val mobileAPI: SolvomexApi,
    private val cache: PaperCache
) : SubscriptionRepository {

    // Serves the cached subscription, stores fresh data, and fetches it from the current user's profile.
    override suspend fun getCurrentUserSubscription(): Flow<Subscription> = flow {
        emitData(
            this@flow,
            { cache.read<Subscription>("subscription") },
            { data: Subscription -> cache.put("subscription", data) }
        ) {
            // Throws NullPointerException when the mapped profile carries no subscription.
            mobileAPI.getCurrentUserProfile().mapToDomain().subscription!!
        }
    }
}
