/*
 * Holds the optional unlock and lock note texts that are copied from Notes.
 */
package solvomex.features.settings.manage.base

data class NotesUiModel(
    val unlock: String? = null,
    val lock: String? = null,
)
