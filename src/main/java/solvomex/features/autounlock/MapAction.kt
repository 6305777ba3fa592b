/*
 * Sealed set of four data-free map action states: idle, dismissed, loading and failed.
 */
package solvomex.features.autounlock

sealed class MapAction {
    object Idle : MapAction()
    object Dismissed : MapAction()
    object Loading : MapAction()
    object Failed : MapAction()
}
