/*
 * Request body for sending an amount to a receiver address on behalf of the current user, whose
 * UUID the constructor takes from UserPrefs.
 */
package com.norrelio.mygohomeclient.api.pojo.mygopoint;

import com.norrelio.mygohomeclient.data.UserPrefs;

public class TransferTokenRequest {

    /**
     * A field-based serializer emits this as providerUUID, even though its accessors are named
     * getUserUUID and setUserUUID.
     */
    private String providerUUID;
    private float amount;
    private String recieverAddress;

    public TransferTokenRequest(float amount, String recieverAddress) {
        this.providerUUID = UserPrefs.getUuid();
        this.amount = amount;
        this.recieverAddress = recieverAddress;
    }

    public String getUserUUID() {
        return providerUUID;
    }

    public void setUserUUID(String providerUUID) {
        this.providerUUID = providerUUID;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getRecieverAddress() {
        return recieverAddress;
    }

    public void setRecieverAddress(String recieverAddress) {
        this.recieverAddress = recieverAddress;
    }
}
