/*
 * Holds only NoiseLevel, whose order matters because SignalDetector shifts by its ordinal.
 */
package com.dalravik.tone;

/**
 * Noise level a device is tuned for. SignalDetector raises its amplitude threshold by it.
 */
final class ToneAnalyzer {

    enum NoiseLevel {
        LOW, NORMAL, HIGH
    }
}
