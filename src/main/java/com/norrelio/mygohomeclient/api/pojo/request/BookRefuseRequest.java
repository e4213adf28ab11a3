/*
 * Request body with one booking id, an Integer that stays null until set.
 */
package com.norrelio.mygohomeclient.api.pojo.request;

public class BookRefuseRequest {

    private Integer bookID;

    public void setBookID(Integer bookID) {
        this.bookID = bookID;
    }
}
