package solvomex.data.features.auth

import com.amazonaws.mobileconnectors.cognitoidentityprovider.tokens.CognitoAccessToken
import com.amazonaws.mobileconnectors.cognitoidentityprovider.tokens.CognitoIdToken
import com.amazonaws.mobileconnectors.cognitoidentityprovider.tokens.CognitoRefreshToken

/**
 * Receives the tokens of a successful log-in, or why it failed.
 */
interface OnLoginCallback {
    fun onSuccess(idToken: CognitoIdToken, accessToken: CognitoAccessToken, refreshToken: CognitoRefreshToken)

    fun onFailure(exception: Exception)
}
