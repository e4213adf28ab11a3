/*
 * Holds the identifiers returned after a house resource is added: property and product UUIDs plus
 * a numeric product id, each mapped by Gson from the snake_case JSON key in its annotation.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddHouseResourceResponse extends BaseResponse {

    @SerializedName("property_uuid")
    @Expose
    private String propertyUuid;
    @SerializedName("product_uuid")
    @Expose
    private String productUuid;
    /**
     * This is a boxed Integer, so it reads as null when the key is missing, and unboxing it
     * unchecked throws NullPointerException.
     */
    @SerializedName("product_id")
    @Expose
    private Integer product_id;

    public String getPropertyUuid() {
        return propertyUuid;
    }

    public void setPropertyUuid(String propertyUuid) {
        this.propertyUuid = propertyUuid;
    }

    public String getProductUuid() {
        return productUuid;
    }

    public void setProductUuid(String productUuid) {
        this.productUuid = productUuid;
    }

    public Integer getProduct_id() {
        return product_id;
    }

    public void setProduct_id(Integer product_id) {
        this.product_id = product_id;
    }

}
