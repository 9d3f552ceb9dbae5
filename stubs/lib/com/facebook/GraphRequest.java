// Stand-in for com.facebook.GraphRequest (Facebook Android SDK), not served here. No server: the
// me-request answers, on the main looper, with the token's account fields named in the "fields"
// parameter.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Here this returns nothing and the response is empty, unlike the SDK, whose executeAsync
     * returns a GraphRequestAsyncTask. A requested field the account lacks is left out of the
     * object.
     */
    public void executeAsync() {
        final JSONObject object = new JSONObject();
        String fields = parameters.getString("fields", "");
        for (String field : fields.split(",")) {
            String value = token.account.getString(field.trim());
            if (value != null) {
                try {
                    object.put(field.trim(), value);
                } catch (JSONException e) {
                    throw new FacebookException(e.getMessage());
                }
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(object, new GraphResponse());
            }
        });
    }
}
