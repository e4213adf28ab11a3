/*
 * Mutable holder pairing an image resource name with a script text; both fields stay null until
 * their setters run.
 */
package com.norrelio.mygohomeclient.model;

public class DataModel {
    private String imageResourceName;
    private String scriptText;

    public String getImageResourceName() {
        return imageResourceName;
    }

    public void setImageResourceName(String imageResourceName) {
        this.imageResourceName = imageResourceName;
    }

    public String getScriptText() {
        return scriptText;
    }

    public void setScriptText(String scriptText) {
        this.scriptText = scriptText;
    }
}
