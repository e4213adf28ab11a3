/*
 * Plain mutable record that SignalDetector writes into and that is read once complete is set.
 */
package com.dalravik.tone;

/**
 * The frame SignalDetector is filling: type byte, length byte, payload and checksum, as they
 * arrive.
 */
final class SignalFrame {

    enum FrameState {
        IDLE, PREAMBLE, DATA
    }

    FrameState state = FrameState.IDLE;
    /**
     * 258 holds up to 255 payload bytes plus type, length and checksum.
     */
    final byte[] data = new byte[258];
    int length;
    /** Set once the whole frame is in data. */
    boolean complete;
    /** Set once the first (type) byte has arrived; formatId then holds it. */
    boolean dataPending;
    byte formatId;
}
