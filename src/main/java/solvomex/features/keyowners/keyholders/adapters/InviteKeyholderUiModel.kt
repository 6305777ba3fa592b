/*
 * Wraps an id as a list row whose title is that id and whose view type is the header constant.
 */
package solvomex.features.keyowners.keyholders.adapters

data class InviteKeyholderUiModel(val id: String) : KeyholderListItem {

    override fun getTitle() = id

    override fun getItemType() = KeyholderHeaderUiModel.KEYHOLDER_HEADER

    companion object
}
