package com.amazonaws.services.cognitoidentityprovider.model;

import com.amazonaws.AmazonServiceException;

/**
 * Stand-in for the AWS SDK's Cognito refusal of a sign-in (the sign-in service is not rebuilt; see
 * CognitoUserPool): a wrong password, or a refresh token that is no longer valid.
 */
public class NotAuthorizedException extends AmazonServiceException {
    public NotAuthorizedException(String message) {
        super(message);
    }
}
