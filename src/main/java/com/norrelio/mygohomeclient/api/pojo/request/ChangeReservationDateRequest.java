/*
 * Request body with a booking id, an int that defaults to 0, and the new order date as a string.
 */
package com.norrelio.mygohomeclient.api.pojo.request;

public class ChangeReservationDateRequest {

    private int bookID;
    private String orderDate;

    public void setBookID(int bookID) {
        this.bookID = bookID;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }
}
