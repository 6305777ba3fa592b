package solvomex.features.settings.manage.locks.adapters

/** The item types of the lock list: a property row (PropertyUiModel reports 0) and the padding row. */
const val PROPERTY = 0
const val PADDING = 1
