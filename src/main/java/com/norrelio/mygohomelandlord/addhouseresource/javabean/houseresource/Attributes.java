/*
 * Maps a JSON object whose keys are the numbers 1 to 11, 50 and 102 to 109 onto twenty String
 * fields. Gson's SerializedName links each key to a field, because a Java identifier cannot start
 * with a digit. Each getter and setter reads or writes one field directly, and toString prints
 * every field in declaration order.
 */
package com.norrelio.mygohomelandlord.addhouseresource.javabean.houseresource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Holds strings under numeric keys. Each field _N has the text "N" in its SerializedName annotation and a get
 * N / set N pair, for example _50 with SerializedName("50"), get50 and set50.
 */
public class Attributes {

    /**
     * Every field has the same Expose and SerializedName pair. Keep the SerializedName text equal to the field's numeric
     * suffix so that fields, keys and accessor names stay aligned.
     */
    @Expose
    @SerializedName("1")
    private String _1;
    @Expose
    @SerializedName("2")
    private String _2;
    @Expose
    @SerializedName("3")
    private String _3;
    @Expose
    @SerializedName("4")
    private String _4;
    @Expose
    @SerializedName("5")
    private String _5;
    @Expose
    @SerializedName("6")
    private String _6;
    @Expose
    @SerializedName("7")
    private String _7;
    @Expose
    @SerializedName("8")
    private String _8;
    @Expose
    @SerializedName("9")
    private String _9;
    @Expose
    @SerializedName("10")
    private String _10;
    @Expose
    @SerializedName("11")
    private String _11;
    /**
     * The keys jump from 11 to 50 and then to 102. By default Gson ignores JSON keys that match no
     * field, so an input key such as 12 is dropped silently and does not cause an error.
     */
    @Expose
    @SerializedName("50")
    private String _50;
    @Expose
    @SerializedName("102")
    private String _102;
    @Expose
    @SerializedName("103")
    private String _103;
    @Expose
    @SerializedName("104")
    private String _104;
    @Expose
    @SerializedName("105")
    private String _105;
    @Expose
    @SerializedName("106")
    private String _106;
    @Expose
    @SerializedName("107")
    private String _107;
    @Expose
    @SerializedName("108")
    private String _108;
    /**
     * Expose only takes effect when the Gson instance is built with
     * excludeFieldsWithoutExposeAnnotation. Under that setting, a field added without Expose is
     * skipped in both reading and writing.
     */
    @Expose
    @SerializedName("109")
    private String _109;


    /**
     * Unset fields stay null, and with Gson's default settings null fields are left out of
     * serialized output. So a bean on which only set50 was called writes just the key 50.
     */
    public String get1() {
        return _1;
    }

    public void set1(String value) {
        this._1 = value;
    }

    public String get2() {
        return _2;
    }

    public void set2(String value) {
        this._2 = value;
    }

    public String get3() {
        return _3;
    }

    public void set3(String value) {
        this._3 = value;
    }

    public String get4() {
        return _4;
    }

    public void set4(String value) {
        this._4 = value;
    }

    public String get5() {
        return _5;
    }

    public void set5(String value) {
        this._5 = value;
    }

    public String get6() {
        return _6;
    }

    public void set6(String value) {
        this._6 = value;
    }

    public String get7() {
        return _7;
    }

    public void set7(String value) {
        this._7 = value;
    }

    public String get8() {
        return _8;
    }

    public void set8(String value) {
        this._8 = value;
    }

    public String get9() {
        return _9;
    }

    public void set9(String value) {
        this._9 = value;
    }

    public String get10() {
        return _10;
    }

    public void set10(String value) {
        this._10 = value;
    }

    public String get11() {
        return _11;
    }

    public void set11(String value) {
        this._11 = value;
    }

    public String get50() {
        return _50;
    }

    public void set50(String value) {
        this._50 = value;
    }

    public String get102() {
        return _102;
    }

    public void set102(String value) {
        this._102 = value;
    }

    public String get103() {
        return _103;
    }

    public void set103(String value) {
        this._103 = value;
    }

    public String get104() {
        return _104;
    }

    public void set104(String value) {
        this._104 = value;
    }

    public String get105() {
        return _105;
    }

    public void set105(String value) {
        this._105 = value;
    }

    public String get106() {
        return _106;
    }

    public void set106(String value) {
        this._106 = value;
    }

    public String get107() {
        return _107;
    }

    public void set107(String value) {
        this._107 = value;
    }

    public String get108() {
        return _108;
    }

    public void set108(String value) {
        this._108 = value;
    }

    public String get109() {
        return _109;
    }

    public void set109(String value) {
        this._109 = value;
    }

    /**
     * toString quotes every value and does not treat null specially. An unset field therefore
     * prints as _1='null', which looks the same as a field holding the four-letter text null.
     */
    @Override
    public String toString() {
        return "Attributes{" +
                "_1='" + _1 + '\'' +
                ", _2='" + _2 + '\'' +
                ", _3='" + _3 + '\'' +
                ", _4='" + _4 + '\'' +
                ", _5='" + _5 + '\'' +
                ", _6='" + _6 + '\'' +
                ", _7='" + _7 + '\'' +
                ", _8='" + _8 + '\'' +
                ", _9='" + _9 + '\'' +
                ", _10='" + _10 + '\'' +
                ", _11='" + _11 + '\'' +
                ", _50='" + _50 + '\'' +
                ", _102='" + _102 + '\'' +
                ", _103='" + _103 + '\'' +
                ", _104='" + _104 + '\'' +
                ", _105='" + _105 + '\'' +
                ", _106='" + _106 + '\'' +
                ", _107='" + _107 + '\'' +
                ", _108='" + _108 + '\'' +
                ", _109='" + _109 + '\'' +
                '}';
    }
}
