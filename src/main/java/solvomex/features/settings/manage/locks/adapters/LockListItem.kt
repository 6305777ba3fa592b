package solvomex.features.settings.manage.locks.adapters

/**
 * getItemType distinguishes row kinds; getTitle is declared non-null for every item.
 */
interface LockListItem {

    val itemType: Int

    val title: String
}
