/*
 * Carries the contact details a tenant gives for a long-rent order: the order's UUID, name, phone
 * with its country code kept as a separate integer, licence ID, email, and two addresses of the
 * same nested shape. Values go in through setters, and only the name and mobile phone can be read
 * back through getters.
 */
package com.norrelio.mygohomeclient.api.pojo.request;

public class LongRentContactInfoRequest {

    private String orderUUID;
    private String name;
    /**
     * Integer rather than int, so it stays null when never set.
     */
    private Integer countryPhoneCode;
    private String licenseID;
    private String mobilePhone;
    private String email;
    private Address residentAddress;
    /**
     * Set on its own and never copied from residentAddress; a caller that wants both alike passes
     * the same or an equal Address.
     */
    private Address mailingAddress;

    public void setOrderUUID(String orderUUID) {
        this.orderUUID = orderUUID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCountryPhoneCode(Integer countryPhoneCode) {
        this.countryPhoneCode = countryPhoneCode;
    }

    public void setLicenseID(String licenseID) {
        this.licenseID = licenseID;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setResidentAddress(Address residentAddress) {
        this.residentAddress = residentAddress;
    }

    public void setMailingAddress(Address mailingAddress) {
        this.mailingAddress = mailingAddress;
    }

    /**
     * Every part of an address, the number and floor included, is a free String that the class
     * does not check.
     */
    public static class Address {

        private String country;
        private String city;
        private String district;
        private String road;
        private String number;
        private String floor;
        private String dash;

        public void setCountry(String country) {
            this.country = country;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setRoad(String road) {
            this.road = road;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setFloor(String floor) {
            this.floor = floor;
        }

        public void setDash(String dash) {
            this.dash = dash;
        }
    }
}
