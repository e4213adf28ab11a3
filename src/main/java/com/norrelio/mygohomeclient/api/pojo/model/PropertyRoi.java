/*
 * Holds one property's header data plus its spending grouped by month. Each MonthExpenditure fixes
 * its year and month when it is built. It also holds a list of Expenditure entries from
 * PropertyRoiResponse and a running total that callers build with addExpenditureSummary. The list
 * and the total are independent: adding to one never changes the other.
 */
package com.norrelio.mygohomeclient.api.pojo.model;

import com.norrelio.mygohomeclient.api.pojo.response.PropertyRoiResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PropertyRoi {

    private String propertyUuid;
    private String name;
    private int propertyType;
    private String city;
    private String district;
    private String imageUrl;
    /**
     * Null until setMonthExpenditure is called, because unlike the nested expenditureList it has
     * no initializer.
     */
    private List<MonthExpenditure> monthExpenditures;

    public String getPropertyUuid() {
        return propertyUuid;
    }

    public void setPropertyUuid(String propertyUuid) {
        this.propertyUuid = propertyUuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(int propertyType) {
        this.propertyType = propertyType;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<MonthExpenditure> getMonthExpenditures() {
        return monthExpenditures;
    }

    public void setMonthExpenditure(List<MonthExpenditure> monthExpenditures) {
        this.monthExpenditures = monthExpenditures;
    }

    public static class MonthExpenditure implements Serializable {

        private int year;
        private int month;
        /**
         * Starts at 0.0 and changes only through setExpenditureSummary, which overwrites it, or
         * addExpenditureSummary, which accumulates.
         */
        private double expenditureSummary;
        private List<PropertyRoiResponse.Expenditure> expenditureList = new ArrayList<>();

        /**
         * year and month have no setters, so a month entry keeps the period it was created for.
         */
        public MonthExpenditure(int year, int month) {
            this.year = year;
            this.month = month;
        }

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }

        public double getExpenditureSummary() {
            return expenditureSummary;
        }

        public void setExpenditureSummary(double expenditureSummary) {
            this.expenditureSummary = expenditureSummary;
        }

        public List<PropertyRoiResponse.Expenditure> getExpenditureList() {
            return expenditureList;
        }

        public void setExpenditureList(List<PropertyRoiResponse.Expenditure> expenditureList) {
            this.expenditureList = expenditureList;
        }

        /**
         * Adds to the running total: adding 1200.5 and then 300 to a fresh month gives 1500.5. A
         * negative amount lowers the total.
         */
        public void addExpenditureSummary(double amount) {
            expenditureSummary += amount;
        }
    }
}
