/*
 * Receives the outcome of a registration: a flag, or the exception that stopped it.
 */
package solvomex.data.features.auth

interface OnRegisterCallback {
    fun onSuccess(registered: Boolean)

    fun onFailure(exception: Exception)
}
