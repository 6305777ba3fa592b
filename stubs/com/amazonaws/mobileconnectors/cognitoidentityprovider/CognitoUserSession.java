package com.amazonaws.mobileconnectors.cognitoidentityprovider;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.tokens.CognitoAccessToken;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.tokens.CognitoIdToken;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.tokens.CognitoRefreshToken;

/**
 * Stand-in for the AWS SDK's Cognito session (the sign-in service is not rebuilt; see
 * CognitoUserPool): the three tokens of a signed-in user.
 */
public class CognitoUserSession {
    /** A session this close to its expiry is refreshed before use. */
    private static final long MARGIN_MILLIS = 60_000;

    private final CognitoIdToken idToken;
    private final CognitoAccessToken accessToken;
    private final CognitoRefreshToken refreshToken;

    public CognitoUserSession(CognitoIdToken idToken, CognitoAccessToken accessToken, CognitoRefreshToken refreshToken) {
        this.idToken = idToken;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    public CognitoIdToken getIdToken() {
        return idToken;
    }

    public CognitoAccessToken getAccessToken() {
        return accessToken;
    }

    public CognitoRefreshToken getRefreshToken() {
        return refreshToken;
    }

    public boolean isValid() {
        return accessToken.getExpiration().getTime() - System.currentTimeMillis() > MARGIN_MILLIS;
    }
}
