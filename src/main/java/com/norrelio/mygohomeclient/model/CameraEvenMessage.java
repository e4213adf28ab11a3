/*
 * Immutable event object carrying one int code, fixed in the constructor.
 */
package com.norrelio.mygohomeclient.model;

public class CameraEvenMessage {
    private int msg;

    public CameraEvenMessage(int msg) {
        super();
        this.msg = msg;
    }

    public int getMsg() {
        return msg;
    }
}
