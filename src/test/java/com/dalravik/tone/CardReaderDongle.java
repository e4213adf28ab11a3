/*
 * Test double hooked into Robolectric's audio shadows. plugIn makes it the AudioRecord source and
 * an AudioTrack listener, so every command the app plays reaches onAudioDataWritten. Its replies
 * go through send, which modulates them into the shared input queue, and readInShortArray drains
 * that queue at a paced rate. swipe queues a card frame the same way, and unplug detaches both
 * hooks and broadcasts the removal.
 */
package com.dalravik.tone;

import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioTrack;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;

/**
 * Stand-in for the audio-jack card reader (a device). Plugged in, it is a headset with a
 * microphone (the sticky ACTION_HEADSET_PLUG broadcast); it hears the commands the app plays
 * (the AudioTrack data) and answers on the microphone (the AudioRecord input) in the link scheme
 * of the app's reader code: its key serial number to a KSN command, an acknowledgement to a swipe
 * command, and a card frame when a card is swiped. The microphone delivers at a real pace.
 */
public final class CardReaderDongle implements ShadowAudioRecord.AudioRecordSource, ShadowAudioTrack.OnAudioDataWrittenListener {

    private static final byte[] KSN = {(byte) 0xFF, (byte) 0xFF, (byte) 0x98, 0x76, 0x54, 0x32, 0x10, (byte) 0xE0, 0x00, 0x01};
    /**
     * Replies waiting for the microphone, held as 16-bit samples. send writes them and
     * readInShortArray drains them on the recording thread, so both sides lock the queue.
     */
    private final ArrayDeque<Short> input = new ArrayDeque<Short>();

    public static CardReaderDongle plugIn() {
        CardReaderDongle dongle = new CardReaderDongle();
        ShadowAudioRecord.setSource(dongle);
        ShadowAudioTrack.addAudioDataListener(dongle);
        // The plug broadcast is sticky, so receivers registered after plugIn still see the reader
        // as present.
        plug(1);
        return dongle;
    }

    public void unplug() {
        ShadowAudioTrack.removeAudioDataListener(this);
        ShadowAudioRecord.clearSource();
        plug(0);
    }

    private static void plug(int state) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
                new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state).putExtra("microphone", state));
    }

    /** A magnetic-stripe card through the slot: PAN, holder name, expiry YYMM. */
    public void swipe(String pan, String name, String expiry) {
        byte[] p = pan.getBytes(StandardCharsets.US_ASCII);
        byte[] n = name.getBytes(StandardCharsets.US_ASCII);
        // The layout is a byte left at 0, the PAN length, the PAN, the name length, the name, then
        // four expiry bytes. A 16-digit PAN and a 10-letter name give 3 + 16 + 10 + 4 = 33 bytes.
        // The expiry needs at least four characters, or the copy throws.
        byte[] card = new byte[3 + p.length + n.length + 4];
        card[1] = (byte) p.length;
        System.arraycopy(p, 0, card, 2, p.length);
        card[2 + p.length] = (byte) n.length;
        System.arraycopy(n, 0, card, 3 + p.length, n.length);
        System.arraycopy(expiry.getBytes(StandardCharsets.US_ASCII), 0, card, 3 + p.length + n.length, 4);
        send(ResponseParser.FrameType.FORMAT_ID_34.code, card);
    }

    @Override
    public void onAudioDataWritten(AudioTrack track, byte[] audio, AudioFormat format) {
        // A fresh detector is made for each write, so a command must arrive within one write to be
        // heard.
        SignalDetector detector = new SignalDetector(SignalDetector.DetectorMode.SILENCE, ToneAnalyzer.NoiseLevel.LOW, 1000);
        for (int i = 0; i < audio.length; i += 2) {
            if (detector.feed(sample(audio[i]))) {
                // The first frame byte, with its top bit cleared, is used as the CommandType
                // ordinal.
                CommandBuilder.CommandType command = CommandBuilder.CommandType.values()[detector.frame.data[0] & 0x7F];
                if (command == CommandBuilder.CommandType.GET_KSN_BY_COMMAND) {
                    send(ResponseParser.FrameType.GET_KSN.code, KSN);
                } else {
                    // Every other command gets the same one-byte acknowledgement.
                    send(ResponseParser.FrameType.ACK.code, new byte[] {1});
                }
                // Only the first complete frame of a write is answered.
                return;
            }
        }
    }

    /** One reply frame: type, length, payload, modulated as the app modulates its commands. */
    private void send(byte type, byte[] payload) {
        // For example, a one-byte payload becomes a three-byte frame: type, 1, payload.
        byte[] frame = new byte[payload.length + 2];
        frame[0] = type;
        frame[1] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 2, payload.length);
        byte[] audio = ToneModulator.encode(frame, 1, 1, ToneModulator.Waveform.SQUARE);
        synchronized (input) {
            // Only the bytes at even offsets of the encoded audio become samples.
            for (int i = 0; i < audio.length; i += 2) {
                input.add(sample(audio[i]));
            }
        }
    }

    /** 8-bit unsigned PCM to 16-bit signed. */
    private static short sample(byte b) {
        // For example, 0x80 gives 0, 0xFF gives 32512 and 0x00 gives -32768.
        return (short) (((b & 0xFF) - 128) << 8);
    }

    @Override
    public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
        try {
            // The read sleeps as if samples arrive 44100 per second, so a 4410-sample read waits
            // 100 ms.
            Thread.sleep(size * 1000L / 44100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        synchronized (input) {
            for (int i = 0; i < size; i++) {
                Short s = input.poll();
                // When no reply is queued the buffer is filled with zeros, and size is always
                // returned, so reads never come up short.
                buffer[offset + i] = s == null ? 0 : s;
            }
        }
        return size;
    }
}
