/*
 * Counter row whose number is the only mutable field, so a filter can change the count while the
 * key, minimum, text and icon stay as loaded.
 */
package com.norrelio.mygohomeclient.model;

/**
 * One counter row of a filter (e.g. bedrooms): key, current and least number, and the resource
 * names of its text and icon.
 */
public class PatternListModel {
    private String key;
    private int number;
    private int minNumber;
    private String text;
    private String imageNormal;

    public String getKey() {
        return key;
    }

    public int getNumber() {
        return number;
    }

    /**
     * Stores any value it is given; keeping it at or above minNumber is left to the caller.
     */
    public void setNumber(int number) {
        this.number = number;
    }

    public int getMinNumber() {
        return minNumber;
    }

    public String getText() {
        return text;
    }

    public String getImageNormal() {
        return imageNormal;
    }
}
