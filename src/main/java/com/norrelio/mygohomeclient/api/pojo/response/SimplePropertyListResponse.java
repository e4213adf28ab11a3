/*
 * Wraps a list of SimpleProperty objects held in a field named results.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.norrelio.mygohomeclient.api.pojo.model.SimpleProperty;

import java.util.ArrayList;

public class SimplePropertyListResponse extends BaseResponse {

    /**
     * Starts as an empty list, so a reply without results gives an empty list, not null.
     * setResults(null) still makes it null.
     */
    private ArrayList<SimpleProperty> results = new ArrayList<>();

    public ArrayList<SimpleProperty> getResults() {
        return results;
    }

    public void setResults(ArrayList<SimpleProperty> results) {
        this.results = results;
    }
}
