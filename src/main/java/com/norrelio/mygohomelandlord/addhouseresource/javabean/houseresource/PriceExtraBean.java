/*
 * Describes one extra price entry as seven boxed values mapped to JSON keys through Gson
 * annotations. Because the constructor is private, code outside the class can only create one
 * through the nested Builder. Only price and range have getters. A static factory hands out a
 * comparator that orders entries by ascending range.
 */
package com.norrelio.mygohomelandlord.addhouseresource.javabean.houseresource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

public class PriceExtraBean {

    @SerializedName(value = "type")
    @Expose
    private Integer type;
    @SerializedName(value = "price")
    @Expose
    private Double price;
    @SerializedName(value = "special_date")
    @Expose
    private String special_date;
    @SerializedName(value = "range")
    @Expose
    private Integer range;
    @SerializedName(value = "unit")
    @Expose
    private Double unit;
    @SerializedName(value = "landlord")
    @Expose
    private Double landlord;
    @SerializedName(value = "renter")
    @Expose
    private Double renter;

    public Double getPrice() {
        return price;
    }

    public Integer getRange() {
        return range;
    }

    public static LetterComparator getComparator()
    {
        // Each call returns a new comparator, since LetterComparator's constructor is private and
        // this is the only way to get one.
        return new LetterComparator();
    }
    public static class LetterComparator implements Comparator<PriceExtraBean>
    {
        private LetterComparator(){}
        @Override
        public int compare(PriceExtraBean o1, PriceExtraBean o2) {
            // Unboxing into int locals makes == compare values rather than Integer references. It
            // also means a null range in either bean throws NullPointerException, so every bean
            // being sorted must have range set. For example, ranges 3 and 7 give -1, so the entry
            // with range 3 sorts first.
            int range1 = o1.range;
            int range2 = o2.range;
            if(range1 == range2)
                return 0;
            if(range1 < range2)
                return -1;
            else
                return 1;
        }
    }
    /**
     * Copies each builder value once. Later builder calls do not affect beans already built, and
     * any value never given stays null.
     */
    private PriceExtraBean(Builder builder) {
        type = builder.type;
        price = builder.price;
        special_date = builder.special_date;
        range = builder.range;
        unit = builder.unit;
        landlord = builder.landlord;
        renter = builder.renter;
    }

    public static final class Builder {
        private Integer type;
        private Double price;
        private String special_date;
        private Integer range;
        private Double unit;
        private Double landlord;
        private Double renter;

        public Builder() {
        }

        /**
         * Each builder method stores its value and returns the same builder, so calls can be
         * chained before build().
         */
        public final Builder type(Integer val) {
            type = val;
            return this;
        }

        public final Builder price(Double val) {
            price = val;
            return this;
        }

        public final Builder special_date(String val) {
            special_date = val;
            return this;
        }

        public final Builder range(Integer val) {
            range = val;
            return this;
        }

        public final Builder unit(Double val) {
            unit = val;
            return this;
        }

        public final Builder landlord(Double val) {
            landlord = val;
            return this;
        }

        public final Builder renter(Double val) {
            renter = val;
            return this;
        }

        public final PriceExtraBean build() {
            return new PriceExtraBean(this);
        }
    }
}
