/*
 * Door named in a timeline event, with its id, name and outcome, all nullable.
 */
package solvomex.features.deliveries

data class DeliveryTimelineEventDoor(
    val id: String? = null,
    val name: String? = null,
    val result: Result? = null
) {
    enum class Result {
        Completed,
        Failure,
        Undefined
    }
}
