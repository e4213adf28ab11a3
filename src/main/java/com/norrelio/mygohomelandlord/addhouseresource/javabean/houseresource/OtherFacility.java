/*
 * Holds one int per shared or outdoor amenity of a listing, covering parking, EV charging,
 * leisure, security and outdoor space, with a getter and setter for each. The fields are
 * primitive, so all twelve start at 0, can never be null, and setters store any int without
 * checks. toString prints every field by name in declaration order.
 */
package com.norrelio.mygohomelandlord.addhouseresource.javabean.houseresource;

public class OtherFacility {
    /**
     * Parking is split into four independent fields, one for each free or payed, in or out
     * combination. Setting one leaves the other three untouched, so several can be nonzero at
     * once.
     */
    private int free_in_parking_lot;
    private int free_out_parking_lot;
    private int payed_in_parking_lot;
    private int payed_out_parking_lot;
    private int ev_charge;
    private int swimming_pool;
    private int spa;
    private int gym;
    private int security_guard;
    private int grilled_meat;
    private int balcony;
    private int garden;

    /**
     * Accessors keep the field's underscore spelling, such as getFree_in_parking_lot, so any
     * name-based property lookup must match it exactly.
     */
    public int getFree_in_parking_lot() {
        return free_in_parking_lot;
    }

    public void setFree_in_parking_lot(int free_in_parking_lot) {
        this.free_in_parking_lot = free_in_parking_lot;
    }

    public int getFree_out_parking_lot() {
        return free_out_parking_lot;
    }

    public void setFree_out_parking_lot(int free_out_parking_lot) {
        this.free_out_parking_lot = free_out_parking_lot;
    }

    public int getPayed_in_parking_lot() {
        return payed_in_parking_lot;
    }

    public void setPayed_in_parking_lot(int payed_in_parking_lot) {
        this.payed_in_parking_lot = payed_in_parking_lot;
    }

    public int getPayed_out_parking_lot() {
        return payed_out_parking_lot;
    }

    public void setPayed_out_parking_lot(int payed_out_parking_lot) {
        this.payed_out_parking_lot = payed_out_parking_lot;
    }

    public int getEv_charge() {
        return ev_charge;
    }

    public void setEv_charge(int ev_charge) {
        this.ev_charge = ev_charge;
    }

    public int getSwimming_pool() {
        return swimming_pool;
    }

    public void setSwimming_pool(int swimming_pool) {
        this.swimming_pool = swimming_pool;
    }

    public int getSpa() {
        return spa;
    }

    public void setSpa(int spa) {
        this.spa = spa;
    }

    public int getGym() {
        return gym;
    }

    public void setGym(int gym) {
        this.gym = gym;
    }

    public int getSecurity_guard() {
        return security_guard;
    }

    public void setSecurity_guard(int security_guard) {
        this.security_guard = security_guard;
    }

    public int getGrilled_meat() {
        return grilled_meat;
    }

    public void setGrilled_meat(int grilled_meat) {
        this.grilled_meat = grilled_meat;
    }

    public int getBalcony() {
        return balcony;
    }

    public void setBalcony(int balcony) {
        this.balcony = balcony;
    }

    public int getGarden() {
        return garden;
    }

    public void setGarden(int garden) {
        this.garden = garden;
    }

    @Override
    public String toString() {
        // Concatenates the twelve values in field order, for example
        // OtherFacility{free_in_parking_lot=0, ..., garden=1}. A new field only appears in this
        // text if it is added here by hand.
        return "OtherFacility{" +
                "free_in_parking_lot=" + free_in_parking_lot +
                ", free_out_parking_lot=" + free_out_parking_lot +
                ", payed_in_parking_lot=" + payed_in_parking_lot +
                ", payed_out_parking_lot=" + payed_out_parking_lot +
                ", ev_charge=" + ev_charge +
                ", swimming_pool=" + swimming_pool +
                ", spa=" + spa +
                ", gym=" + gym +
                ", security_guard=" + security_guard +
                ", grilled_meat=" + grilled_meat +
                ", balcony=" + balcony +
                ", garden=" + garden +
                '}';
    }
}
