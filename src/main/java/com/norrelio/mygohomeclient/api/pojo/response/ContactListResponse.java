/*
 * Contract list reply: a result object holding a special offer end date and a list of contracts.
 * Each contract carries its order UUID, status codes, dates, money amounts and tenant count, and
 * nests a Product for the listing and Person objects for both landlord and tenant. Product and
 * Person are public nested types that AgreeRentDetailResponse also uses for its own product and
 * tenant, so their fields define both replies. Dates everywhere stay as server strings.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContactListResponse extends BaseResponse {

    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {

        /**
         * Null when the reply has no specialOffer, and its endDate is then unreachable; check
         * before dereferencing.
         */
        @SerializedName("specialOffer")
        @Expose
        private SpecialOffer specialOffer;
        /**
         * Null rather than empty when the key is absent.
         */
        @SerializedName("contracts")
        @Expose
        private List<Contract> contracts;

        public SpecialOffer getSpecialOffer() {
            return specialOffer;
        }

        public List<Contract> getContracts() {
            return contracts;
        }
    }

    public static class SpecialOffer {

        @SerializedName("endDate")
        @Expose
        private String endDate;

        public String getEndDate() {
            return endDate;
        }
    }

    public static class Contract {

        @SerializedName("orderUuid")
        @Expose
        private String orderUuid;
        /**
         * status is a boxed Integer and reads null when missing, while the two realize statuses
         * are primitive ints and read 0, so only status can show that the server sent nothing.
         */
        @SerializedName("status")
        @Expose
        private Integer status;
        @SerializedName("buyerRealizeStatus")
        @Expose
        private int buyerRealizeStatus;
        @SerializedName("providerRealizeStatus")
        @Expose
        private int providerRealizeStatus;
        @SerializedName("startDate")
        @Expose
        private String startDate;
        @SerializedName("endDate")
        @Expose
        private String endDate;
        /**
         * orderTdate and orderMdate are two separate server timestamps kept as text; nothing here
         * orders or parses them.
         */
        @SerializedName("orderTdate")
        @Expose
        private String orderTdate;
        @SerializedName("orderMdate")
        @Expose
        private String orderMdate;
        /**
         * Money amounts are doubles, so an amount of 1500 comes back as 1500.0 and a missing key
         * as 0.0.
         */
        @SerializedName("downPayment")
        @Expose
        private double downPayment;
        @SerializedName("firstRent")
        @Expose
        private double firstRent;
        /**
         * Boxed, so null when the key is missing.
         */
        @SerializedName("numOfTenant")
        @Expose
        private Integer numOfTenant;
        @SerializedName("product")
        @Expose
        private Product product;
        /**
         * Landlord and tenant share the Person type, so both expose the same fields, including
         * badges and phone number.
         */
        @SerializedName("landlord")
        @Expose
        private Person landlord;
        @SerializedName("tenant")
        @Expose
        private Person tenant;

        public String getOrderUuid() {
            return orderUuid;
        }

        public Integer getStatus() {
            return status;
        }

        public int getBuyerRealizeStatus() {
            return buyerRealizeStatus;
        }

        public int getProviderRealizeStatus() {
            return providerRealizeStatus;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getOrderTdate() {
            return orderTdate;
        }

        public String getOrderMdate() {
            return orderMdate;
        }

        public double getDownPayment() {
            return downPayment;
        }

        public double getFirstRent() {
            return firstRent;
        }

        public Integer getNumOfTenant() {
            return numOfTenant;
        }

        public Product getProduct() {
            return product;
        }

        public Person getLandlord() {
            return landlord;
        }

        public Person getTenant() {
            return tenant;
        }
    }

    public static class Product {

        /**
         * Reads the key productId with a lower-case d, whereas HouseDataResponse reads productID;
         * Gson matches keys exactly, so one spelling fills only one of the two classes.
         */
        @SerializedName("productId")
        @Expose
        private int productId;
        @SerializedName("productUuid")
        @Expose
        private String productUuid;
        @SerializedName("propertyUuid")
        @Expose
        private String propertyUuid;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("image")
        @Expose
        private String image;
        /**
         * A double here, while HouseDataResponse holds price as an Integer; a fractional price
         * such as 99.5 fits this field but not that one.
         */
        @SerializedName("price")
        @Expose
        private double price;
        @SerializedName("address")
        @Expose
        private String address;
        @SerializedName("county")
        @Expose
        private String county;
        @SerializedName("district")
        @Expose
        private String district;

        public int getProductId() {
            return productId;
        }

        public String getProductUuid() {
            return productUuid;
        }

        public String getPropertyUuid() {
            return propertyUuid;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public double getPrice() {
            return price;
        }

        public String getAddress() {
            return address;
        }

        public String getCounty() {
            return county;
        }

        public String getDistrict() {
            return district;
        }
    }

    /**
     * Shared by landlord and tenant here and by AgreeRentDetailResponse's tenant, so a new key
     * added here is parsed in all three places.
     */
    public static class Person {

        @SerializedName("userId")
        @Expose
        private int userId;
        @SerializedName("userUuid")
        @Expose
        private String userUuid;
        @SerializedName("firstname")
        @Expose
        private String firstname;
        @SerializedName("lastname")
        @Expose
        private String lastname;
        @SerializedName("avatar")
        @Expose
        private String avatar;
        @SerializedName("imid")
        @Expose
        private String imid;
        @SerializedName("motto")
        @Expose
        private String motto;
        @SerializedName("phoneMobile")
        @Expose
        private String phoneMobile;
        /**
         * joinTime stays as server text like the other dates in this reply.
         */
        @SerializedName("joinTime")
        @Expose
        private String joinTime;
        /**
         * seenTheHouse and the two badge fields are primitive ints, so a missing key reads as 0;
         * the codes themselves are not interpreted here.
         */
        @SerializedName("seenTheHouse")
        @Expose
        private int seenTheHouse;
        @SerializedName("realNameBadge")
        @Expose
        private int realNameBadge;
        @SerializedName("proCertBadge")
        @Expose
        private int proCertBadge;

        public int getUserId() {
            return userId;
        }

        public String getUserUuid() {
            return userUuid;
        }

        public String getFirstname() {
            return firstname;
        }

        public String getLastname() {
            return lastname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getImid() {
            return imid;
        }

        public String getMotto() {
            return motto;
        }

        public String getPhoneMobile() {
            return phoneMobile;
        }

        public String getJoinTime() {
            return joinTime;
        }

        public int getSeenTheHouse() {
            return seenTheHouse;
        }

        public int getRealNameBadge() {
            return realNameBadge;
        }

        public int getProCertBadge() {
            return proCertBadge;
        }
    }
}
