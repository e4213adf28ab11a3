/*
 * Row model whose type field picks the layout: 0 for a home row with title, subtitle and hint, 1
 * for a service title alone, and 2 for a title with a message count.
 */
package com.norrelio.mygohomeclient.Utility;

public final class ItemInfo {

    public int type;
    public String value;
    public String subtitle;
    public String hint;

    private int count;

    public ItemInfo(String homeTitle, String value, String hint) {
        type = 0;
        // The homeTitle argument is stored in value, and the value argument in subtitle.
        this.value = homeTitle;
        subtitle = value;
        this.hint = hint;
    }

    public ItemInfo(String serviceTitle) {
        type = 1;
        value = serviceTitle;
    }

    public ItemInfo(String title, int messageNum) {
        type = 2;
        value = title;
        count = messageNum;
    }

}
