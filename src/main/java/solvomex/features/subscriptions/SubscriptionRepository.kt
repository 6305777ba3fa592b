/*
 * Gives the current user's subscription as a flow to collect.
 */
package solvomex.features.subscriptions

import kotlinx.coroutines.flow.Flow
import solvomex.models.Subscription

interface SubscriptionRepository {
    suspend fun getCurrentUserSubscription(): Flow<Subscription>
}
