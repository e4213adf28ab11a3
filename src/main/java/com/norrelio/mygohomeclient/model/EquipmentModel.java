/*
 * Facility row whose only mutable field is status. A filter can toggle the selection while the
 * key, value, text, images and layout flags stay as deserialized, and Serializable lets the rows
 * be serialized with their selections.
 */
package com.norrelio.mygohomeclient.model;

import java.io.Serializable;

/**
 * One facility row of a filter list. key names it, value is the facility code sent to the server,
 * text and the image fields are resource names; status is the selection. Title rows only head a
 * group.
 */
public class EquipmentModel implements Serializable {
    private String key;
    private int value;
    private String text;
    private String imageNormal;
    private String imageSelect;
    /**
     * Defaults to false, so a row starts unselected unless the data sets it.
     */
    private boolean status;
    private boolean separateLine;
    private boolean title;

    public String getKey() {
        return key;
    }

    public int getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    public String getImageNormal() {
        return imageNormal;
    }

    public String getImageSelect() {
        return imageSelect;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean isSeparateLine() {
        return separateLine;
    }

    public boolean isTitle() {
        return title;
    }
}
