/*
 * Holds the door tied to a timeline event: its id, its name and how the door action ended.
 */
package solvomex.features.inhome.details.timeline

data class DeliveryTimelineEventDoorUiModel(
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
