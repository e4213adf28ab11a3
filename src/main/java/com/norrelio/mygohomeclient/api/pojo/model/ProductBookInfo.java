/*
 * Pairs one product from BookManageLandlordResponse with its list of bookings, a timestamp and an
 * integer status; DateBookListInfo collects these objects into its success and cancel lists.
 * Because the class is Serializable, Java serialization of it succeeds only if the nested
 * ProductInfo and BookInfo objects it holds are serializable as well.
 */
package com.norrelio.mygohomeclient.api.pojo.model;

import com.norrelio.mygohomeclient.api.pojo.response.BookManageLandlordResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProductBookInfo implements Serializable {

    private Date dateTime;
    private int statusId;
    private BookManageLandlordResponse.ProductInfo productInfo;
    /**
     * The constructor overwrites this empty list, so passing null there leaves the field null.
     */
    private List<BookManageLandlordResponse.BookInfo> bookInfoList = new ArrayList<>();

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through
     * getBookInfoList().
     */
    public ProductBookInfo(Date dateTime, int statusId, BookManageLandlordResponse.ProductInfo productInfo, List<BookManageLandlordResponse.BookInfo> bookInfoList) {
        this.dateTime = dateTime;
        this.statusId = statusId;
        this.productInfo = productInfo;
        this.bookInfoList = bookInfoList;
    }

    public BookManageLandlordResponse.ProductInfo getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(BookManageLandlordResponse.ProductInfo productInfo) {
        this.productInfo = productInfo;
    }

    public List<BookManageLandlordResponse.BookInfo> getBookInfoList() {
        return bookInfoList;
    }

    public void setBookInfoList(List<BookManageLandlordResponse.BookInfo> bookInfoList) {
        this.bookInfoList = bookInfoList;
    }

    public Date getDateTime() {
        return dateTime;
    }

    public void setDateTime(Date dateTime) {
        this.dateTime = dateTime;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

}
