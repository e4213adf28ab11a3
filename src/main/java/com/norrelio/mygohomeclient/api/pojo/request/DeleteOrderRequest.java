/*
 * Request body that identifies an order by UUID and can also carry a contract ID and a time zone
 * string.
 */
package com.norrelio.mygohomeclient.api.pojo.request;

public class DeleteOrderRequest {

    private Integer contractID;
    private String orderUUID;
    private String timeZone;

    /**
     * Only orderUUID is set here; contractID and timeZone stay null until their setters run.
     */
    public DeleteOrderRequest(String orderUUID) {
        this.orderUUID = orderUUID;
    }

    public Integer getContractID() {
        return contractID;
    }

    public void setContractID(Integer contractID) {
        this.contractID = contractID;
    }

    public String getOrderUuid() {
        return orderUUID;
    }

    public void setOrderUuid(String orderUuid) {
        this.orderUUID = orderUuid;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
