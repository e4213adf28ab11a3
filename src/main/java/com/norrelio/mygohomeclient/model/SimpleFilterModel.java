/*
 * Serializable option entry with an int key, a display text and a selected flag. All three are set
 * in the constructor and can change through setters, so a list of options can track selection in
 * place.
 */
package com.norrelio.mygohomeclient.model;

import java.io.Serializable;

public class SimpleFilterModel implements Serializable {
    private int key;
    private String scriptText;
    private boolean isSelected;

    public SimpleFilterModel(int key, String scriptText, boolean isSelected) {
        this.key = key;
        this.scriptText = scriptText;
        this.isSelected = isSelected;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getScriptText() {
        return scriptText;
    }

    public void setScriptText(String scriptText) {
        this.scriptText = scriptText;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
