package com.amazonaws.mobileconnectors.cognitoidentityprovider.tokens;

import java.util.Date;

/**
 * Stand-in for the AWS SDK's Cognito id token (the sign-in service is not rebuilt; see
 * CognitoUserPool): a JWT that the backend replacement accepts as "Authorization: Bearer".
 */
public class CognitoIdToken extends CognitoUserToken {
    public CognitoIdToken(String jwt) {
        super(jwt);
    }

    public Date getExpiration() {
        return expirationOf(getJWTToken());
    }
}
