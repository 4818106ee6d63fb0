// Stand-in for the Facebook SDK's GraphResponse (not the real library): the JSON answer of a
// GraphRequest (null when there was no signed-in account).
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject jsonObject;

    GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
