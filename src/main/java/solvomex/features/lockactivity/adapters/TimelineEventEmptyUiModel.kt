package solvomex.features.lockactivity.adapters

data class TimelineEventEmptyUiModel(
    override val id: String
) : LockActivityItem {
    /**
     * Type 3 marks the empty-state row; header rows use 1.
     */
    override val itemType: Int
        get() = 3

    companion object
}
