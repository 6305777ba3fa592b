package solvomex.data.features.auth

/**
 * Receives the access token of a sign-in, or why it could not be had.
 */
interface OnTokenCallback {
    fun success(retrievedToken: String)

    fun failure(exception: Exception)
}
