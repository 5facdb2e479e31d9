// Stand-in for the Facebook SDK: the response of a Graph request, here only its logged text.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject graphObject;

    GraphResponse(JSONObject graphObject) {
        this.graphObject = graphObject;
    }

    @Override
    public String toString() {
        return "{Response:  responseCode: 200, graphObject: " + graphObject + "}";
    }
}
