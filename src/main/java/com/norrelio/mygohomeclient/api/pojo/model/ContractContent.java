/*
 * Holds one rental contract record as a flat set of fields that Gson fills from JSON and writes
 * back out, each field tied to an exact JSON key through @SerializedName. The fields cover the
 * landlord, manager, tenant and agency with their split-up addresses, the rent, fee and deposit
 * amounts, the start, end and signing dates kept as separate day, month and year numbers, a group
 * of boolean flags, and several strings of rules and notes. Gson reads and writes the fields
 * directly by reflection, so the getters and setters are only the Java-side way in. Every accessor
 * passes its value through unchanged; no method checks, converts or derives anything, so any rule
 * about these values has to be enforced by the code that fills or reads the object.
 */
package com.norrelio.mygohomeclient.api.pojo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The class declares no constructor, so Java supplies a public no-arg one; Gson uses it when
 * creating instances, which means the initializers on flexiblePrice and paymentDate run before any
 * JSON values are applied. Implementing Serializable lets a whole instance be written with Java
 * object serialization, which needs every stored field value, including whatever ends up in the
 * Object-typed tenantUUID, to be serializable itself.
 */
public class ContractContent implements Serializable {

    @Expose
    @SerializedName(value = "AccessFreeFacility")
    private String accessFreeFacility;
    @Expose
    @SerializedName(value = "agencyBankAccount")
    private String agencyBankAccount;
    @Expose
    @SerializedName(value = "agencyBankName")
    private String agencyBankName;
    @Expose
    @SerializedName(value = "agencyName")
    private String agencyName;
    /**
     * Held as an int, unlike the other money fields, which are double. Gson rejects a fractional
     * JSON value here, so 1.5 fails the whole parse while 2.0 reads as 2, and a number beyond the
     * int range also fails rather than wrapping.
     */
    @Expose
    @SerializedName(value = "agentFee")
    private int agentFee;
    @Expose
    @SerializedName(value = "bank")
    private String bank;
    @Expose
    @SerializedName(value = "bankAccount")
    private String bankAccount;
    @Expose
    @SerializedName(value = "bankAccountName")
    private String bankAccountName;
    /**
     * Primitive booleans default to false. Gson leaves a primitive field untouched when its JSON
     * value is null, so both a missing "canRent" key and "canRent": null give false, and there is
     * no way to tell unknown apart from an explicit false. The same holds for every boolean and
     * double field here.
     */
    @Expose
    @SerializedName(value = "canRent")
    private boolean canRent;
    @Expose
    @SerializedName(value = "cash")
    private boolean cash;
    @Expose
    @SerializedName(value = "cashFile")
    private boolean cashFile;
    @Expose
    @SerializedName(value = "cashGiver")
    private String cashGiver;
    /**
     * Kept as the raw string from the payload; nothing in this class parses it as a date, so any
     * format reaches callers as-is.
     */
    @Expose
    @SerializedName(value = "cdate")
    private String cdate;
    @Expose
    @SerializedName(value = "clearanceCharge")
    private double clearanceCharge;
    /**
     * Boxed Double rather than double, so a missing or null "compensate" value stays null instead
     * of 0.0. The same applies to depositAmount, depositTotal and leastCancelYear.
     */
    @Expose
    @SerializedName(value = "compensate")
    private Double compensate;
    @Expose
    @SerializedName(value = "currentState")
    private boolean currentState;
    @Expose
    @SerializedName(value = "depositAmount")
    private Double depositAmount;
    /**
     * A boxed Integer while depositAmount and depositTotal are Double, so a fractional JSON value
     * such as 1.5 here makes Gson fail the parse, whereas the same number in the neighbouring
     * deposit fields is accepted.
     */
    @Expose
    @SerializedName(value = "depositGiven")
    private Integer depositGiven;
    @Expose
    @SerializedName(value = "depositTotal")
    private Double depositTotal;
    /**
     * Electricity, gas and water each have a pair of doubles, a fee and a unit amount. The class
     * never combines them, so any total or per-unit figure is computed outside it.
     */
    @Expose
    @SerializedName(value = "electricityFee")
    private double electricityFee;
    @Expose
    @SerializedName(value = "electricityUnitAmount")
    private double electricityUnitAmount;
    /**
     * The end date is split into three separate Integers, each of which may be null on its own. No
     * check ties them together, so a day of 31 with a month of 2 is stored as given; the start
     * date and signing date groups work the same way.
     */
    @Expose
    @SerializedName(value = "endRentDay")
    private Integer endRentDay;
    @Expose
    @SerializedName(value = "endRentMonth")
    private Integer endRentMonth;
    @Expose
    @SerializedName(value = "endRentYear")
    private Integer endRentYear;
    @Expose
    @SerializedName(value = "fileCheck")
    private boolean fileCheck;
    @Expose
    @SerializedName(value = "gasFee")
    private double gasFee;
    @Expose
    @SerializedName(value = "gasUnitAmount")
    private double gasUnitAmount;
    /**
     * Boxed Integer, so an absent age stays null rather than reading as 0.
     */
    @Expose
    @SerializedName(value = "houseAge")
    private Integer houseAge;
    /**
     * Matched on the capitalised JSON key; see the note on accessFreeFacility.
     */
    @Expose
    @SerializedName(value = "HouseFacility")
    private String houseFacility;
    @Expose
    @SerializedName(value = "internetFee")
    private double internetFee;
    /**
     * The JSON key is "isOwner" as written; Gson binds fields, not getters, so the getIsOwner
     * accessor name has no effect on the wire format. isSublease below is bound the same way.
     */
    @Expose
    @SerializedName(value = "isOwner")
    private boolean isOwner;
    @Expose
    @SerializedName(value = "isSublease")
    private boolean isSublease;
    @Expose
    @SerializedName(value = "KidFacility")
    private String kidFacility;
    /**
     * The landlord contact address is stored as seven separate strings (city, country, dash,
     * district, floor, number, road) with no combined form; callers that need a full address join
     * these themselves in whatever order they want.
     */
    @Expose
    @SerializedName(value = "landlordContactCity")
    private String landlordContactCity;
    @Expose
    @SerializedName(value = "landlordContactCountry")
    private String landlordContactCountry;
    @Expose
    @SerializedName(value = "landlordContactDash")
    private String landlordContactDash;
    @Expose
    @SerializedName(value = "landlordContactDistrict")
    private String landlordContactDistrict;
    @Expose
    @SerializedName(value = "landlordContactFloor")
    private String landlordContactFloor;
    @Expose
    @SerializedName(value = "landlordContactNumber")
    private String landlordContactNumber;
    @Expose
    @SerializedName(value = "landlordContactRoad")
    private String landlordContactRoad;
    @Expose
    @SerializedName(value = "landlordMail")
    private String landlordMail;
    @Expose
    @SerializedName(value = "landlordName")
    private String landlordName;
    @Expose
    @SerializedName(value = "landlordPersonalID")
    private String landlordPersonalID;
    @Expose
    @SerializedName(value = "landlordPhone")
    private String landlordPhone;
    /**
     * The landlord register address repeats the same seven-part split as the contact address but
     * under its own keys, so the two addresses are filled and changed independently.
     */
    @Expose
    @SerializedName(value = "landlordRegisterCity")
    private String landlordRegisterCity;
    @Expose
    @SerializedName(value = "landlordRegisterCountry")
    private String landlordRegisterCountry;
    @Expose
    @SerializedName(value = "landlordRegisterDash")
    private String landlordRegisterDash;
    @Expose
    @SerializedName(value = "landlordRegisterDistrict")
    private String landlordRegisterDistrict;
    @Expose
    @SerializedName(value = "landlordRegisterFloor")
    private String landlordRegisterFloor;
    @Expose
    @SerializedName(value = "landlordRegisterNumber")
    private String landlordRegisterNumber;
    @Expose
    @SerializedName(value = "landlordRegisterRoad")
    private String landlordRegisterRoad;
    /**
     * Boxed Double, so a minimum period such as 0.5 years can be held, and an absent value is null
     * rather than zero.
     */
    @Expose
    @SerializedName(value = "leastCancelYear")
    private Double leastCancelYear;
    /**
     * A plain string alongside livingRule; this class holds the two apart and gives neither a
     * format.
     */
    @Expose
    @SerializedName(value = "livingInputRule")
    private String livingInputRule;
    @Expose
    @SerializedName(value = "livingRule")
    private String livingRule;
    @Expose
    @SerializedName(value = "lot")
    private String lot;
    /**
     * Like the other fee doubles, 0.0 here may mean either a zero fee or a key that was missing
     * from the JSON.
     */
    @Expose
    @SerializedName(value = "managementFee")
    private double managementFee;
    /**
     * The manager contact address uses the same seven-part split as the landlord's, under
     * manager-prefixed keys.
     */
    @Expose
    @SerializedName(value = "managerContactCity")
    private String managerContactCity;
    @Expose
    @SerializedName(value = "managerContactCountry")
    private String managerContactCountry;
    @Expose
    @SerializedName(value = "managerContactDash")
    private String managerContactDash;
    @Expose
    @SerializedName(value = "managerContactDistrict")
    private String managerContactDistrict;
    @Expose
    @SerializedName(value = "managerContactFloor")
    private String managerContactFloor;
    @Expose
    @SerializedName(value = "managerContactNumber")
    private String managerContactNumber;
    @Expose
    @SerializedName(value = "managerContactRoad")
    private String managerContactRoad;
    /**
     * A plain string identifier; nothing in this class links it to managerMail, managerPhone or
     * managername.
     */
    @Expose
    @SerializedName(value = "managerContractID")
    private String managerContractID;
    @Expose
    @SerializedName(value = "managerMail")
    private String managerMail;
    @Expose
    @SerializedName(value = "managerPhone")
    private String managerPhone;
    /**
     * The JSON key is all lower-case "managername", unlike the camel-case landlordName and
     * tenantName keys, so a payload sending managerName would leave this field null.
     */
    @Expose
    @SerializedName(value = "managername")
    private String managername;
    @Expose
    @SerializedName(value = "mdate")
    private String mdate;
    @Expose
    @SerializedName(value = "moreInfo")
    private String moreInfo;
    /**
     * Boxed Integer, so a fractional JSON value fails the parse; an absent value stays null.
     */
    @Expose
    @SerializedName(value = "newDiscount")
    private Integer newDiscount;
    @Expose
    @SerializedName(value = "NormalFacility")
    private String normalFacility;
    /**
     * The signing date is stored as three Integers, nowDay, nowMonth and nowYear; this class does
     * not fill them from the clock, so they hold only what the payload or a setter supplied.
     */
    @Expose
    @SerializedName(value = "nowDay")
    private Integer nowDay;
    @Expose
    @SerializedName(value = "nowMonth")
    private Integer nowMonth;
    @Expose
    @SerializedName(value = "nowYear")
    private Integer nowYear;
    @Expose
    @SerializedName(value = "orderUUID")
    private String orderUUID;
    /**
     * A boolean flag kept next to cash and transfer; each flag is stored on its own, and nothing
     * stops several from being true together or all being false.
     */
    @Expose
    @SerializedName(value = "other")
    private boolean other;
    @Expose
    @SerializedName(value = "OtherFacility")
    private String otherFacility;
    /**
     * The key here is the capitalised OtherInputFacility, paired with OtherFacility above; both
     * are plain strings with no link enforced between them.
     */
    @Expose
    @SerializedName(value = "OtherInputFacility")
    private String otherInputFacility;
    /**
     * A free string kept beside the cash, transfer and other flags; this class sets no rule tying
     * it to the other flag.
     */
    @Expose
    @SerializedName(value = "otherPayment")
    private String otherPayment;
    @Expose
    @SerializedName(value = "precautions")
    private String precautions;
    /**
     * Boxed Integer, so an absent product number is null and a fractional JSON number fails the
     * parse.
     */
    @Expose
    @SerializedName(value = "productID")
    private Integer productID;
    @Expose
    @SerializedName(value = "propertyAddress")
    private String propertyAddress;
    @Expose
    @SerializedName(value = "propertyMissingFee")
    private double propertyMissingFee;
    @Expose
    @SerializedName(value = "propertyStructure")
    private String propertyStructure;
    @Expose
    @SerializedName(value = "propertyType")
    private String propertyType;
    @Expose
    @SerializedName(value = "rentContain")
    private String rentContain;
    /**
     * Both rent fields are primitive doubles, so either one reads as 0.0 when its key is missing;
     * the class never multiplies or combines them.
     */
    @Expose
    @SerializedName(value = "rentPriceAmount")
    private double rentPriceAmount;
    @Expose
    @SerializedName(value = "rentPriceUnit")
    private double rentPriceUnit;
    @Expose
    @SerializedName(value = "revertToOriginalState")
    private boolean revertToOriginalState;
    @Expose
    @SerializedName(value = "roomType")
    private String roomType;
    /**
     * The start date uses the same day, month and year split as the end date, with the same lack
     * of range or consistency checks.
     */
    @Expose
    @SerializedName(value = "startRentDay")
    private Integer startRentDay;
    @Expose
    @SerializedName(value = "startRentMonth")
    private Integer startRentMonth;
    @Expose
    @SerializedName(value = "startRentYear")
    private Integer startRentYear;
    /**
     * The tenant contact address has six parts: city, country, district, floor, number and road.
     * Unlike the other address groups it has no dash field, so a tenantContactDash key in the JSON
     * is ignored when parsing and is never written out.
     */
    @Expose
    @SerializedName(value = "tenantContactCity")
    private String tenantContactCity;
    @Expose
    @SerializedName(value = "tenantContactCountry")
    private String tenantContactCountry;
    @Expose
    @SerializedName(value = "tenantContactDistrict")
    private String tenantContactDistrict;
    @Expose
    @SerializedName(value = "tenantContactFloor")
    private String tenantContactFloor;
    @Expose
    @SerializedName(value = "tenantContactNumber")
    private String tenantContactNumber;
    @Expose
    @SerializedName(value = "tenantContactRoad")
    private String tenantContactRoad;
    @Expose
    @SerializedName(value = "tenantMail")
    private String tenantMail;
    @Expose
    @SerializedName(value = "tenantName")
    private String tenantName;
    @Expose
    @SerializedName(value = "tenantPersonalID")
    private String tenantPersonalID;
    @Expose
    @SerializedName(value = "tenantPhone")
    private String tenantPhone;
    /**
     * The tenant register address has all seven parts, including dash, matching the landlord and
     * manager groups.
     */
    @Expose
    @SerializedName(value = "tenantRegisterCity")
    private String tenantRegisterCity;
    @Expose
    @SerializedName(value = "tenantRegisterCountry")
    private String tenantRegisterCountry;
    @Expose
    @SerializedName(value = "tenantRegisterDash")
    private String tenantRegisterDash;
    @Expose
    @SerializedName(value = "tenantRegisterDistrict")
    private String tenantRegisterDistrict;
    @Expose
    @SerializedName(value = "tenantRegisterFloor")
    private String tenantRegisterFloor;
    @Expose
    @SerializedName(value = "tenantRegisterNumber")
    private String tenantRegisterNumber;
    @Expose
    @SerializedName(value = "tenantRegisterRoad")
    private String tenantRegisterRoad;
    /**
     * Declared as Object, so Gson picks the Java type from the JSON value itself: a JSON string
     * becomes a String, a number becomes a Double, and an object or array becomes a map or list.
     * Callers must check the runtime type before casting; for example "tenantUUID": 12 yields a
     * Double of 12.0, not a String.
     */
    @Expose
    @SerializedName(value = "tenantUUID")
    private Object tenantUUID;
    /**
     * A stored value only; this class never adds the rent, fee and deposit fields into it, so it
     * can disagree with them if set separately.
     */
    @Expose
    @SerializedName(value = "totalPrice")
    private double totalPrice;
    @Expose
    @SerializedName(value = "transfer")
    private boolean transfer;
    @Expose
    @SerializedName(value = "tvFee")
    private double tvFee;
    @Expose
    @SerializedName(value = "userUUID")
    private String userUUID;
    @Expose
    @SerializedName(value = "waterFee")
    private double waterFee;
    @Expose
    @SerializedName(value = "waterUnitAmount")
    private double waterUnitAmount;
    /**
     * The explicit null leaves this array null when the key is absent. A JSON array of strings
     * fills it, while an array holding numbers becomes their text because Gson reads numbers into
     * String fields as text.
     */
    @Expose
    @SerializedName(value = "flexiblePrice")
    private String[] flexiblePrice = null;
    /**
     * Starts as an empty string rather than null, so a payload without this key leaves "" in
     * place. An explicit "paymentDate": null in the JSON still replaces it with null, so callers
     * cannot assume a non-null value.
     */
    @Expose
    @SerializedName(value = "paymentDate")
    private String paymentDate = "";

    public String getAccessFreeFacility() {
        // Like every accessor in the class this returns the field as-is; the setters store any
        // value including null, and nothing is validated, trimmed or normalised on the way in or
        // out.
        return accessFreeFacility;
    }

    public void setAccessFreeFacility(String accessFreeFacility) {
        this.accessFreeFacility = accessFreeFacility;
    }

    public int getAgentFee() {
        // Returns the whole-number fee; since the field is a primitive int this is 0 when the key
        // was missing.
        return agentFee;
    }

    public void setAgentFee(int agentFee) {
        this.agentFee = agentFee;
    }

    /**
     * 房屋設備
     *
     * @return
     */
    public String getHouseFacility() {
        // Returns the string exactly as received under the capitalised HouseFacility key, or null
        // if that key was missing.
        return houseFacility;
    }

    public void setHouseFacility(String houseFacility) {
        this.houseFacility = houseFacility;
    }

    /**
     * 為孩童安全考量
     *
     * @return
     */
    public String getKidFacility() {
        return kidFacility;
    }

    public void setKidFacility(String kidFacility) {
        this.kidFacility = kidFacility;
    }

    /**
     * 一般安全考量
     *
     * @return
     */
    public String getNormalFacility() {
        return normalFacility;
    }

    public void setNormalFacility(String normalFacility) {
        this.normalFacility = normalFacility;
    }

    /**
     * 其他安全考量
     *
     * @return
     */
    public String getOtherFacility() {
        return otherFacility;
    }

    public void setOtherFacility(String otherFacility) {
        this.otherFacility = otherFacility;
    }

    /**
     * 其他無附加設施
     *
     * @return
     */
    public String getOtherInputFacility() {
        return otherInputFacility;
    }

    public void setOtherInputFacility(String otherInputFacility) {
        this.otherInputFacility = otherInputFacility;
    }

    public String getAgencyBankAccount() {
        return agencyBankAccount;
    }

    public void setAgencyBankAccount(String agencyBankAccount) {
        this.agencyBankAccount = agencyBankAccount;
    }

    public String getAgencyBankName() {
        return agencyBankName;
    }

    public void setAgencyBankName(String agencyBankName) {
        this.agencyBankName = agencyBankName;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getBankAccountName() {
        return bankAccountName;
    }

    public void setBankAccountName(String bankAccountName) {
        this.bankAccountName = bankAccountName;
    }

    public boolean getCanRent() {
        // Uses the get prefix for a boolean; JavaBeans introspection accepts this form as well as
        // is. Gson does not call it, so renaming it would not change the JSON.
        return canRent;
    }

    public void setCanRent(boolean canRent) {
        this.canRent = canRent;
    }

    /**
     * 現金交付
     *
     * @return
     */
    public boolean getCash() {
        // Returns false both when cash was unset and when it was explicitly false.
        return cash;
    }

    public void setCash(boolean cash) {
        this.cash = cash;
    }

    public boolean getCashFile() {
        return cashFile;
    }

    public void setCashFile(boolean cashFile) {
        this.cashFile = cashFile;
    }

    /**
     * 現金交付對象
     *
     * @return
     */
    public String getCashGiver() {
        return cashGiver;
    }

    public void setCashGiver(String cashGiver) {
        this.cashGiver = cashGiver;
    }

    /**
     * 清潔費
     *
     * @return
     */
    public double getClearanceCharge() {
        return clearanceCharge;
    }

    public void setClearanceCharge(double clearanceCharge) {
        this.clearanceCharge = clearanceCharge;
    }

    public Double getCompensate() {
        // May return null; assigning the result to a primitive double, for example double c =
        // getCompensate(), throws NullPointerException when the value was missing.
        return compensate;
    }

    public void setCompensate(Double compensate) {
        this.compensate = compensate;
    }

    public boolean getCurrentState() {
        return currentState;
    }

    public void setCurrentState(boolean currentState) {
        this.currentState = currentState;
    }

    public Double getDepositAmount() {
        // Can be null, and is independent of depositTotal and depositGiven; nothing keeps the
        // three amounts consistent.
        return depositAmount;
    }

    public void setDepositAmount(Double depositAmount) {
        this.depositAmount = depositAmount;
    }

    public Double getDepositTotal() {
        // Can be null; this getter does not derive a total from depositAmount or depositGiven.
        return depositTotal;
    }

    public void setDepositTotal(Double depositTotal) {
        this.depositTotal = depositTotal;
    }

    public double getElectricityFee() {
        return electricityFee;
    }

    public void setElectricityFee(double electricityFee) {
        this.electricityFee = electricityFee;
    }

    public double getElectricityUnitAmount() {
        return electricityUnitAmount;
    }

    public void setElectricityUnitAmount(double electricityUnitAmount) {
        this.electricityUnitAmount = electricityUnitAmount;
    }

    public Integer getEndRentDay() {
        // Returns null when the day was not set, so unboxing into an int throws; the same holds
        // for every Integer getter in this class.
        return endRentDay;
    }

    public void setEndRentDay(Integer endRentDay) {
        this.endRentDay = endRentDay;
    }

    public Integer getEndRentMonth() {
        return endRentMonth;
    }

    public void setEndRentMonth(Integer endRentMonth) {
        this.endRentMonth = endRentMonth;
    }

    public Integer getEndRentYear() {
        return endRentYear;
    }

    public void setEndRentYear(Integer endRentYear) {
        this.endRentYear = endRentYear;
    }

    /**
     * 證明文件
     *
     * @return
     */
    public boolean getFileCheck() {
        return fileCheck;
    }

    public void setFileCheck(boolean fileCheck) {
        this.fileCheck = fileCheck;
    }

    public String[] getFlexiblePrice() {
        // Returns the stored array itself, not a copy, so a caller that writes into it changes
        // this object's data; it is null when the key was absent.
        return flexiblePrice;
    }

    public void setFlexiblePrice(String[] flexiblePrice) {
        // Stores the caller's array reference directly, so later changes to that array by the
        // caller also show up here.
        this.flexiblePrice = flexiblePrice;
    }

    public double getGasFee() {
        return gasFee;
    }

    public void setGasFee(double gasFee) {
        this.gasFee = gasFee;
    }

    public double getGasUnitAmount() {
        return gasUnitAmount;
    }

    public void setGasUnitAmount(double gasUnitAmount) {
        this.gasUnitAmount = gasUnitAmount;
    }

    public Integer getHouseAge() {
        return houseAge;
    }

    public void setHouseAge(Integer houseAge) {
        this.houseAge = houseAge;
    }

    public double getInternetFee() {
        return internetFee;
    }

    public void setInternetFee(double internetFee) {
        this.internetFee = internetFee;
    }

    public boolean getIsOwner() {
        // Named getIsOwner rather than isOwner; the JSON key stays "isOwner" because Gson binds
        // the field, not this method.
        return isOwner;
    }

    public void setIsOwner(boolean isOwner) {
        this.isOwner = isOwner;
    }

    public boolean getIsSublease() {
        return isSublease;
    }

    public void setIsSublease(boolean isSublease) {
        this.isSublease = isSublease;
    }

    /**
     * 房東電話地址-聯絡地址-縣市
     *
     * @return
     */
    public String getLandlordContactCity() {
        return landlordContactCity;
    }

    public void setLandlordContactCity(String landlordContactCity) {
        this.landlordContactCity = landlordContactCity;
    }

    /**
     * 房東電話地址-聯絡地址-國家
     *
     * @return
     */
    public String getLandlordContactCountry() {
        return landlordContactCountry;
    }

    public void setLandlordContactCountry(String landlordContactCountry) {
        this.landlordContactCountry = landlordContactCountry;
    }

    /**
     * 房東電話地址-聯絡地址-附號
     *
     * @return
     */
    public String getLandlordContactDash() {
        return landlordContactDash;
    }

    public void setLandlordContactDash(String landlordContactDash) {
        this.landlordContactDash = landlordContactDash;
    }

    /**
     * 房東電話地址-聯絡地址-區域
     *
     * @return
     */
    public String getLandlordContactDistrict() {
        return landlordContactDistrict;
    }

    public void setLandlordContactDistrict(String landlordContactDistrict) {
        this.landlordContactDistrict = landlordContactDistrict;
    }

    /**
     * 房東電話地址-聯絡地址-樓層
     *
     * @return
     */
    public String getLandlordContactFloor() {
        return landlordContactFloor;
    }

    public void setLandlordContactFloor(String landlordContactFloor) {
        this.landlordContactFloor = landlordContactFloor;
    }

    /**
     * 房東電話地址-聯絡地址-號碼
     *
     * @return
     */
    public String getLandlordContactNumber() {
        return landlordContactNumber;
    }

    public void setLandlordContactNumber(String landlordContactNumber) {
        this.landlordContactNumber = landlordContactNumber;
    }

    /**
     * 房東電話地址-聯絡地址-道路
     *
     * @return
     */
    public String getLandlordContactRoad() {
        return landlordContactRoad;
    }

    public void setLandlordContactRoad(String landlordContactRoad) {
        this.landlordContactRoad = landlordContactRoad;
    }

    public String getLandlordMail() {
        return landlordMail;
    }

    public void setLandlordMail(String landlordMail) {
        this.landlordMail = landlordMail;
    }

    public String getLandlordName() {
        return landlordName;
    }

    public void setLandlordName(String landlordName) {
        this.landlordName = landlordName;
    }

    public String getLandlordPersonalID() {
        return landlordPersonalID;
    }

    public void setLandlordPersonalID(String landlordPersonalID) {
        this.landlordPersonalID = landlordPersonalID;
    }

    public String getLandlordPhone() {
        return landlordPhone;
    }

    public void setLandlordPhone(String landlordPhone) {
        this.landlordPhone = landlordPhone;
    }

    /**
     * 房東戶籍地址-戶籍地址-縣市
     *
     * @return
     */
    public String getLandlordRegisterCity() {
        return landlordRegisterCity;
    }

    public void setLandlordRegisterCity(String landlordRegisterCity) {
        this.landlordRegisterCity = landlordRegisterCity;
    }

    /**
     * 房東戶籍地址-戶籍地址-國家
     *
     * @return
     */
    public String getLandlordRegisterCountry() {
        return landlordRegisterCountry;
    }

    public void setLandlordRegisterCountry(String landlordRegisterCountry) {
        this.landlordRegisterCountry = landlordRegisterCountry;
    }

    /**
     * 房東戶籍地址-戶籍地址-附號
     *
     * @return
     */
    public String getLandlordRegisterDash() {
        return landlordRegisterDash;
    }

    public void setLandlordRegisterDash(String landlordRegisterDash) {
        this.landlordRegisterDash = landlordRegisterDash;
    }

    /**
     * 房東戶籍地址-戶籍地址-區域
     *
     * @return
     */
    public String getLandlordRegisterDistrict() {
        return landlordRegisterDistrict;
    }

    public void setLandlordRegisterDistrict(String landlordRegisterDistrict) {
        this.landlordRegisterDistrict = landlordRegisterDistrict;
    }

    /**
     * 房東戶籍地址-戶籍地址-樓層
     *
     * @return
     */
    public String getLandlordRegisterFloor() {
        return landlordRegisterFloor;
    }

    public void setLandlordRegisterFloor(String landlordRegisterFloor) {
        this.landlordRegisterFloor = landlordRegisterFloor;
    }

    /**
     * 房東戶籍地址-戶籍地址-號碼
     *
     * @return
     */
    public String getLandlordRegisterNumber() {
        return landlordRegisterNumber;
    }

    public void setLandlordRegisterNumber(String landlordRegisterNumber) {
        this.landlordRegisterNumber = landlordRegisterNumber;
    }

    /**
     * 房東戶籍地址-戶籍地址-道路
     *
     * @return
     */
    public String getLandlordRegisterRoad() {
        return landlordRegisterRoad;
    }

    public void setLandlordRegisterRoad(String landlordRegisterRoad) {
        this.landlordRegisterRoad = landlordRegisterRoad;
    }

    public Double getLeastCancelYear() {
        // Returns the boxed value, so null means unset; for example a value of 1.5 comes back as
        // 1.5, while an absent one comes back as null, not 0.0.
        return leastCancelYear;
    }

    public void setLeastCancelYear(Double leastCancelYear) {
        this.leastCancelYear = leastCancelYear;
    }

    public String getLivingInputRule() {
        return livingInputRule;
    }

    public void setLivingInputRule(String livingInputRule) {
        this.livingInputRule = livingInputRule;
    }

    /**
     * 生活使用規則
     *
     * @return
     */
    public String getLivingRule() {
        return livingRule;
    }

    public void setLivingRule(String livingRule) {
        this.livingRule = livingRule;
    }

    /**
     * 地號
     *
     * @return
     */
    public String getLot() {
        return lot;
    }

    public void setLot(String lot) {
        this.lot = lot;
    }

    public double getManagementFee() {
        return managementFee;
    }

    public void setManagementFee(double managementFee) {
        this.managementFee = managementFee;
    }

    /**
     * 管理人電話地址-聯絡地址-縣市
     *
     * @return
     */
    public String getManagerContactCity() {
        return managerContactCity;
    }

    public void setManagerContactCity(String managerContactCity) {
        this.managerContactCity = managerContactCity;
    }

    /**
     * 管理人電話地址-聯絡地址-國家
     *
     * @return
     */
    public String getManagerContactCountry() {
        return managerContactCountry;
    }

    public void setManagerContactCountry(String managerContactCountry) {
        this.managerContactCountry = managerContactCountry;
    }

    /**
     * 管理人電話地址-聯絡地址-附號
     *
     * @return
     */
    public String getManagerContactDash() {
        return managerContactDash;
    }

    public void setManagerContactDash(String managerContactDash) {
        this.managerContactDash = managerContactDash;
    }

    /**
     * 管理人電話地址-聯絡地址-區域
     *
     * @return
     */
    public String getManagerContactDistrict() {
        return managerContactDistrict;
    }

    public void setManagerContactDistrict(String managerContactDistrict) {
        this.managerContactDistrict = managerContactDistrict;
    }

    /**
     * 管理人電話地址-聯絡地址-樓層
     *
     * @return
     */
    public String getManagerContactFloor() {
        return managerContactFloor;
    }

    public void setManagerContactFloor(String managerContactFloor) {
        this.managerContactFloor = managerContactFloor;
    }

    /**
     * 管理人電話地址-聯絡地址-號碼
     *
     * @return
     */
    public String getManagerContactNumber() {
        return managerContactNumber;
    }

    public void setManagerContactNumber(String managerContactNumber) {
        this.managerContactNumber = managerContactNumber;
    }

    /**
     * 管理人電話地址-聯絡地址-道路
     *
     * @return
     */
    public String getManagerContactRoad() {
        return managerContactRoad;
    }

    public void setManagerContactRoad(String managerContactRoad) {
        this.managerContactRoad = managerContactRoad;
    }

    public String getManagerContractID() {
        return managerContractID;
    }

    public void setManagerContractID(String managerContractID) {
        this.managerContractID = managerContractID;
    }

    public String getManagerMail() {
        return managerMail;
    }

    public void setManagerMail(String managerMail) {
        this.managerMail = managerMail;
    }

    public String getManagerPhone() {
        return managerPhone;
    }

    public void setManagerPhone(String managerPhone) {
        this.managerPhone = managerPhone;
    }

    public String getManagername() {
        return managername;
    }

    public void setManagername(String managername) {
        this.managername = managername;
    }

    /**
     * 常用物品或設施
     *
     * @return
     */
    public String getMoreInfo() {
        return moreInfo;
    }

    public void setMoreInfo(String moreInfo) {
        this.moreInfo = moreInfo;
    }

    /**
     * 簽約日期(日)
     *
     * @return
     */
    public Integer getNowDay() {
        // Returns exactly what was stored; this class never fills nowDay, nowMonth or nowYear from
        // the current date.
        return nowDay;
    }

    public void setNowDay(Integer nowDay) {
        this.nowDay = nowDay;
    }

    /**
     * 簽約日期(月)
     *
     * @return
     */
    public Integer getNowMonth() {
        return nowMonth;
    }

    public void setNowMonth(Integer nowMonth) {
        this.nowMonth = nowMonth;
    }

    /**
     * 簽約日期(年)
     *
     * @return
     */
    public Integer getNowYear() {
        return nowYear;
    }

    public void setNowYear(Integer nowYear) {
        this.nowYear = nowYear;
    }

    /**
     * 其他
     *
     * @return
     */
    public boolean getOther() {
        return other;
    }

    public void setOther(boolean other) {
        this.other = other;
    }

    public String getOtherPayment() {
        return otherPayment;
    }

    public void setOtherPayment(String otherPayment) {
        this.otherPayment = otherPayment;
    }

    /**
     * 付款日期
     *
     * @return
     */
    public String getPaymentDate() {
        // Returns "" when the key was absent, null when the JSON held an explicit null or when the
        // setter was given null.
        return paymentDate;
    }

    public void setPaymentDate(String paymentDate) {
        // Accepts null, which overwrites the empty-string default, and a later Gson serialization
        // then omits the key unless Gson is set to write nulls.
        this.paymentDate = paymentDate;
    }

    /**
     * 承租人使用注意事項
     *
     * @return
     */
    public String getPrecautions() {
        return precautions;
    }

    public void setPrecautions(String precautions) {
        this.precautions = precautions;
    }

    /**
     * 租賃住宅標的物坐落/租賃部分
     *
     * @return
     */
    public String getPropertyAddress() {
        return propertyAddress;
    }

    public void setPropertyAddress(String propertyAddress) {
        this.propertyAddress = propertyAddress;
    }

    public double getPropertyMissingFee() {
        return propertyMissingFee;
    }

    public void setPropertyMissingFee(double propertyMissingFee) {
        this.propertyMissingFee = propertyMissingFee;
    }

    /**
     * 租賃住宅標的物坐落/租賃部分
     *
     * @return
     */
    public String getPropertyStructure() {
        return propertyStructure;
    }

    public void setPropertyStructure(String propertyStructure) {
        this.propertyStructure = propertyStructure;
    }

    /**
     * 租賃住宅標的物坐落/租賃部分
     *
     * @return
     */
    public String getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(String propertyType) {
        this.propertyType = propertyType;
    }

    /**
     * 租金含:水電費
     *
     * @return
     */
    public String getRentContain() {
        return rentContain;
    }

    public void setRentContain(String rentContain) {
        this.rentContain = rentContain;
    }

    /**
     * 租金定額
     *
     * @return
     */
    public double getRentPriceAmount() {
        // Returns the stored double unchanged; 0.0 may mean no rent was sent.
        return rentPriceAmount;
    }

    public void setRentPriceAmount(double rentPriceAmount) {
        this.rentPriceAmount = rentPriceAmount;
    }

    public double getRentPriceUnit() {
        // Kept separate from the amount; this class attaches no meaning to how the two relate.
        return rentPriceUnit;
    }

    public void setRentPriceUnit(double rentPriceUnit) {
        this.rentPriceUnit = rentPriceUnit;
    }

    /**
     * 恢復原狀
     *
     * @return
     */
    public boolean getRevertToOriginalState() {
        return revertToOriginalState;
    }

    public void setRevertToOriginalState(boolean revertToOriginalState) {
        this.revertToOriginalState = revertToOriginalState;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }


    /**
     * 租賃期間_起始年月日(日)
     */
    public Integer getStartRentDay() {
        return startRentDay;
    }

    public void setStartRentDay(Integer startRentDay) {
        this.startRentDay = startRentDay;
    }

    /**
     * 租賃期間_起始年月日(月)
     */
    public Integer getStartRentMonth() {
        return startRentMonth;
    }

    public void setStartRentMonth(Integer startRentMonth) {
        this.startRentMonth = startRentMonth;
    }

    /**
     * 租賃期間_起始年月日(年)
     */
    public Integer getStartRentYear() {
        return startRentYear;
    }

    public void setStartRentYear(Integer startRentYear) {
        this.startRentYear = startRentYear;
    }

    /**
     * 承租人電話地址-聯絡地址-縣市
     */
    public String getTenantContactCity() {
        return tenantContactCity;
    }

    public void setTenantContactCity(String tenantContactCity) {
        this.tenantContactCity = tenantContactCity;
    }

    /**
     * 承租人電話地址-聯絡地址-國家
     */
    public String getTenantContactCountry() {
        return tenantContactCountry;
    }

    public void setTenantContactCountry(String tenantContactCountry) {
        this.tenantContactCountry = tenantContactCountry;
    }

    /**
     * 承租人電話地址-聯絡地址-區域
     */
    public String getTenantContactDistrict() {
        return tenantContactDistrict;
    }

    public void setTenantContactDistrict(String tenantContactDistrict) {
        this.tenantContactDistrict = tenantContactDistrict;
    }

    /**
     * 承租人電話地址-聯絡地址-樓層
     */
    public String getTenantContactFloor() {
        return tenantContactFloor;
    }

    public void setTenantContactFloor(String tenantContactFloor) {
        this.tenantContactFloor = tenantContactFloor;
    }

    /**
     * 承租人電話地址-聯絡地址-號碼
     */
    public String getTenantContactNumber() {
        return tenantContactNumber;
    }

    public void setTenantContactNumber(String tenantContactNumber) {
        this.tenantContactNumber = tenantContactNumber;
    }

    /**
     * 承租人電話地址-聯絡地址-道路
     */
    public String getTenantContactRoad() {
        return tenantContactRoad;
    }

    public void setTenantContactRoad(String tenantContactRoad) {
        this.tenantContactRoad = tenantContactRoad;
    }

    public String getTenantMail() {
        return tenantMail;
    }

    public void setTenantMail(String tenantMail) {
        this.tenantMail = tenantMail;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public String getTenantPersonalID() {
        return tenantPersonalID;
    }

    public void setTenantPersonalID(String tenantPersonalID) {
        this.tenantPersonalID = tenantPersonalID;
    }

    public String getTenantPhone() {
        return tenantPhone;
    }

    public void setTenantPhone(String tenantPhone) {
        this.tenantPhone = tenantPhone;
    }

    /**
     * 承租人戶籍地址-戶籍地址-縣市
     */
    public String getTenantRegisterCity() {
        return tenantRegisterCity;
    }

    public void setTenantRegisterCity(String tenantRegisterCity) {
        this.tenantRegisterCity = tenantRegisterCity;
    }

    /**
     * 承租人戶籍地址-戶籍地址-國家
     */
    public String getTenantRegisterCountry() {
        return tenantRegisterCountry;
    }

    public void setTenantRegisterCountry(String tenantRegisterCountry) {
        this.tenantRegisterCountry = tenantRegisterCountry;
    }

    /**
     * 承租人戶籍地址-戶籍地址-附號
     */
    public String getTenantRegisterDash() {
        return tenantRegisterDash;
    }

    public void setTenantRegisterDash(String tenantRegisterDash) {
        this.tenantRegisterDash = tenantRegisterDash;
    }

    /**
     * 承租人戶籍地址-戶籍地址-區域
     */
    public String getTenantRegisterDistrict() {
        return tenantRegisterDistrict;
    }

    public void setTenantRegisterDistrict(String tenantRegisterDistrict) {
        this.tenantRegisterDistrict = tenantRegisterDistrict;
    }

    /**
     * 承租人戶籍地址-戶籍地址-樓層
     */
    public String getTenantRegisterFloor() {
        return tenantRegisterFloor;
    }

    public void setTenantRegisterFloor(String tenantRegisterFloor) {
        this.tenantRegisterFloor = tenantRegisterFloor;
    }

    /**
     * 承租人戶籍地址-戶籍地址-號碼
     */
    public String getTenantRegisterNumber() {
        return tenantRegisterNumber;
    }

    public void setTenantRegisterNumber(String tenantRegisterNumber) {
        this.tenantRegisterNumber = tenantRegisterNumber;
    }

    /**
     * 承租人戶籍地址-戶籍地址-道路
     */
    public String getTenantRegisterRoad() {
        return tenantRegisterRoad;
    }

    public void setTenantRegisterRoad(String tenantRegisterRoad) {
        this.tenantRegisterRoad = tenantRegisterRoad;
    }

    public boolean getTransfer() {
        return transfer;
    }

    public void setTransfer(boolean transfer) {
        this.transfer = transfer;
    }

    /**
     * 有線電視費
     *
     * @return
     */
    public double getTvFee() {
        return tvFee;
    }

    public void setTvFee(double tvFee) {
        this.tvFee = tvFee;
    }

    public double getWaterFee() {
        return waterFee;
    }

    public void setWaterFee(double waterFee) {
        this.waterFee = waterFee;
    }

    public double getWaterUnitAmount() {
        return waterUnitAmount;
    }

    public void setWaterUnitAmount(double waterUnitAmount) {
        this.waterUnitAmount = waterUnitAmount;
    }

    /**
     * 新折扣價格
     *
     * @return
     */
    public Integer getNewDiscount() {
        // Boxed Integer, so callers must handle null before using it in arithmetic.
        return newDiscount;
    }

    public void setNewDiscount(Integer newDiscount) {
        this.newDiscount = newDiscount;
    }

    /**
     * 押金
     *
     * @return
     */
    public Integer getDepositGiven() {
        // An Integer, unlike the Double deposit fields, so whole values only; a JSON value of 1.5
        // fails the parse.
        return depositGiven;
    }

    public void setDepositGiven(Integer depositGiven) {
        this.depositGiven = depositGiven;
    }

    /**
     * 訂單總金額
     *
     * @return
     */
    public double getTotalPrice() {
        // Returns only what was stored or received; it is never recalculated from the fee, rent or
        // deposit fields.
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * 商品編號
     *
     * @return
     */

    public Integer getProductID() {
        // May be null when the payload had no product number.
        return productID;
    }

    public void setProductID(Integer productID) {
        this.productID = productID;
    }

    public String getUserUUID() {
        // Plain string as received; this class does not check its format.
        return userUUID;
    }

    public void setUserUUID(String userUUID) {
        this.userUUID = userUUID;
    }

    public String getOrderUUID() {
        // Plain string as received; nothing here ties it to productID or userUUID.
        return orderUUID;
    }

    public void setOrderUUID(String orderUUID) {
        this.orderUUID = orderUUID;
    }

    public Object getTenantUUID() {
        // Returns whatever runtime type Gson produced or the setter stored, so a caller expecting
        // a String should check with instanceof first.
        return tenantUUID;
    }

    public void setTenantUUID(Object tenantUUID) {
        // Accepts any object; Gson writes it out according to its runtime type, and Java
        // serialization of this instance fails if the stored value is not itself serializable.
        this.tenantUUID = tenantUUID;
    }

    public String getCdate() {
        // Returns the raw string with no parsing.
        return cdate;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public String getMdate() {
        // Returns the raw string with no parsing; nothing compares it with cdate.
        return mdate;
    }

    public void setMdate(String mdate) {
        this.mdate = mdate;
    }
}
