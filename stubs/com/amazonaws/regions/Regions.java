package com.amazonaws.regions;

/**
 * Stand-in for the AWS SDK's region list (the Cognito sign-in service is not rebuilt; see
 * CognitoUserPool): only the region the app names.
 */
public enum Regions {
    EU_WEST_1
}
