// Stand-in for the Facebook SDK's GraphRequest (not the real library): the Graph "/me" request,
// answered from the request's AccessToken. executeAsync() answers on the main looper with a
// JSONObject of the fields named in the "fields" parameter (default "id,name"; a field's
// ".modifier" / "(...)" part is ignored): "id", "name", "email" and "picture" as
// {"data":{"url":...}}; a field the account lacks is left out. With no token the object is null.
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

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject me = token == null ? null : me();
            callback.onCompleted(me, new GraphResponse(me));
        });
    }

    private JSONObject me() {
        JSONObject me = new JSONObject();
        try {
            for (String field : parameters.getString("fields", "id,name").split(",")) {
                String name = field.split("[.(]")[0].trim();
                if (name.equals("id")) {
                    me.putOpt("id", token.userId);
                } else if (name.equals("name")) {
                    me.putOpt("name", token.name);
                } else if (name.equals("email")) {
                    me.putOpt("email", token.email);
                } else if (name.equals("picture") && token.pictureUrl != null) {
                    me.put("picture", new JSONObject().put("data", new JSONObject().put("url", token.pictureUrl)));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return me;
    }
}
