package com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations;

/**
 * Stand-in for the AWS SDK's Cognito challenge continuation (the sign-in service is not rebuilt;
 * see CognitoUserPool): this pool sets no challenges, so none is ever handed out.
 */
public class ChallengeContinuation {
}
