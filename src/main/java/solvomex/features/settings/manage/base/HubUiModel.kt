/*
 * A minimal hub reference that holds only an id and a serial number, both optional.
 */
package solvomex.features.settings.manage.base

data class HubUiModel(
    val id: String? = null,
    val serialNumber: String? = null,
)
