/*
 * Receives a Graph API call's outcome: handleResponse on success, or handleError with the request
 * error.
 */
package app.com.lunchbox.facebook;

import com.facebook.FacebookRequestError;
import com.facebook.GraphResponse;

public interface GraphAPICallback {

	void handleResponse(GraphResponse response);

    void handleError(FacebookRequestError error);
	
}
