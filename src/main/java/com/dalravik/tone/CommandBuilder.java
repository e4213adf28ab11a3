/*
 * Turns a CommandType and a settings map into audio bytes. buildCommand picks a fixed tone by type
 * alone. buildAltCommand packs a type byte, a length byte and parameter bytes read from settings,
 * and hands them to ToneModulator. The waveform comes from the link settings, and a short stop
 * tone can go in front.
 */
package com.dalravik.tone;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * Builds the audio (8-bit stereo PCM at 44.1 kHz) for a reader command.
 */
public final class CommandBuilder {

    /**
     * Ordinals go on the wire as 0x80 | ordinal and are also keyed on by
     * ResponseParser.FrameType.computeDelay, so adding or reordering constants changes what the
     * reader gets; e.g. ENCRYPT_EXTERNAL_DATA, ordinal 18, is sent as 0x92.
     */
    public enum CommandType {
        GET_KSN, GET_KSN_BY_COMMAND, GET_DEVICE_INFO, GET_BATTERY_VOLTAGE,
        ENABLE_SWIPE, ENABLE_SWIPE_WITH_WK, ENABLE_SWIPE_FOR_CPIN, ENABLE_SWIPE_WITH_PIN,
        ENABLE_SWIPE_WITH_PIN_BY_COMMAND, ENABLE_SWIPE_WITH_WK_AND_AMOUNT, ENABLE_SWIPE_WITH_RANDOM_NUMBER,
        PIN_ENTRY, PIN_ENTRY_BY_COMMAND, EXCHANGE_DATA, EXCHANGE_APDU, BATCH_EXCHANGE_APDU,
        SET_KEY, SET_MASTER_KEY, ENCRYPT_EXTERNAL_DATA
    }

    /**
     * The plain-tone commands of older readers, half a second each: KSN in phase, swipe in
     * anti-phase, PIN entry in phase at twice the rate.
     */
    static byte[] buildCommand(CommandType type, HashMap<String, Object> settings) {
        // settings is never read here; every type other than PIN_ENTRY and GET_KSN falls to the
        // anti-phase tone.
        if (type == CommandType.PIN_ENTRY) {
            return ToneModulator.tone(0.5, ToneModulator.CarrierPhase.IN_PHASE, 2);
        }
        return ToneModulator.tone(0.5, type == CommandType.GET_KSN ? ToneModulator.CarrierPhase.IN_PHASE : ToneModulator.CarrierPhase.ANTI_PHASE, 1);
    }

    /**
     * A framed command: [0x80 | type ordinal][length][timeout s][commandSetID, numOfKeys,
     * keyLength, keyIndex when set][data bytes from hex], modulated by ToneModulator with the
     * link's waveform. "needStopTone" puts a tenth of a second of stop tone before it. null when
     * "data" is not hex.
     */
    static byte[] buildAltCommand(CommandType type, HashMap<String, Object> settings) {
        ByteArrayOutputStream params = new ByteArrayOutputStream();
        Object timeout = settings.get("timeout");
        // Only a Double timeout is written, capped at 255 and truncated, so 300.0 becomes 255 and
        // 30.7 becomes 30; a timeout of any other type adds no byte.
        if (timeout instanceof Double) {
            params.write((int) Math.min(255, (Double) timeout));
        }
        // Keys are written in this fixed order, each as the low byte of its integer value, and
        // absent keys are skipped, so later bytes move forward when one is missing.
        for (String key : new String[] { "commandSetID", "numOfKeys", "keyLength", "keyIndex" }) {
            Object value = settings.get(key);
            if (value != null) {
                params.write(Integer.parseInt(value.toString()));
            }
        }
        Object data = settings.get("data");
        if (data instanceof String) {
            byte[] bytes = SettingsEncoder.hexToBytes((String) data);
            if (bytes == null) {
                return null;
            }
            params.write(bytes, 0, bytes.length);
        }
        byte[] body = params.toByteArray();
        byte[] payload = new byte[body.length + 2];
        payload[0] = (byte) (0x80 | type.ordinal());
        payload[1] = (byte) body.length;
        System.arraycopy(body, 0, payload, 2, body.length);

        SettingsEncoder link = (SettingsEncoder) settings.get("audioLinkLayerSettings");
        // The sine waveform is used only for FREQ_4K_SINE_WAVE; missing link settings or any other
        // frequency give a square wave.
        ToneModulator.Waveform waveform = link != null && link.frequency == SettingsEncoder.Frequency.FREQ_4K_SINE_WAVE
                ? ToneModulator.Waveform.SINE : ToneModulator.Waveform.SQUARE;
        byte[] packet = ToneModulator.encode(payload, 1, 1, waveform);
        if (!Boolean.TRUE.equals(settings.get("needStopTone"))) {
            return packet;
        }
        byte[] stop = ToneModulator.tone(0.1, ToneModulator.CarrierPhase.ANTI_PHASE, 1);
        byte[] out = new byte[stop.length + packet.length];
        System.arraycopy(stop, 0, out, 0, stop.length);
        System.arraycopy(packet, 0, out, stop.length, packet.length);
        return out;
    }

    private CommandBuilder() {
    }
}
