/*
 * Header row model: the adapter shows title, while title() returns the id, which the adapter's
 * diff compares; view type is 0.
 */
package solvomex.features.keyowners.keyholders.adapters

data class KeyholderHeaderUiModel(val id: String, val title: String) : KeyholderDetailItem {

    override fun title() = id

    override fun itemType() = KEYHOLDER_HEADER

    companion object {
        const val KEYHOLDER_HEADER = 0
    }
}
