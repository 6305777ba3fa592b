package solvomex.features.keyowners.keyholders.adapters

/**
 * A row of a keyholder list: itemType distinguishes row kinds; title is non-null for every item.
 * (The Kotlin form of KeyholderListItem.java, whose implementers override these as properties.)
 */
interface KeyholderListItem {
    val itemType: Int

    val title: String
}
