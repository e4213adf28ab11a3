/*
 * Holds a listing's check-in instructions: five boolean switches for how guests get in, text for
 * four of them, and the Wi-Fi name and password. Each switch has its own setter, and none of the
 * setters check or change another field, so any number of methods can be on at once. The
 * building-staff switch has no matching text field.
 */
package com.norrelio.mygohomelandlord.addhouseresource.javabean;

//房源类 入住说明 实体类
public class CheckInInstructionsBean {
    //   添加房源 签到说明 智能锁账号
    private boolean bSmartLock;
    //     密码钥匙领取点
    private boolean bPasswordKey;
    //   地产方人员接待
    private boolean bBuildingStaff;
    //     房东现场接待
    private boolean bLandlordGreet;
    //   其他(专属签到协议)
    private boolean bOtherCheckIn;
    //   智能锁账号
    private String smartLockString = "";
    //   密码钥匙领取点
    private String passwordKeyString = "";
    //   现场接待
    private String landlordGreetString = "";
    //     其他(专属签到协议)
    private String otherCheckInString = "";
    //     WiFi网络名
    private String WiFiSSID = "";
    //     WiFi密码
    private String WiFiPassword = "";

    /**
     * Paired with smartLockString; turning the flag off leaves the stored text unchanged.
     */
    public boolean isbSmartLock() {
        return bSmartLock;
    }

    public void setbSmartLock(boolean bSmartLock) {
        this.bSmartLock = bSmartLock;
    }

    public boolean isbPasswordKey() {
        return bPasswordKey;
    }

    public void setbPasswordKey(boolean bPasswordKey) {
        this.bPasswordKey = bPasswordKey;
    }

    /**
     * The only switch with no text field of its own; it carries just on or off.
     */
    public boolean isbBuildingStaff() {
        return bBuildingStaff;
    }

    public void setbBuildingStaff(boolean bBuildingStaff) {
        this.bBuildingStaff = bBuildingStaff;
    }

    /**
     * Covers the landlord-greeting method; its text lives in landlordGreetString.
     */
    public boolean isbLandlordGreet() {
        return bLandlordGreet;
    }

    public void setbLandlordGreet(boolean bLandlordGreet) {
        this.bLandlordGreet = bLandlordGreet;
    }

    public boolean isbOtherCheckIn() {
        return bOtherCheckIn;
    }

    public void setbOtherCheckIn(boolean bOtherCheckIn) {
        this.bOtherCheckIn = bOtherCheckIn;
    }

    /**
     * Every text field starts as an empty string rather than null, so the getters return non-null
     * values unless a setter was given null.
     */
    public String getSmartLockString() {
        return smartLockString;
    }

    public void setSmartLockString(String smartLockString) {
        this.smartLockString = smartLockString;
    }

    public String getPasswordKeyString() {
        return passwordKeyString;
    }

    public void setPasswordKeyString(String passwordKeyString) {
        this.passwordKeyString = passwordKeyString;
    }

    public String getLandlordGreetString() {
        return landlordGreetString;
    }

    public void setLandlordGreetString(String landlordGreetString) {
        this.landlordGreetString = landlordGreetString;
    }

    public String getOtherCheckInString() {
        return otherCheckInString;
    }

    public void setOtherCheckInString(String otherCheckInString) {
        this.otherCheckInString = otherCheckInString;
    }

    public String getWiFiSSID() {
        return WiFiSSID;
    }

    /**
     * The field name starts with a capital W, so it differs from the parameter by case and needs
     * no this qualifier.
     */
    public void setWiFiSSID(String wiFiSSID) {
        WiFiSSID = wiFiSSID;
    }

    public String getWiFiPassword() {
        return WiFiPassword;
    }

    public void setWiFiPassword(String wiFiPassword) {
        WiFiPassword = wiFiPassword;
    }
}
