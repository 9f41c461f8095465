package app.com.lunchbox.facebook;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

/**
 * A Graph API request for the current access token whose answer goes to a GraphAPICallback.
 */
public class GraphAPICall {

    private GraphRequest graphRequest;

    /**
     * Private so that instances come only from callMe.
     */
    private GraphAPICall(GraphRequest graphRequest) {
        this.graphRequest = graphRequest;
    }

    /**
     * Nothing is sent until executeAsync is called. The token is the one current when this is
     * built.
     */
    public static GraphAPICall callMe(String fields, final GraphAPICallback callback) {
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // Exactly one of handleError and handleResponse is called. The parsed JSONObject
                // is not passed on; the whole response is.
                if (response.getError() != null) {
                    callback.handleError(response.getError());
                } else {
                    callback.handleResponse(response);
                }
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", fields);
        request.setParameters(parameters);
        return new GraphAPICall(request);
    }

    public void executeAsync() {
        graphRequest.executeAsync();
    }
}
