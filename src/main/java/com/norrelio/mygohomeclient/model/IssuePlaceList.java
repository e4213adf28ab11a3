/*
 * Root holder of the issue-place list. getData creates, stores and returns an empty list when the
 * data has none, so it never returns null.
 */
package com.norrelio.mygohomeclient.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson target of assets/issuePlace.json: the places an ID document can be issued in.
 */
public class IssuePlaceList {
    private List<IssuePlaceListModel> data;

    public List<IssuePlaceListModel> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }
}
