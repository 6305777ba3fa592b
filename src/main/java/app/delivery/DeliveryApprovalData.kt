package app.delivery

import java.util.Date

import solvomex.models.Lock

/**
 * Carries approval details: cut-off time, reschedule flag and locks, all nullable.
 */
data class DeliveryApprovalData(
    val cutOffTime: Date? = null,
    val isReschedule: Boolean? = null,
    val locks: List<Lock>? = null,
)
