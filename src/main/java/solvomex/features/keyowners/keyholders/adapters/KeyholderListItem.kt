package solvomex.features.keyowners.keyholders.adapters

/**
 * getItemType distinguishes row kinds; getTitle is declared non-null for every item.
 */
interface KeyholderListItem {

    val itemType: Int

    val title: String
}
