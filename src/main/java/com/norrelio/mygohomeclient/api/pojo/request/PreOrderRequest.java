/*
 * Request body naming a product by UUID together with its product type and group ID.
 */
package com.norrelio.mygohomeclient.api.pojo.request;

public class PreOrderRequest {

    private String productUUID;
    /**
     * Primitive ints, so when they are not set they hold 0 rather than being absent.
     */
    private int productType;
    private int groupID;

    public String getProductUUID() {
        return productUUID;
    }

    public void setProductUUID(String productUUID) {
        this.productUUID = productUUID;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public int getGroupID() {
        return groupID;
    }

    public void setGroupID(int groupID) {
        this.groupID = groupID;
    }
}
