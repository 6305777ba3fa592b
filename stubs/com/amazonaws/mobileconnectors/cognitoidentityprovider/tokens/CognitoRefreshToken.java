package com.amazonaws.mobileconnectors.cognitoidentityprovider.tokens;

/**
 * Stand-in for the AWS SDK's Cognito refresh token (the sign-in service is not rebuilt; see
 * CognitoUserPool): an opaque token that buys new access and id tokens.
 */
public class CognitoRefreshToken extends CognitoUserToken {
    public CognitoRefreshToken(String token) {
        super(token);
    }
}
