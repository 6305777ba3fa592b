package com.amazonaws.mobileconnectors.cognitoidentityprovider.tokens;

import java.util.Date;

/**
 * Stand-in for the AWS SDK's Cognito access token (the sign-in service is not rebuilt; see
 * CognitoUserPool): a JWT that the backend replacement accepts as "Authorization: Bearer".
 */
public class CognitoAccessToken extends CognitoUserToken {
    public CognitoAccessToken(String jwt) {
        super(jwt);
    }

    public Date getExpiration() {
        return expirationOf(getJWTToken());
    }
}
