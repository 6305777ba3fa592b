/*
 * Confirmation, sign-in and refresh go as JSON POSTs to the pool's endpoints, not to Cognito: the
 * password is sent in the body rather than through SRP, and the handler is never asked for an MFA
 * code or a challenge.
 */
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.tokens.CognitoAccessToken;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.tokens.CognitoIdToken;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.tokens.CognitoRefreshToken;
import com.google.gson.JsonObject;

/**
 * Stand-in for the AWS Cognito SDK's user (a sign-in service is not rebuilt; see CognitoUserPool):
 * confirms a sign-up, gets a session (kept, refreshed, or signed in anew with the details the
 * handler supplies) and signs out.
 */
public class CognitoUser {
    private final CognitoUserPool pool;
    private final String userId;

    CognitoUser(CognitoUserPool pool, String userId) {
        this.pool = pool;
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * forcedAliasCreation is ignored, and the handler is called on this thread, not on the main
     * looper as in the AWS SDK.
     */
    public void confirmSignUpInBackground(String confirmationCode, boolean forcedAliasCreation, GenericHandler handler) {
        new Thread(() -> {
            JsonObject body = new JsonObject();
            body.addProperty("username", userId);
            body.addProperty("code", confirmationCode);
            try {
                pool.post("stub-auth/confirm", body);
            } catch (Exception e) {
                handler.onFailure(e);
                return;
            }
            handler.onSuccess();
        }, "cognito-confirm").start();
    }

    /** Forgets the session kept on this device. */
    public void signOut() {
        pool.clearSession(userId);
    }

    public void getSessionInBackground(AuthenticationHandler handler) {
        new Thread(() -> getSession(handler), "cognito-session").start();
    }

    /** The kept session, refreshed if it nears expiry; else the handler is asked for the sign-in details. */
    public void getSession(AuthenticationHandler handler) {
        CognitoUserSession session = pool.cachedSession(userId);
        if (session != null && !session.isValid()) session = refreshed(session);
        if (session != null) {
            handler.onSuccess(session, null);
            return;
        }
        handler.getAuthenticationDetails(new AuthenticationContinuation(details -> signIn(details, handler)), userId);
    }

    private CognitoUserSession refreshed(CognitoUserSession session) {
        JsonObject body = new JsonObject();
        body.addProperty("refreshToken", session.getRefreshToken().getJWTToken());
        try {
            CognitoUserSession renewed = session(pool.post("stub-auth/refresh", body), session.getRefreshToken());
            pool.storeSession(userId, renewed);
            return renewed;
        } catch (Exception e) {
            pool.clearSession(userId); // refused or unreachable: sign in anew
            return null;
        }
    }

    private void signIn(AuthenticationDetails details, AuthenticationHandler handler) {
        JsonObject body = new JsonObject();
        body.addProperty("username", details.getUserId());
        body.addProperty("password", details.getPassword());
        CognitoUserSession session;
        try {
            JsonObject reply = pool.post("stub-auth/login", body);
            session = session(reply, new CognitoRefreshToken(CognitoUserPool.string(reply, "refreshToken")));
            pool.storeSession(userId, session);
        } catch (Exception e) {
            handler.onFailure(e);
            return;
        }
        handler.onSuccess(session, null);
    }

    private static CognitoUserSession session(JsonObject reply, CognitoRefreshToken refreshToken) {
        return new CognitoUserSession(new CognitoIdToken(CognitoUserPool.string(reply, "idToken")),
                new CognitoAccessToken(CognitoUserPool.string(reply, "accessToken")), refreshToken);
    }
}
