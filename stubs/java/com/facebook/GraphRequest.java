/*
 * Stand-in for the Facebook Android SDK class com.facebook.GraphRequest, written for this project.
 * There is no Graph API here: the "me" request answers with the profile that a test or a run set
 * through setMeProfile, keeping only the asked fields, and with an error when none is set.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    private static JSONObject meProfile;

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /**
     * The profile of the signed-in Facebook user, e.g. {"id": ..., "name": ..., "email": ...};
     * null removes it.
     */
    public static synchronized void setMeProfile(JSONObject profile) {
        meProfile = profile;
    }

    private static synchronized JSONObject getMeProfile() {
        return meProfile;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * The answer is made at once on the calling thread, and only the callback waits for the main
     * looper. The SDK instead runs the request in the background and returns its task.
     */
    public void executeAsync() {
        final GraphResponse response = answerMe();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(response.getJSONObject(), response);
                }
            }
        });
    }

    private GraphResponse answerMe() {
        if (accessToken == null) {
            return new GraphResponse(null, new FacebookRequestError(2500, "OAuthException",
                    "An active access token must be used to query information about the current user."));
        }
        JSONObject profile = getMeProfile();
        if (profile == null) {
            return new GraphResponse(null, new FacebookRequestError(100, "GraphMethodException",
                    "No profile is set for the me request."));
        }
        String fields = parameters == null ? null : parameters.getString("fields");
        if (TextUtils.isEmpty(fields)) {
            // The Graph API's default fields for a user
            fields = "id,name";
        }
        JSONObject answer = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                field = field.trim();
                if (profile.has(field)) {
                    answer.put(field, profile.get(field));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new GraphResponse(answer, null);
    }
}
