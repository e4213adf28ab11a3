/*
 * Carries one facility as parsed from a bundled list. Only the label and status have setters, so
 * code using the list can relabel an entry and mark whether the listing has it. The key and icon
 * name keep their parsed values, and status starts false.
 */
package com.norrelio.mygohomelandlord.addhouseresource.data;

/**
 * One facility of a bundled list: its key (text, e.g. "wifi"), its display label (text_tw), the
 * name of its icon (imageSelect) and whether the listing has it (status).
 */
public class FacilityModel {
    private String text;
    private String text_tw;
    private String imageSelect;
    private boolean status;

    public String getText() {
        return text;
    }

    public String getText_tw() {
        return text_tw;
    }

    public void setText_tw(String text_tw) {
        this.text_tw = text_tw;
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
}
