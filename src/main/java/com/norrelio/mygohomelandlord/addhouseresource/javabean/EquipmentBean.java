/*
 * Holds a listing's facility choices as ten comma-separated strings, one per category, each
 * starting empty. Readers such as the preview activity test these strings for item keys, with
 * substring or comma-wrapped matches, so a key's exact spelling decides what is shown. The class
 * only stores and returns strings; it does not split, check or deduplicate them.
 */
package com.norrelio.mygohomelandlord.addhouseresource.javabean;

//房源类 房屋设施 实体类，各项以CSV字符串保存
public class EquipmentBean {

    //房间设施
    private String homeFacilityCSV = "";

    //日常必需品
    private String dailyNecessitiesCSV = "";

    //设备
    private String equipmentCSV = "";

    //户外空间
    private String outdoorSpaceCSV = "";

    //儿童设施
    private String childFacilityCSV = "";

    //卫生间
    private String bathroomCSV = "";

    //周边环境
    private String directionsCSV = "";

    //卧室
    private String bedroomCSV = "";

    //其他
    private String othersCSV = "";

    //安全设施
    private String securityFacilityCSV = "";

    /**
     * Gson uses this no-argument constructor, so fields missing from incoming JSON keep their
     * empty-string initializers.
     */
    public EquipmentBean() {
    }

    /**
     * The preview shows the in-home section title whenever this is non-empty, then looks for each
     * item key inside it.
     */
    public String getHomeFacilityCSV() {
        return homeFacilityCSV;
    }

    /**
     * Accepts null as well; the preview's TextUtils.isEmpty checks treat null like an empty
     * string.
     */
    public void setHomeFacilityCSV(String homeFacilityCSV) {
        this.homeFacilityCSV = homeFacilityCSV;
    }

    public String getDailyNecessitiesCSV() {
        return dailyNecessitiesCSV;
    }

    public void setDailyNecessitiesCSV(String dailyNecessitiesCSV) {
        this.dailyNecessitiesCSV = dailyNecessitiesCSV;
    }

    public String getEquipmentCSV() {
        return equipmentCSV;
    }

    public void setEquipmentCSV(String equipmentCSV) {
        this.equipmentCSV = equipmentCSV;
    }

    public String getOutdoorSpaceCSV() {
        return outdoorSpaceCSV;
    }

    public void setOutdoorSpaceCSV(String outdoorSpaceCSV) {
        this.outdoorSpaceCSV = outdoorSpaceCSV;
    }

    /**
     * Items here are matched by key. "fence" must be a whole comma-separated item because
     * "fireplace_fence" also contains it.
     */
    public String getChildFacilityCSV() {
        return childFacilityCSV;
    }

    public void setChildFacilityCSV(String childFacilityCSV) {
        this.childFacilityCSV = childFacilityCSV;
    }

    public String getDirectionsCSV() {
        return directionsCSV;
    }

    public void setDirectionsCSV(String directionsCSV) {
        this.directionsCSV = directionsCSV;
    }

    public String getBedroomCSV() {
        return bedroomCSV;
    }

    public void setBedroomCSV(String bedroomCSV) {
        this.bedroomCSV = bedroomCSV;
    }

    public String getBathroomCSV() {
        return bathroomCSV;
    }

    public void setBathroomCSV(String bathroomCSV) {
        this.bathroomCSV = bathroomCSV;
    }

    /**
     * The preview activity draws its outdoor-space rows, grilled_meat, balcony and garden, from
     * this string rather than from outdoorSpaceCSV.
     */
    public String getOthersCSV() {
        return othersCSV;
    }

    public void setOthersCSV(String othersCSV) {
        this.othersCSV = othersCSV;
    }

    public String getSecurityFacilityCSV() {
        return securityFacilityCSV;
    }

    public void setSecurityFacilityCSV(String securityFacilityCSV) {
        this.securityFacilityCSV = securityFacilityCSV;
    }
}
