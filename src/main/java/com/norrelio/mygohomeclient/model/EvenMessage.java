/*
 * Immutable event carrying one int code, posted over EventBus by the verification fragment.
 */
package com.norrelio.mygohomeclient.model;

public class EvenMessage {
    private int msg;

    public EvenMessage(int msg) {
        super();
        this.msg = msg;
    }

    public int getMsg() {
        return msg;
    }
}
