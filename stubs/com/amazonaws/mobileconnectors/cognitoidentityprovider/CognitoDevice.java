package com.amazonaws.mobileconnectors.cognitoidentityprovider;

/**
 * Stand-in for the AWS SDK's remembered Cognito device (the sign-in service is not rebuilt; see
 * CognitoUserPool): the pool remembers no devices, so AuthenticationHandler.onSuccess gets null.
 */
public class CognitoDevice {
}
