/*
 * Groups booking records for one date into two lists, one for successful bookings and one for
 * cancelled ones, each holding ProductBookInfo entries. It is Serializable, so its contents must
 * be serializable too.
 */
package com.norrelio.mygohomeclient.api.pojo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DateBookListInfo implements Serializable {

    private Date date;
    /**
     * Both lists start empty rather than null, so callers can add to getSuccessList() or
     * getCancelList() directly; the setters replace the whole list.
     */
    private List<ProductBookInfo> successList = new ArrayList<>();
    private List<ProductBookInfo> cancelList = new ArrayList<>();

    public DateBookListInfo(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public List<ProductBookInfo> getSuccessList() {
        return successList;
    }

    public void setSuccessList(List<ProductBookInfo> successList) {
        this.successList = successList;
    }

    public List<ProductBookInfo> getCancelList() {
        return cancelList;
    }

    public void setCancelList(List<ProductBookInfo> cancelList) {
        this.cancelList = cancelList;
    }
}
