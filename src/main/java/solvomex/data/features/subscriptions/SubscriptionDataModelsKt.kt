/*
 * Converts the subscription DTO into the domain Subscription model.
 */
@file:JvmName("SubscriptionDataModelsKt")

package solvomex.data.features.subscriptions

import solvomex.models.Subscription

/**
 * A null or unrecognised type falls back to STANDARD, so only "premium" yields PREMIUM.
 */
fun SubscriptionDTO.mapToDomain() = Subscription(
    type = when (type) {
        "standard" -> Subscription.Type.STANDARD
        "premium" -> Subscription.Type.PREMIUM
        else -> Subscription.Type.STANDARD
    },
    activationDate = activationDate
)
