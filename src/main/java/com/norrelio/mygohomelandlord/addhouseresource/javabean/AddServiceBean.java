/*
 * Holds a cleaning service choice as four ints (clean type, time unit, total price and person),
 * each with a plain getter and setter.
 */
package com.norrelio.mygohomelandlord.addhouseresource.javabean;

public class AddServiceBean {
    //保洁类型，默认-1
    private int currentCleanType = -1;
    //时间单位
    private int timeUnit;
    //总价
    private int totalPrice;
    private int person;

    /**
     * Returns -1 until setCurrentCleanType is called, since that is the field's initial value; the
     * other three ints start at 0.
     */
    public int getCurrentCleanType() {
        return currentCleanType;
    }

    public void setCurrentCleanType(int currentCleanType) {
        this.currentCleanType = currentCleanType;
    }

    public int getTimeUnit() {
        return timeUnit;
    }

    public void setTimeUnit(int timeUnit) {
        this.timeUnit = timeUnit;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getPerson() {
        return person;
    }

    public void setPerson(int person) {
        this.person = person;
    }
}
