/*
 * Mutable pair of a language display name and its key; both are null until set, and neither setter
 * validates its input.
 */
package com.norrelio.mygohomeclient.model;

public class LanguageListModel {
    private String langname;
    private String key;

    public String getLangname() {
        return langname;
    }

    public void setLangname(String langname) {
        this.langname = langname;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
