/*
 * Request body holding one booking id, boxed so that it can stay null.
 */
package com.norrelio.mygohomeclient.api.pojo.request;

public class BookUnavailableRequest {

    private Integer bookID;

    public void setBookID(Integer bookID) {
        this.bookID = bookID;
    }
}
