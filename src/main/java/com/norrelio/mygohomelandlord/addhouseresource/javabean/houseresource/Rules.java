/*
 * Maps a JSON object whose keys are the numbers 1 to 5, 51 to 55, 99 and 101 to 105 onto one field
 * per key through Gson's @SerializedName. Fifteen keys hold Integer values, and key 105 holds a
 * String. Boxed types let a missing key stay null rather than 0, so callers must check for null
 * before unboxing. Each field has a getter and a setter, and toString prints them all.
 */
package com.norrelio.mygohomelandlord.addhouseresource.javabean.houseresource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Rules {

    @SerializedName(value = "1")
    @Expose
    private Integer _1;
    @SerializedName(value = "2")
    @Expose
    private Integer _2;
    @SerializedName(value = "3")
    @Expose
    private Integer _3;
    @SerializedName(value = "4")
    @Expose
    private Integer _4;
    @SerializedName(value = "5")
    @Expose
    private Integer _5;
    @SerializedName(value = "99")
    @Expose
    private Integer _99;
    @SerializedName(value = "51")
    @Expose
    private Integer _51;
    @SerializedName(value = "52")
    @Expose
    private Integer _52;
    @SerializedName(value = "53")
    @Expose
    private Integer _53;
    @SerializedName(value = "54")
    @Expose
    private Integer _54;
    @SerializedName(value = "55")
    @Expose
    private Integer _55;
    @SerializedName(value = "101")
    @Expose
    private Integer _101;
    @SerializedName(value = "102")
    @Expose
    private Integer _102;
    @SerializedName(value = "103")
    @Expose
    private Integer _103;
    @SerializedName(value = "104")
    @Expose
    private Integer _104;
    /**
     * This is the only String field. Its getter and setter take and return String, and toString
     * wraps its value in single quotes.
     */
    @SerializedName(value = "105")
    @Expose
    private String _105;

    /**
     * Accessor names drop the underscore, so get1 and set1 serve _1 and the method name shows the
     * JSON key directly. The one exception is get_55, which keeps the underscore while its setter
     * is set55.
     */
    public Integer get1() {
        return _1;
    }

    public void set1(Integer _1) {
        this._1 = _1;
    }

    public Integer get2() {
        return _2;
    }

    public void set2(Integer _2) {
        this._2 = _2;
    }

    public Integer get3() {
        return _3;
    }

    public void set3(Integer _3) {
        this._3 = _3;
    }

    public Integer get4() {
        return _4;
    }

    public void set4(Integer _4) {
        this._4 = _4;
    }

    public Integer get5() {
        return _5;
    }

    public void set5(Integer _5) {
        this._5 = _5;
    }

    public Integer get99() {
        return _99;
    }

    public void set99(Integer _99) {
        this._99 = _99;
    }

    public Integer get51() {
        return _51;
    }

    public void set51(Integer _51) {
        this._51 = _51;
    }

    public Integer get52() {
        return _52;
    }

    public void set52(Integer _52) {
        this._52 = _52;
    }

    public Integer get53() {
        return _53;
    }

    public void set53(Integer _53) {
        this._53 = _53;
    }

    public Integer get54() {
        return _54;
    }

    public void set54(Integer _54) {
        this._54 = _54;
    }

    public Integer get_55() {
        return _55;
    }

    public void set55(Integer _55) {
        this._55 = _55;
    }

    public Integer get101() {
        return _101;
    }

    public void set101(Integer _101) {
        this._101 = _101;
    }

    public Integer get102() {
        return _102;
    }

    public void set102(Integer _102) {
        this._102 = _102;
    }

    public Integer get103() {
        return _103;
    }

    public void set103(Integer _103) {
        this._103 = _103;
    }

    public Integer get104() {
        return _104;
    }

    public void set104(Integer _104) {
        this._104 = _104;
    }

    public String get105() {
        return _105;
    }

    public void set105(String _105) {
        this._105 = _105;
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order, where 99 comes before 51, for example
        // Rules{_1=1, ..., _99=null, ...}. A null Integer prints as null, and _105 appears quoted.
        return "Rules{" +
                "_1=" + _1 +
                ", _2=" + _2 +
                ", _3=" + _3 +
                ", _4=" + _4 +
                ", _5=" + _5 +
                ", _99=" + _99 +
                ", _51=" + _51 +
                ", _52=" + _52 +
                ", _53=" + _53 +
                ", _54=" + _54 +
                ", _55=" + _55 +
                ", _101=" + _101 +
                ", _102=" + _102 +
                ", _103=" + _103 +
                ", _104=" + _104 +
                ", _105='" + _105 + '\'' +
                '}';
    }
}
