package solvomex.features.lockactivity.adapters

data class TimelineHeaderUiModel(
    override val id: String,
    val title: String
) : LockActivityItem {
    /**
     * Type 1 marks header rows; the empty-state row uses 3.
     */
    override val itemType: Int
        get() = 1

    companion object
}
