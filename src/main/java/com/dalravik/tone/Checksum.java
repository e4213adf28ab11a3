/*
 * XORs a frame's bytes into one check byte, which ResponseParser.unwrapFrame compares with a
 * received frame's last byte.
 */
package com.dalravik.tone;

/**
 * Frame checksum used both ways over the audio link.
 */
final class Checksum {

    /** XOR of the first len bytes. */
    static byte computeChecksum(byte[] bytes, int len) {
        byte sum = 0;
        for (int i = 0; i < len; i++) {
            sum ^= bytes[i];
        }
        return sum;
    }
}
