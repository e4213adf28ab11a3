/*
 * Probes the microphone by starting a short recording and reading one buffer of audio, then
 * returns a status code; every path releases the recorder before returning.
 */
package com.yuntongxun.util;

import android.media.AudioRecord;

public final class AudioRecordChecker {
    // Returns 1 if audio can be recorded, -1 if recording did not start, -2 if starting or reading failed
    public static int checkMicrophone() {
        // Mono 16-bit PCM at 44100 Hz; the result is a size in bytes.
        int minBufferSize = AudioRecord.getMinBufferSize(44100, 16, 2);

        AudioRecord record = new AudioRecord(0, 44100, 16, 2, minBufferSize * 100);

        short[] buffer = new short[minBufferSize];

        try {
            record.startRecording();
        } catch (Exception e) {
            record.release();
            return -2;
        }

        // 3 is AudioRecord.RECORDSTATE_RECORDING; any other state means startRecording did not
        // take effect.
        if(record.getRecordingState() != 3) {
            record.stop();
            record.release();
            return -1;
        } else if(record.read(buffer, 0, minBufferSize) <= 0) {
            record.stop();
            record.release();
            return -2;
        } else {
            record.stop();
            record.release();
            return 1;
        }
    }
}
