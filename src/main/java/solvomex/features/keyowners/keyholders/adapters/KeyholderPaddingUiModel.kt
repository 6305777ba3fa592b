/*
 * Spacer row model keyed by id, with view type 2, for which the adapter inflates the padding
 * layout.
 */
package solvomex.features.keyowners.keyholders.adapters

data class KeyholderPaddingUiModel(val id: String) : KeyholderDetailItem {

    override fun title() = id

    override fun itemType() = KEYHOLDER_PADDING

    companion object {
        const val KEYHOLDER_PADDING = 2
    }
}
