package com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations;

/**
 * Stand-in for the AWS SDK's Cognito MFA continuation (the sign-in service is not rebuilt; see
 * CognitoUserPool): this pool asks for no second factor, so none is ever handed out.
 */
public class MultiFactorAuthenticationContinuation {
}
