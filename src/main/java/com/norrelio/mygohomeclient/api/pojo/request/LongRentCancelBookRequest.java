/*
 * Request body holding one int booking id, which is 0 until set.
 */
package com.norrelio.mygohomeclient.api.pojo.request;

public class LongRentCancelBookRequest {

    private int bookID;

    public void setBookID(int bookID) {
        this.bookID = bookID;
    }
}
