/*
 * Holds region dialling entries. getData never returns null, and on every call it sorts an
 * existing list in place by numeric code.
 */
package com.norrelio.mygohomeclient.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RegionNumber {
    private List<RegionNumberModel> countries;

    public List<RegionNumberModel> getData() {
        if(countries == null){
            countries = new ArrayList<RegionNumberModel>();
        }else{
            Collections.sort(countries, RegionNumberModel.getComparator());
        }
        return countries;
    }

    public void setData(List<RegionNumberModel> data) {
        this.countries = data;
    }
}
