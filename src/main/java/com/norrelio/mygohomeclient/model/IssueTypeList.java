/*
 * Root holder of the issue-type list. getData stores and returns an empty list when the field is
 * absent.
 */
package com.norrelio.mygohomeclient.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson target of assets/issueType.json: the kinds of ID-card issue.
 */
public class IssueTypeList {
    private List<IssueTypeModel> data;

    public List<IssueTypeModel> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }
}
