/*
 * Wraps a list of ExtraService entries that starts as an empty ArrayList, so the getter returns a
 * list until the setter stores null.
 */
package com.norrelio.mygohomelandlord.addhouseresource.javabean.houseresource;

import java.util.ArrayList;
import java.util.List;

public class AddServiceBeanPart2 {
    private List<ExtraService>extraServiceList=new ArrayList<>();

    public List<ExtraService> getExtraServiceList() {
        return extraServiceList;
    }

    public void setExtraServiceList(List<ExtraService> extraServiceList) {
        this.extraServiceList = extraServiceList;
    }
}
