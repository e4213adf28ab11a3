/*
 * Decodes replies in two steps. unwrapFrame checks length and checksum and strips the length and
 * checksum bytes. The is* tests, byte readers and parse/extract methods then read the result,
 * whose byte 0 is always the type. Card fields are gathered in one map: extractFields fills it,
 * isComplete judges it and pruneInvalidFields cleans it.
 */
package com.dalravik.tone;

import java.util.HashMap;

/**
 * Reads the reader's replies. unwrapFrame turns a received [type][length][payload][checksum]
 * into [type][payload]; a one-byte result is an error code. Card frames use a type from
 * FORMAT_ID_34 to FORMAT_ID_55 and carry [flags][PAN length][PAN][name length][name][expiry
 * YYMM][encrypted tracks].
 */
final class ResponseParser {

    /**
     * All codes are below 0x80, so they match the signed frame[0] bytes they are compared with.
     */
    enum FrameType {
        ACK(0x06), GET_KSN(0x10), DEVICE_INFO(0x11), BATTERY_VOLTAGE(0x12), ABORT(0x18),
        GET_PIN(0x20), COMMAND_GET_EPB(0x21), EXCHANGE_DATA(0x22), EXCHANGE_APDU(0x23),
        ENCRYPTED_DATA(0x24), FORMAT_ID_34(0x34), FORMAT_ID_55(0x55);

        final byte code;

        FrameType(int code) {
            this.code = (byte) code;
        }

        /** Seconds the reader needs after a command of this ordinal before it answers. */
        static double computeDelay(int cmdOrdinal) {
            return cmdOrdinal == CommandBuilder.CommandType.GET_DEVICE_INFO.ordinal() ? 0.5 : 0.2;
        }
    }

    /** null when the checksum fails, empty when the frame is cut short. */
    static byte[] unwrapFrame(byte[] frame) {
        // The length byte counts payload only, so [0x06][0x00][0x06] is a whole 3-byte frame that
        // unwraps to [0x06]. Checking the length first means a cut frame is never reported as a
        // checksum error.
        if (frame.length < 3 || frame.length != (frame[1] & 0xFF) + 3) {
            return new byte[0];
        }
        if (Checksum.computeChecksum(frame, frame.length - 1) != frame[frame.length - 1]) {
            return null;
        }
        byte[] out = new byte[frame.length - 2];
        out[0] = frame[0];
        System.arraycopy(frame, 2, out, 1, out.length - 1);
        return out;
    }

    /**
     * Follows unwrapFrame's results: null is a checksum failure, empty is a communication error,
     * otherwise byte 0 is read as error code 1 to 4 and anything else is unknown.
     */
    static CSwiperController.DecodeResult toDecodeError(byte[] frame) {
        if (frame == null) {
            return CSwiperController.DecodeResult.DECODE_CRC_ERROR;
        }
        if (frame.length == 0) {
            return CSwiperController.DecodeResult.DECODE_COMM_ERROR;
        }
        switch (frame[0]) {
            case 1: return CSwiperController.DecodeResult.DECODE_SWIPE_FAIL;
            case 2: return CSwiperController.DecodeResult.DECODE_TRACK1_ERROR;
            case 3: return CSwiperController.DecodeResult.DECODE_TRACK2_ERROR;
            case 4: return CSwiperController.DecodeResult.DECODE_TRACK3_ERROR;
            default: return CSwiperController.DecodeResult.DECODE_UNKNOWN_ERROR;
        }
    }

    static boolean isAbortFrame(byte[] f) { return f[0] == FrameType.ABORT.code; }
    static boolean isAckCommand(byte[] f) { return f[0] == FrameType.ACK.code; }
    static boolean isGetKsnCommand(byte[] f) { return f[0] == FrameType.GET_KSN.code; }
    static boolean isGetPinCommand(byte[] f) { return f[0] == FrameType.GET_PIN.code; }
    static boolean isGetEpbCommand(byte[] f) { return f[0] == FrameType.COMMAND_GET_EPB.code; }
    static boolean isExchangeDataCommand(byte[] f) { return f[0] == FrameType.EXCHANGE_DATA.code; }
    static boolean isExchangeApduCommand(byte[] f) { return f[0] == FrameType.EXCHANGE_APDU.code; }

    /** Unsigned byte, 0 when absent. */
    static int readSecondByte(byte[] f) { return f.length > 1 ? f[1] & 0xFF : 0; }
    /**
     * Masking with 0xFF makes 0xFE read as 254 instead of -2.
     */
    static int readThirdByte(byte[] f) { return f.length > 2 ? f[2] & 0xFF : 0; }
    /** Unsigned byte, -1 when absent. */
    static int readSecondByteValue(byte[] f) { return f.length > 1 ? f[1] & 0xFF : -1; }
    static int readThirdByteValue(byte[] f) { return f.length > 2 ? f[2] & 0xFF : -1; }

    /** The 10-byte key serial number as hex. */
    static String extractKsn(byte[] f) {
        return f.length < 11 ? null : SettingsEncoder.bytesToHexRange(f, 1, 10);
    }

    static HashMap<String, String> parseDeviceInfo(byte[] f) {
        // Everything after the type byte is taken as ASCII text; a reply with no text gives null.
        String version = SettingsEncoder.bytesToAsciiString(f, 1, f.length - 1);
        if (version.length() == 0) {
            return null;
        }
        HashMap<String, String> info = new HashMap<String, String>();
        info.put("firmwareVersion", version);
        return info;
    }

    /** Millivolts in two bytes, returned in volts; -1 when missing. */
    static double parseBatteryVoltage(byte[] f) {
        // Big-endian: bytes 0x0E 0x10 are 3600 mV, returned as 3.6.
        return f.length < 3 ? -1 : (((f[1] & 0xFF) << 8) | (f[2] & 0xFF)) / 1000.0;
    }

    static HashMap<String, String> parseEncryptedData(byte[] f) {
        if (f.length < 2) {
            return null;
        }
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("encData", SettingsEncoder.bytesToHexRange(f, 1, f.length - 1));
        return data;
    }

    /** The 8-byte encrypted PIN block. */
    static void extractEpbFields(byte[] f, HashMap<String, String> fields) {
        // Reads bytes 1 through 8 whatever follows them; hasEncryptedPinBlock later tells whether
        // a non-empty block was stored.
        fields.put("epb", SettingsEncoder.bytesToHexRange(f, 1, 8));
    }

    static boolean hasEncryptedPinBlock(HashMap<String, String> fields) {
        String epb = fields.get("epb");
        return epb != null && epb.length() > 0;
    }

    /** "cmdSetID" (Integer) and "data" (hex String). */
    static HashMap<String, Object> parseDataSet(byte[] f) {
        if (f.length < 2) {
            return null;
        }
        HashMap<String, Object> set = new HashMap<String, Object>();
        // Byte 1 unsigned, then the bytes from index 2 as hex, or an empty string for a two-byte
        // frame.
        set.put("cmdSetID", f[1] & 0xFF);
        set.put("data", f.length > 2 ? SettingsEncoder.bytesToHexRange(f, 2, f.length - 2) : "");
        return set;
    }

    /** Splits the data set's hex into tag (1 byte), length (1 byte), value; keys and values in hex. */
    static HashMap<String, String> parseTlvData(HashMap<String, Object> set) {
        // Non-hex or empty data gives null.
        byte[] b = SettingsEncoder.hexToBytes((String) set.get("data"));
        if (b == null || b.length == 0) {
            return null;
        }
        HashMap<String, String> tlv = new HashMap<String, String>();
        for (int i = 0; i < b.length; ) {
            // The two header bytes and the declared value must all fit, or the whole map is
            // dropped. E.g. bytes 01 02 AA BB 05 00 give tag 01 with the hex of AA BB and tag 05
            // with an empty value; a repeated tag keeps its last value.
            if (i + 2 > b.length || i + 2 + (b[i + 1] & 0xFF) > b.length) {
                return null;
            }
            int len = b[i + 1] & 0xFF;
            tlv.put(SettingsEncoder.bytesToHexRange(b, i, 1), len == 0 ? "" : SettingsEncoder.bytesToHexRange(b, i + 2, len));
            i += 2 + len;
        }
        return tlv;
    }

    /** Response data and status word as hex; null without a status word. */
    static String extractApduPayload(byte[] f) {
        // Needs the type byte plus a two-byte status word, which stays at the end of the returned
        // hex.
        return f.length < 3 ? null : SettingsEncoder.bytesToHexRange(f, 1, f.length - 1);
    }

    /** Always sets maskedPAN, cardholderName and expiryDate; "" where the frame is short. */
    static void extractFields(byte[] f, HashMap<String, String> fields) {
        fields.put("formatID", SettingsEncoder.bytesToHexRange(f, 0, 1));
        // With PAN length 4 and name length 3, the PAN is bytes 3 to 6, the name length byte 7,
        // the name 8 to 10, the expiry 11 to 14 and the tracks from 15 on; a missing PAN length
        // reads as 0.
        int panLen = readThirdByte(f);
        int i = 3 + panLen;
        int nameLen = f.length > i ? f[i] & 0xFF : 0;
        fields.put("maskedPAN", SettingsEncoder.bytesToAsciiString(f, 3, panLen));
        fields.put("cardholderName", SettingsEncoder.bytesToAsciiString(f, i + 1, nameLen));
        i += 1 + nameLen;
        fields.put("expiryDate", SettingsEncoder.bytesToAsciiString(f, i, 4));
        // max(0, ...) keeps the track length from going negative on short frames.
        fields.put("encTracks", SettingsEncoder.bytesToHexRange(f, i + 4, Math.max(0, f.length - i - 4)));
    }

    static boolean isComplete(byte[] f, HashMap<String, String> fields) {
        String pan = fields.get("maskedPAN");
        String expiry = fields.get("expiryDate");
        // The expiry must be exactly four characters, and the PAN must not be empty.
        return pan != null && pan.length() > 0 && expiry != null && expiry.length() == 4;
    }

    /** Format 34 carries track 2 only. */
    static boolean isPartialTrackFormat(byte[] f) {
        return f[0] == FrameType.FORMAT_ID_34.code;
    }

    /** Bit 0 of the flags: the card asks for a PIN. */
    static boolean isSecondaryFlagSet(byte[] f) {
        return f.length > 1 && (f[1] & 0x01) != 0;
    }

    /** Drops fields that could not be read (null values). */
    static void pruneInvalidFields(HashMap<String, String> fields) {
        // Removing through the values view deletes whole entries whose value is null.
        fields.values().removeAll(java.util.Collections.singleton((String) null));
    }

    private ResponseParser() {
    }
}
