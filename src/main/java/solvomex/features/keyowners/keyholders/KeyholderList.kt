/*
 * True only when the first keyholder with a matching phone number has OWNER access; no match gives
 * false.
 */
package solvomex.features.keyowners.keyholders

import solvomex.features.settings.manage.base.KeyholderUiModel

fun List<KeyholderUiModel>.isOwner(authenticatedUserPhoneNumber: String): Boolean =
    this.find { it.phoneNumber == authenticatedUserPhoneNumber }?.accessLevel == KeyholderUiModel.AccessLevel.OWNER
