/*
 * Holds the parsed facilities of one bundled list; a new instance returns an empty list rather
 * than null.
 */
package com.norrelio.mygohomelandlord.addhouseresource.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One bundled facility list (raw JSON {"data": [...]}).
 */
public class FacilityList {
    private List<FacilityModel> data = new ArrayList<>();

    public List<FacilityModel> getData() {
        return data;
    }
}
