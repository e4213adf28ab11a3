/*
 * Describes one region entry with a title, a dialling code, an icon and a two-letter country code.
 * A comparator orders entries by the numeric value of their code.
 */
package com.norrelio.mygohomeclient.model;

import java.util.Comparator;

public class RegionNumberModel {

    private String title;
    private String code;
    private String icon;
    private String country_alpha_2;

    public RegionNumberModel() {
    }

    public String getCountryAlpha2() {
        return country_alpha_2;
    }

    public void setCountryAlpha2(String country_alpha_2) {
        this.country_alpha_2 = country_alpha_2;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    /**
     * This setter writes the code field; there is no setCode.
     */
    public void setKey(String key) {
        this.code = key;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static LetterComparator getComparator() {
        return new LetterComparator();
    }

    /**
     * Orders by number, not by text, so "9" sorts before "86" although it would come after it as a
     * string. Codes that fail to parse count as 0, so they tie with each other and with "0", and
     * they sort before positive codes.
     */
    static class LetterComparator implements Comparator<RegionNumberModel>{

        private LetterComparator() {
        }

        @Override
        public int compare(RegionNumberModel lhs, RegionNumberModel rhs) {
            int lCode = 0, rCode = 0;
            // A code that is null or not a number leaves its value at 0. Each code is
            // parsed on its own, so one failing does not affect the other.
            try{
                lCode = Integer.parseInt(lhs.code);
            }catch(Exception e){

            }
            try{
                rCode = Integer.parseInt(rhs.code);
            }catch(Exception e){

            }
            // Explicit comparisons avoid the int overflow that returning lCode - rCode could hit
            // for values far apart.
            if (lCode == rCode) {
                return 0;
            } else {
                if (lCode < rCode) {
                    return -1;
                } else {
                    return 1;
                }
            }
        }
    }
}
