/*
 * Turns microphone samples into frames in two layers. feed turns level changes into bits by the
 * time between them. bit() moves SignalFrame from IDLE through PREAMBLE to DATA and packs bits
 * into bytes until the length byte says the frame is whole. All decoding state lives in this
 * object and its frame, so one detector serves one sample stream fed in order.
 */
package com.dalravik.tone;

/**
 * Decodes the reader's reply from microphone samples. The reader answers in the scheme
 * ToneModulator sends: every bit is one symbol of 11 samples with a level change at each symbol
 * edge, plus one in the middle when the bit repeats the previous one. A run of zero bits and a
 * 1 open the frame; then come type, length, payload and checksum bytes, most significant bit
 * first.
 */
final class SignalDetector {

    /** SILENCE: a pause of four symbols without a level change drops whatever was being read. */
    enum DetectorMode {
        SILENCE
    }

    private static final int SYMBOL = 11;

    final SignalFrame frame = new SignalFrame();
    private final int threshold;
    private boolean high;
    private int run;
    private boolean halfSeen;
    private int lastBit;
    private int zeros;
    private int bits;
    private int current;

    SignalDetector(DetectorMode mode, ToneAnalyzer.NoiseLevel noiseLevel, int threshold) {
        // LOW keeps the threshold, NORMAL doubles it, HIGH quadruples it.
        this.threshold = threshold << noiseLevel.ordinal();
    }

    /** Returns true when this sample completes a frame. */
    boolean feed(short sample) {
        run++;
        // Hysteresis: the level goes high above +threshold but drops only below -threshold, so
        // noise near zero does not flip it.
        boolean level = sample > threshold || (high && sample >= -threshold);
        if (level == high) {
            // Equality makes a long pause reset once, at 44 samples, not on every later sample.
            if (run == 4 * SYMBOL) {
                reset();
            }
            return false;
        }
        high = level;
        int length = run;
        run = 0;
        // 22 or more samples is longer than any symbol, so decoding starts over.
        if (length >= 2 * SYMBOL) {
            reset();
            return false;
        }
        // Up to 8 samples is a half symbol; 9 to 21 is a whole symbol, which flips the bit.
        if (length <= 8) {
            // half a symbol: two of them make a repeated bit
            if (!halfSeen) {
                halfSeen = true;
                return false;
            }
            halfSeen = false;
            return bit(lastBit);
        }
        // A lone half followed by a whole symbol means sync was lost; inside a frame this drops
        // the frame.
        if (halfSeen && frame.state == SignalFrame.FrameState.DATA) {
            reset();
            return false;
        }
        halfSeen = false;
        return bit(lastBit ^ 1);
    }

    private boolean bit(int b) {
        lastBit = b;
        if (frame.state != SignalFrame.FrameState.DATA) {
            if (b == 0) {
                // 16 zeros in a row arm the preamble, and the first 1 after that starts the data.
                if (++zeros >= 16) {
                    frame.state = SignalFrame.FrameState.PREAMBLE;
                }
            } else if (frame.state == SignalFrame.FrameState.PREAMBLE) {
                frame.state = SignalFrame.FrameState.DATA;
                frame.length = 0;
                frame.dataPending = false;
                frame.formatId = 0;
                bits = 0;
                current = 0;
            } else {
                zeros = 0;
            }
            return false;
        }
        current = (current << 1) | b;
        if (++bits < 8) {
            return false;
        }
        frame.data[frame.length++] = (byte) current;
        bits = 0;
        current = 0;
        if (frame.length == 1) {
            frame.formatId = frame.data[0];
            frame.dataPending = true;
        } else if (frame.length == (frame.data[1] & 0xFF) + 3) {
            frame.complete = true;
            frame.state = SignalFrame.FrameState.IDLE;
            zeros = 0;
            return true;
        }
        return false;
    }

    private void reset() {
        frame.state = SignalFrame.FrameState.IDLE;
        halfSeen = false;
        lastBit = 0;
        zeros = 0;
        bits = 0;
        current = 0;
    }
}
