/*
 * Contract payload that extends BaseResponse and adds its own statusCode and message, alongside
 * UUIDs for tenant, order and blocked user, a product ID, an integer time zone and a
 * ContractContent body.
 */
package com.norrelio.mygohomeclient.api.pojo.request;

import com.norrelio.mygohomeclient.api.pojo.model.ContractContent;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;

public class LongRentContract extends BaseResponse {

    private String tenantUUID;
    private String type;
    private String orderUUID;
    private String blockedUUID;
    /**
     * Boxed so it can be absent; getProductID() turns null into 0, so callers cannot tell a
     * missing ID from a real 0.
     */
    private Integer productID;
    /**
     * A Double, so a parsed numeric code such as 200 is held as 200.0; compare it with intValue()
     * rather than with equals against an Integer.
     */
    private Double statusCode;
    private String message;
    /**
     * Primitive int, so an unset time zone reads as 0, unlike DeleteOrderRequest, which keeps its
     * time zone as a String.
     */
    private int timeZone;
    private ContractContent contractContent;

    public Double getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Double statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    public int getProductID() {
        return productID != null ? productID : 0;
    }

    /**
     * The int is auto-boxed, so after any call getProductID() returns exactly that value.
     */
    public void setProductID(int productId) {
        this.productID = productId;
    }

    public String getTenantUUID() {
        return tenantUUID;
    }

    public void setTenantUUID(String tenantUUID) {
        this.tenantUUID = tenantUUID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrderUUID() {
        return orderUUID;
    }

    public String getBlockedUUID() {
        return blockedUUID;
    }

    public void setBlockedUUID(String blockedUUID) {
        this.blockedUUID = blockedUUID;
    }

    public void setOrderUUID(String orderUUID) {
        this.orderUUID = orderUUID;
    }


    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public ContractContent getContractContent() {
        return contractContent;
    }

    public void setContractContent(ContractContent contractContent) {
        this.contractContent = contractContent;
    }


}
