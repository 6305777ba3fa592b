package solvomex.features.settings.manage.locks.adapters

/**
 * A row of the lock list: itemType distinguishes row kinds; title is non-null for every item.
 * (The Kotlin form of LockListItem.java, whose implementers override these as properties.)
 */
interface LockListItem {
    val itemType: Int

    val title: String
}
