package com.amazonaws.mobileconnectors.cognitoidentityprovider.tokens;

import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Date;

/**
 * Stand-in for the AWS SDK's Cognito token (the sign-in service is not rebuilt; see
 * CognitoUserPool): the encoded token as the sign-in endpoint issued it.
 */
public class CognitoUserToken {
    private final String token;

    public CognitoUserToken(String token) {
        this.token = token;
    }

    public String getJWTToken() {
        return token;
    }

    /** The "exp" claim of a JWT's payload. */
    static Date expirationOf(String jwt) {
        String payload = new String(Base64.getUrlDecoder().decode(jwt.split("\\.")[1]), StandardCharsets.UTF_8);
        return new Date(JsonParser.parseString(payload).getAsJsonObject().get("exp").getAsLong() * 1000);
    }
}
