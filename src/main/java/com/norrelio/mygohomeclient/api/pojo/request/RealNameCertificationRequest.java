/*
 * Collects the fields of an identity or company certification submission through setters only.
 * With no getters and no naming annotations, the field names themselves are the JSON keys a Gson
 * serializer writes, so renaming a field changes the request. Fields never set stay null and a
 * default Gson leaves them out, while the two ints always go out, as 0 when unset.
 */
package com.norrelio.mygohomeclient.api.pojo.request;

public class RealNameCertificationRequest {

    private int typeID;
    private int userID;
    /**
     * image1 and image2 are opaque strings here; the class never inspects or transforms them.
     */
    private String image1;
    private String image2;
    /**
     * These sixteen strings are stored exactly as passed, with no trimming or format check, so
     * dates such as idExpire, birth and idIssueDate reach the body in whatever form the caller
     * built.
     */
    private String image1Description, image2Description, idNumber, idExpire, idNumber2, idExpire2, companyName, companyNumber, companyPhone, companyAddress, lastName, firstName, birth, idIssueDate, idIssuePlace, idIssueType;

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public void setTypeID(int typeID) {
        this.typeID = typeID;
    }

    public void setImage1Description(String image1Description) {
        this.image1Description = image1Description;
    }

    public void setImage2Description(String image2Description) {
        this.image2Description = image2Description;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setIdExpire(String idExpire) {
        this.idExpire = idExpire;
    }

    public void setIdNumber2(String idNumber2) {
        this.idNumber2 = idNumber2;
    }

    public void setIdExpire2(String idExpire2) {
        this.idExpire2 = idExpire2;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyNumber(String companyNumber) {
        this.companyNumber = companyNumber;
    }

    public void setCompanyPhone(String companyPhone) {
        this.companyPhone = companyPhone;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setIdIssueDate(String idIssueDate) {
        this.idIssueDate = idIssueDate;
    }

    public void setIdIssuePlace(String idIssuePlace) {
        this.idIssuePlace = idIssuePlace;
    }

    public void setIdIssueType(String idIssueType) {
        this.idIssueType = idIssueType;
    }
}
