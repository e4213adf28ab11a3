/*
 * Carries six text values for a listing, one named agreement and five numbered private slots, each
 * exposed through a plain getter and setter.
 */
package com.norrelio.mygohomelandlord.addhouseresource.javabean.houseresource;

public class NoteBean {
    /**
     * All six fields are String references that stay null until set. Setters store null or empty
     * text as given. There is no toString override, so printing an instance shows only the default
     * Object form.
     */
    private String agreement;
    private String private1;
    private String private2;
    private String private3;
    private String private4;
    private String private5;

    public String getAgreement() {
        return agreement;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public String getPrivate1() {
        return private1;
    }

    public void setPrivate1(String private1) {
        this.private1 = private1;
    }

    public String getPrivate2() {
        return private2;
    }

    public void setPrivate2(String private2) {
        this.private2 = private2;
    }

    public String getPrivate3() {
        return private3;
    }

    public void setPrivate3(String private3) {
        this.private3 = private3;
    }

    public String getPrivate4() {
        return private4;
    }

    public void setPrivate4(String private4) {
        this.private4 = private4;
    }

    public String getPrivate5() {
        return private5;
    }

    public void setPrivate5(String private5) {
        this.private5 = private5;
    }
}
