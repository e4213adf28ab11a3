/*
 * Models a response describing interest in one property: "potentialList" holds the property
 * summary, three counters and a list of tenants. Each TenantInfo carries grouping and status ids,
 * an optional booking id, dates, a UserInfo with display and messaging identifiers, and its own
 * list of Order entries, each with a status and a date range. This forms a property, tenants,
 * orders tree. Callers walk it with getPotentialList().getTenantInfo(), then call getUserInfo() or
 * getOrder() on each tenant, and any level can be null when its key is missing.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PotentialCustomerResponse extends BaseResponse {

    /**
     * Despite its name this is a single object, not a JSON array; an array under this key makes
     * Gson fail with a JsonSyntaxException.
     */
    @SerializedName("potentialList")
    @Expose
    private PotentialList potentialList;

    public PotentialList getPotentialList() {
        return potentialList;
    }

    public static class PotentialList {

        @SerializedName("productInfo")
        @Expose
        private ProductInfo productInfo;
        /**
         * The counters are kept exactly as sent; nothing here checks how keep, book and total
         * relate to each other.
         */
        @SerializedName("keep")
        @Expose
        private int keep;
        @SerializedName("book")
        @Expose
        private int book;
        @SerializedName("total")
        @Expose
        private int total;
        @SerializedName("tenantInfo")
        @Expose
        private List<TenantInfo> tenantInfo;

        public ProductInfo getProductInfo() {
            return productInfo;
        }

        public int getKeep() {
            return keep;
        }

        public int getBook() {
            return book;
        }

        public int getTotal() {
            return total;
        }

        public List<TenantInfo> getTenantInfo() {
            return tenantInfo;
        }
    }

    /**
     * A different type from the ProductInfo classes of the other responses: here imageUrl is a
     * list and price is a double, so a fractional price such as 1250.5 is kept rather than
     * rejected.
     */
    public static class ProductInfo {

        @SerializedName("idProduct")
        @Expose
        private int idProduct;
        @SerializedName("productUuid")
        @Expose
        private String productUuid;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("imageUrl")
        @Expose
        private List<String> imageUrl;
        @SerializedName("idCurrency")
        @Expose
        private String idCurrency;
        @SerializedName("price")
        @Expose
        private double price;
        @SerializedName("priceUnit")
        @Expose
        private String priceUnit;
        @SerializedName("fullAddress")
        @Expose
        private String fullAddress;
        @SerializedName("idCity")
        @Expose
        private String idCity;
        @SerializedName("idDistrict")
        @Expose
        private String idDistrict;

        public int getIdProduct() {
            return idProduct;
        }

        public String getProductUuid() {
            return productUuid;
        }

        public String getName() {
            return name;
        }

        public List<String> getImageUrl() {
            return imageUrl;
        }

        public String getIdCurrency() {
            return idCurrency;
        }

        public double getPrice() {
            return price;
        }

        public String getPriceUnit() {
            return priceUnit;
        }

        public String getFullAddress() {
            return fullAddress;
        }

        public String getIdCity() {
            return idCity;
        }

        public String getIdDistrict() {
            return idDistrict;
        }
    }

    public static class TenantInfo {

        @SerializedName("groupID")
        @Expose
        private int groupID;
        @SerializedName("statusID")
        @Expose
        private int statusID;
        /**
         * A boxed Integer, unlike the int ids beside it, so a missing or null booking id stays
         * null; unboxing it into an int without a check throws NullPointerException.
         */
        @SerializedName("bookID")
        @Expose
        private Integer bookID;
        @SerializedName("orderDate")
        @Expose
        private String orderDate;
        @SerializedName("startDate")
        @Expose
        private String startDate;
        @SerializedName("endDate")
        @Expose
        private String endDate;
        @SerializedName("userInfo")
        @Expose
        private UserInfo userInfo;
        /**
         * Each tenant may hold several orders, each with its own status and date range, alongside
         * the tenant-level dates above.
         */
        @SerializedName("order")
        @Expose
        private List<Order> order;

        public int getGroupID() {
            return groupID;
        }

        public int getStatusID() {
            return statusID;
        }

        /**
         * statusID is the only writable field, which lets a caller update a tenant's status in
         * place after parsing.
         */
        public void setStatusID(int statusID) {
            this.statusID = statusID;
        }

        public Integer getBookID() {
            return bookID;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public List<Order> getOrder() {
            return order;
        }
    }

    public static class UserInfo {

        /**
         * The key is "userUUID" with upper-case letters, unlike "userUuid" in other responses;
         * Gson matches keys case-sensitively, so the two keys are not interchangeable.
         */
        @SerializedName("userUUID")
        @Expose
        private String userUUID;
        @SerializedName("imID")
        @Expose
        private String imID;
        @SerializedName("alias")
        @Expose
        private String alias;
        @SerializedName("firstname")
        @Expose
        private String firstname;
        @SerializedName("lastname")
        @Expose
        private String lastname;
        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;

        public String getUserUUID() {
            return userUUID;
        }

        public String getImID() {
            return imID;
        }

        public String getAlias() {
            return alias;
        }

        public String getFirstname() {
            return firstname;
        }

        public String getLastname() {
            return lastname;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    /**
     * Lighter than the tenant record: only a status and dates, with no identifier of its own.
     */
    public static class Order {

        @SerializedName("statusID")
        @Expose
        private int statusID;
        @SerializedName("startDate")
        @Expose
        private String startDate;
        @SerializedName("endDate")
        @Expose
        private String endDate;

        public int getStatusID() {
            return statusID;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }
    }
}
