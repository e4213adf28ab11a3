/*
 * Holds one int per safety item of a listing, with a getter and setter for each of the four fields
 * and a toString that prints all of them. An item that was never set reads as 0.
 */
package com.norrelio.mygohomelandlord.addhouseresource.javabean.houseresource;

public class SecurityFacility {
    private int fire_extinguisher;
    private int co_detector;//一氧化碳探测器
    private int smoke_detector;//烟雾探测器
    private int first_aid_kit;

    /**
     * Accessor names keep the field's lowercase spelling after get or set, such as
     * getfire_extinguisher, so any name-based bean lookup must use that exact form.
     */
    public int getfire_extinguisher() {
        return fire_extinguisher;
    }

    public void setfire_extinguisher(int fire_extinguisher) {
        this.fire_extinguisher = fire_extinguisher;
    }

    public int getco_detector() {
        return co_detector;
    }

    public void setco_detector(int co_detector) {
        this.co_detector = co_detector;
    }

    public int getsmoke_detector() {
        return smoke_detector;
    }

    public void setsmoke_detector(int smoke_detector) {
        this.smoke_detector = smoke_detector;
    }

    public int getfirst_aid_kit() {
        return first_aid_kit;
    }

    public void setfirst_aid_kit(int first_aid_kit) {
        this.first_aid_kit = first_aid_kit;
    }

    @Override
    public String toString() {
        // Joins the four values in field order, for example SecurityFacility{fire_extinguisher=1,
        // co_detector=0, smoke_detector=1, first_aid_kit=0}.
        return "SecurityFacility{" +
                "fire_extinguisher=" + fire_extinguisher +
                ", co_detector=" + co_detector +
                ", smoke_detector=" + smoke_detector +
                ", first_aid_kit=" + first_aid_kit +
                '}';
    }
}
