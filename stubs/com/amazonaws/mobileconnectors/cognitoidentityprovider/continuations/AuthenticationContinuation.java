package com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations;

import java.util.function.Consumer;

/**
 * Stand-in for the AWS SDK's Cognito sign-in continuation (the sign-in service is not rebuilt; see
 * CognitoUserPool): the app sets the details, continueTask signs in with them.
 */
public class AuthenticationContinuation {
    private final Consumer<AuthenticationDetails> signIn;
    private AuthenticationDetails details;

    public AuthenticationContinuation(Consumer<AuthenticationDetails> signIn) {
        this.signIn = signIn;
    }

    public void setAuthenticationDetails(AuthenticationDetails details) {
        this.details = details;
    }

    public void continueTask() {
        signIn.accept(details);
    }
}
