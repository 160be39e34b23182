package com.facebook;

import org.json.JSONObject;

/** Stand-in for Facebook's GraphResponse; toString() gives the text form the app parses the graph object from. */
public class GraphResponse {
    private final JSONObject graphObject;

    GraphResponse(JSONObject graphObject) {
        this.graphObject = graphObject;
    }

    @Override
    public String toString() {
        return "{Response:  responseCode: 200, graphObject: " + graphObject + ", error: null}";
    }
}
