/*
 * Root holder of counter rows. getData stores an empty list when none is present and returns that
 * same list afterwards.
 */
package com.norrelio.mygohomeclient.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson target of assets/patternShort.json and patternLong.json.
 */
public class PatternList {
    private List<PatternListModel> data;

    public List<PatternListModel> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }
}
