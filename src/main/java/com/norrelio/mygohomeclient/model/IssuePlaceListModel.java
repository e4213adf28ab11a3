/*
 * Single-field, read-only holder of an issue-place key.
 */
package com.norrelio.mygohomeclient.model;

/**
 * One issue place; its key is also the text shown.
 */
public class IssuePlaceListModel {
    private String key;

    public String getKey() {
        return key;
    }
}
