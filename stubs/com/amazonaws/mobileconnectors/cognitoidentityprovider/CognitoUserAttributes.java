package com.amazonaws.mobileconnectors.cognitoidentityprovider;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the AWS SDK's Cognito user attributes (the sign-in service is not rebuilt; see
 * CognitoUserPool): the attributes sent with a sign-up.
 */
public class CognitoUserAttributes {
    private final Map<String, String> attributes = new LinkedHashMap<>();

    public void addAttribute(String name, String value) {
        attributes.put(name, value);
    }

    Map<String, String> getAttributes() {
        return attributes;
    }
}
