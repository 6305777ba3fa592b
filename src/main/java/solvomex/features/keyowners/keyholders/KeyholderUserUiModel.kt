/*
 * Pairs optional keyholder details with an optional flag marking the current user.
 */
package solvomex.features.keyowners.keyholders

data class KeyholderUserUiModel(val details: KeyholderDetailsUiModel?, val isCurrentUser: Boolean?)
