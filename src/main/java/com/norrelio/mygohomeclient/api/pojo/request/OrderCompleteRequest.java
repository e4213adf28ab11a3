/*
 * Request body with an esafe UUID, a product type and a Snapshot that embeds the product data from
 * HouseDataResponse.Result in the request.
 */
package com.norrelio.mygohomeclient.api.pojo.request;

import com.norrelio.mygohomeclient.api.pojo.response.HouseDataResponse;

public class OrderCompleteRequest {

    private String esafeUUID;
    private int productType;
    private Snapshot snapshot;

    public String getEsafeUUID() {
        return esafeUUID;
    }

    public void setEsafeUUID(String esafeUUID) {
        this.esafeUUID = esafeUUID;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public Snapshot getSnapshot () {
        return snapshot;
    }

    public void setSnapshot(Snapshot snapshot) {
        this.snapshot = snapshot;
    }

    /**
     * Static nested class, so it can be built without an enclosing request. It keeps a reference
     * to the given Result, not a copy. Its field is named product while the accessors say Result,
     * so a field-based serializer emits the key product.
     */
    public static class Snapshot {
        private HouseDataResponse.Result product;

        public Snapshot(HouseDataResponse.Result product) {
            this.product = product;
        }

        public HouseDataResponse.Result getResult () {
            return product;
        }

        public void setResult(HouseDataResponse.Result product) {
            this.product = product;
        }
    }
}
