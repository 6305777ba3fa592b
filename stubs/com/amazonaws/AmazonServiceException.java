package com.amazonaws;

/**
 * Stand-in for the AWS SDK's service error (the Cognito sign-in service is not rebuilt; see
 * CognitoUserPool): a refusal by the sign-in endpoints, with the refusal's name as error code
 * (e.g. "UserNotFoundException", "UsernameExistsException", "CodeMismatchException").
 */
public class AmazonServiceException extends RuntimeException {
    private String errorCode;
    private int statusCode;

    public AmazonServiceException(String message) {
        super(message);
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
