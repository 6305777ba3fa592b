package com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers;

/**
 * Stand-in for the AWS SDK's Cognito callbacks of a call without a result (the sign-in service is
 * not rebuilt; see CognitoUserPool).
 */
public interface GenericHandler {
    void onSuccess();

    void onFailure(Exception exception);
}
