package com.amazonaws.services.cognitoidentityprovider.model;

/**
 * Stand-in for the AWS SDK's Cognito sign-up result (the sign-in service is not rebuilt; see
 * CognitoUserPool): handed to SignUpHandler.onSuccess; the app reads nothing of it.
 */
public class SignUpResult {
}
