/*
 * Profile update body keyed by userUuid, filled field by field through setters. Strings left unset
 * stay null, while sex and countryPhoneCode are ints and so always carry a value, 0 when
 * untouched.
 */
package com.norrelio.mygohomeclient.api.pojo.request;

public class UpdateUserRequest {

    private String userUuid;
    private String lastname;
    private String firstname;
    private String alias;
    private String email;
    private int sex;
    private String birthday;
    /**
     * An int here, whereas the phone-based reset request holds the same kind of code as a string,
     * so a code such as 44 is sent as a number by this class.
     */
    private int countryPhoneCode;
    private String phoneMobile;
    private String country;
    private String motto;

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCountryPhoneCode(int countryPhoneCode) {
        this.countryPhoneCode = countryPhoneCode;
    }

    public void setPhoneMobile(String phoneMobile) {
        this.phoneMobile = phoneMobile;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setMotto(String motto) {
        this.motto = motto;
    }
}
