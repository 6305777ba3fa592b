package com.amazonaws.mobileconnectors.cognitoidentityprovider;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.SignUpHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.tokens.CognitoAccessToken;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.tokens.CognitoIdToken;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.tokens.CognitoRefreshToken;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.cognitoidentityprovider.model.NotAuthorizedException;
import com.amazonaws.services.cognitoidentityprovider.model.SignUpResult;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for the AWS Cognito SDK's user pool (a sign-in service is not rebuilt, and the real SDK
 * would call Amazon). It signs users up and in through the backend replacement's own sign-in
 * endpoints (stubs/backend: POST stub-auth/signup, confirm, login, refresh) at the app's BACKEND_URL
 * string, so a user registered through the app's registration endpoints signs in with the password
 * given there. The tokens it gets are the Bearer tokens that the backend replacement accepts. With
 * persistence on, a session is kept in the app's SharedPreferences until sign-out and refreshed when
 * it nears expiry. The "InBackground" calls run on a thread of their own and call back on it.
 */
public class CognitoUserPool {
    private static final String DEFAULT_URL = "http://localhost:8089/";

    private final String clientId;
    private final String baseUrl;
    private final SharedPreferences cache;
    private boolean persistenceEnabled = true;

    public CognitoUserPool(Context context, String userPoolId, String clientId, String clientSecret, Regions region) {
        this.clientId = clientId;
        int id = context.getResources().getIdentifier("BACKEND_URL", "string", context.getPackageName());
        String url = id != 0 ? context.getString(id) : DEFAULT_URL;
        this.baseUrl = url.endsWith("/") ? url : url + "/";
        this.cache = context.getSharedPreferences("CognitoIdentityProviderCache", Context.MODE_PRIVATE);
    }

    public void setPersistenceEnabled(boolean persistenceEnabled) {
        this.persistenceEnabled = persistenceEnabled;
    }

    public CognitoUser getUser(String userId) {
        return new CognitoUser(this, userId);
    }

    public void signUpInBackground(String userId, String password, CognitoUserAttributes userAttributes,
                                   Map<String, String> validationData, SignUpHandler handler) {
        new Thread(() -> {
            JsonObject attributes = new JsonObject();
            userAttributes.getAttributes().forEach(attributes::addProperty);
            JsonObject body = new JsonObject();
            body.addProperty("username", userId);
            body.addProperty("password", password);
            body.add("attributes", attributes);
            try {
                post("stub-auth/signup", body);
            } catch (Exception e) {
                handler.onFailure(e);
                return;
            }
            handler.onSuccess(getUser(userId), new SignUpResult());
        }, "cognito-sign-up").start();
    }

    /** Calls a sign-in endpoint; a refusal becomes the exception named by the reply's code. */
    JsonObject post(String path, JsonObject body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setConnectTimeout(10_000);
        connection.setReadTimeout(10_000);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        int status = connection.getResponseCode();
        String text;
        try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
        JsonObject reply = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        if (status >= 400) {
            String message = string(reply, "message");
            String code = string(reply, "code");
            AmazonServiceException refusal = "NotAuthorizedException".equals(code)
                    ? new NotAuthorizedException(message) : new AmazonServiceException(message);
            refusal.setErrorCode(code);
            refusal.setStatusCode(status);
            throw refusal;
        }
        return reply;
    }

    CognitoUserSession cachedSession(String userId) {
        String prefix = key(userId);
        String access = cache.getString(prefix + "accessToken", null);
        if (!persistenceEnabled || access == null) return null;
        return new CognitoUserSession(new CognitoIdToken(cache.getString(prefix + "idToken", null)),
                new CognitoAccessToken(access), new CognitoRefreshToken(cache.getString(prefix + "refreshToken", null)));
    }

    void storeSession(String userId, CognitoUserSession session) {
        if (!persistenceEnabled) return;
        String prefix = key(userId);
        cache.edit()
                .putString(prefix + "idToken", session.getIdToken().getJWTToken())
                .putString(prefix + "accessToken", session.getAccessToken().getJWTToken())
                .putString(prefix + "refreshToken", session.getRefreshToken().getJWTToken())
                .commit();
    }

    void clearSession(String userId) {
        String prefix = key(userId);
        cache.edit().remove(prefix + "idToken").remove(prefix + "accessToken").remove(prefix + "refreshToken").commit();
    }

    private String key(String userId) {
        return "CognitoIdentityProvider." + clientId + "." + userId + ".";
    }

    static String string(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
