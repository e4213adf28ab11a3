/*
 * Static defaults for the device tables: two shared, mutable flags and fixed threshold and noise
 * values.
 */
package com.dalravik.tone;

/**
 * Defaults shared by the device tables in DeviceQuirks.
 */
class DeviceBase {
    /** Either flag makes DeviceQuirks.isKnownDevice() true for any model. */
    static boolean knownDeviceOverride = false;
    static boolean knownDeviceFallback = false;

    /** Amplitude (16-bit sample units) a reply must pass to count as signal. */
    static int getThreshold() {
        return 1000;
    }

    /**
     * NORMAL makes SignalDetector double the threshold.
     */
    static ToneAnalyzer.NoiseLevel getNoiseLevel() {
        return ToneAnalyzer.NoiseLevel.NORMAL;
    }
}
