/*
 * Padding list item whose id also serves as the title used for diffing.
 */
package solvomex.features.settings.manage.locks.adapters

data class PropertyPaddingUiModel(private val id: String) : LockListItem {
  companion object {}
  override fun getItemType() = PADDING
  override fun getTitle() = id
}
