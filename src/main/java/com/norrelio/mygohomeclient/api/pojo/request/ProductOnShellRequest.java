/*
 * Request body with two identifiers, a product UUID and a property UUID.
 */
package com.norrelio.mygohomeclient.api.pojo.request;

public class ProductOnShellRequest {

    /**
     * Both stay null until set, and nothing here requires either one to be filled.
     */
    private String productUUID;
    private String propertyUUID;

    public String getPropertyUUID() {
        return propertyUUID;
    }

    public void setPropertyUUID(String propertyUUID) {
        this.propertyUUID = propertyUUID;
    }

    public String getProductUUID() {
        return productUUID;
    }

    public void setProductUUID(String productUUID) {
        this.productUUID = productUUID;
    }
}
