/*
 * Read-only pair of a display name and an integer key, with no setters.
 */
package com.norrelio.mygohomeclient.model;

/**
 * One issue type: the shown name and the key sent to the server.
 */
public class IssueTypeModel {
    private String name;
    private int key;

    public String getName() {
        return name;
    }

    public int getKey() {
        return key;
    }
}
