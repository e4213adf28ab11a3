/*
 * Plain holder for four contact strings, each with a getter and a setter and null until set.
 */
package com.norrelio.mygohomeclient.api.pojo.request;

/** A landlord's request for the escrow (performance guarantee) letter: where to reach them. */
public class EscrowLetterRequest {

    /**
     * All four fields are free text; nothing here checks the format of the phone or email.
     */
    private String name;
    private String phone;
    private String email;
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
