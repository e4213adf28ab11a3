/*
 * Holds up to ten photos in fixed slots uri1 through uri10, each a java.io.File with its own
 * getter and setter. Unset slots stay null, so code reading them has to check each slot.
 */
package com.norrelio.mygohomeclient.api.pojo.request;

import java.io.File;

public class AddHousePhotoRequest {

    /**
     * Slots are independent: nothing keeps them filled in order, so uri3 may be set while uri2 is
     * null. Nothing iterates over them either, so each slot is read through its own getter.
     */
    private File uri1;
    private File uri2;
    private File uri3;
    private File uri4;
    private File uri5;
    private File uri6;
    private File uri7;
    private File uri8;
    private File uri9;
    private File uri10;

    public File getUri1() {
        return uri1;
    }

    public void setUri1(File uri1) {
        this.uri1 = uri1;
    }

    public File getUri2() {
        return uri2;
    }

    public void setUri2(File uri2) {
        this.uri2 = uri2;
    }

    public File getUri3() {
        return uri3;
    }

    public void setUri3(File uri3) {
        this.uri3 = uri3;
    }

    public File getUri4() {
        return uri4;
    }

    public void setUri4(File uri4) {
        this.uri4 = uri4;
    }

    public File getUri5() {
        return uri5;
    }

    public void setUri5(File uri5) {
        this.uri5 = uri5;
    }

    public File getUri6() {
        return uri6;
    }

    public void setUri6(File uri6) {
        this.uri6 = uri6;
    }

    public File getUri7() {
        return uri7;
    }

    public void setUri7(File uri7) {
        this.uri7 = uri7;
    }

    public File getUri8() {
        return uri8;
    }

    public void setUri8(File uri8) {
        this.uri8 = uri8;
    }

    public File getUri9() {
        return uri9;
    }

    public void setUri9(File uri9) {
        this.uri9 = uri9;
    }

    public File getUri10() {
        return uri10;
    }

    public void setUri10(File uri10) {
        this.uri10 = uri10;
    }
}
