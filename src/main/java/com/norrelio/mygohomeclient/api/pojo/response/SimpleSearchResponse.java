/*
 * Wraps a list of SimpleProperty search hits held in a field named results.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.norrelio.mygohomeclient.api.pojo.model.SimpleProperty;

import java.util.ArrayList;

public class SimpleSearchResponse extends BaseResponse {

    /**
     * Has no initializer, so it stays null when results is missing, unlike
     * SimplePropertyListResponse.
     */
    private ArrayList<SimpleProperty> results;

    public ArrayList<SimpleProperty> getResults() {
        return results;
    }

    public void setResults(ArrayList<SimpleProperty> results) {
        this.results = results;
    }

}
