/*
 * Request body that names one bill by user, property and bill id; billId is a String, and any
 * field left unset stays null.
 */
package com.norrelio.mygohomeclient.api.pojo.request;

public class DeleteBillingDetailRequest {

    private String userUuid;
    private String propertyUuid;
    private String billId;

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public void setPropertyUuid(String propertyUuid) {
        this.propertyUuid = propertyUuid;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }
}
