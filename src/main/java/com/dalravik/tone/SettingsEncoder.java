/*
 * Builds an audio configuration for the current device and packs it into an encrypted, checksummed
 * Base64 string. The constructor fills every field from DeviceQuirks. encodeSettings writes eight
 * random digits, build information and those fields as comma-separated text. It then encrypts the
 * text with DESede in CBC mode under the bytes from deriveKey, appends a Checksum byte and
 * Base64-encodes the result. The static helpers convert between hex text, bytes and ASCII and
 * encrypt or decrypt raw blocks; many return an empty result for null or empty input instead of
 * throwing.
 */
package com.dalravik.tone;

import android.os.Build;
import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class SettingsEncoder {
    /**
     * Filled from DeviceQuirks.getVendorOffset and written into the encoded settings with its sign
     * flipped.
     */
    int timeout;


    /**
     * Only the ordinals of these enums are encoded, so reordering or inserting constants changes
     * the encoded values.
     */
    enum Frequency {
        FREQ_4K_SINE_WAVE, FREQ_4K_SQUARE_WAVE
    }

    enum Multiplier {
        MULTIPLIER_1X, MULTIPLIER_2X, MULTIPLIER_3X
    }

    enum PowerMode {
        NORMAL, REDUCED
    }

    enum SampleRate {
        FREQ_2K
    }

    int gain;
    int retries;
    PowerMode powerMode;
    Frequency frequency;
    Multiplier multiplier;
    SampleRate sampleRate;
    boolean enableFlag;

    int threshold;
    ToneAnalyzer.NoiseLevel noiseLevel;

    final String encodeSettings() {
        // Each of the eight leading fields is a digit from 0 to 5 drawn from a fresh Random, so
        // identical settings encode to different ciphertexts.
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < 8; ++i) {
            sb.append(new Random().nextInt(6));
            sb.append(",");
        }
        // append returns the same builder, so sb and sb2 always name one StringBuilder and the
        // fields land in the order written here. Every field ends with a comma except the final
        // enable flag.
        StringBuilder sb2 = sb.append(Build.MANUFACTURER + ",");
        sb = sb2.append(Build.MODEL + ",");
        sb = sb.append(Build.VERSION.RELEASE + ",");
        // The sign is flipped: an offset of 3 is written as "-3,".
        sb2 = sb.append(-this.timeout + ",");
        sb = sb2.append(this.frequency.ordinal() + ",");
        sb = sb.append(this.multiplier.ordinal() + ",");
        sb = sb.append(this.retries + ",");
        sb = sb.append(this.gain + ",");
        sb = sb.append(this.powerMode.ordinal() + ",");
        sb = sb.append(this.sampleRate.ordinal() + ",");

        sb = sb.append(this.threshold + ",");

        sb = sb.append(this.noiseLevel.ordinal() + ",");
        sb = sb.append(this.enableFlag ? 1 : 0);
        // deriveKey goes in as encryptDesEde's first argument, which that method uses as key
        // material. The settings text goes in as the second, the block it encrypts after
        // zero-padding to a multiple of 8 bytes. If encryption fails, the array is empty and the
        // packet is only the checksum byte.
        byte[] encrypted = encryptDesEde(deriveKey(), sb.toString().getBytes());



        // encrypted payload followed by a one-byte checksum
        byte[] packet = new byte[encrypted.length + 1];
        System.arraycopy(encrypted, 0, packet, 0, encrypted.length);
        packet[packet.length - 1] = Checksum.computeChecksum(encrypted, encrypted.length);
        // Base64.DEFAULT inserts line breaks, so the returned text contains newlines.
        return new String(Base64.encode(packet, Base64.DEFAULT));
    }

    /**
     * MULTIPLIER_2X gives 1.5, MULTIPLIER_3X gives 2.5, and MULTIPLIER_1X or null gives 1.0.
     */
    final double getGainFactor() {
        double gainFactor;
        if (this.multiplier == Multiplier.MULTIPLIER_2X) {
            gainFactor = 1.5D;
        } else {
            gainFactor = this.multiplier == Multiplier.MULTIPLIER_3X ? 2.5D : 1.0D;
        }
        return gainFactor;
    }

    /**
     * Spaces are removed first. A null input or an odd remaining length gives an empty array,
     * while any non-hex character gives null, so callers must handle both. For example, "1A ff"
     * becomes "1Aff" and yields {0x1A, (byte) 0xFF}.
     */
    static byte[] hexToBytes(String string) {
        byte[] result;
        if (string == null) {
            result = new byte[]{};
        } else {
            string = string.replaceAll(" ", "");
            if (string.length() % 2 != 0) {
                result = new byte[]{};
            } else {
                byte[] bytes = new byte[string.length() / 2];

                for(int i = 0; i < string.length() / 2; ++i) {
                    // The character at the even index supplies the high nibble: for "1A", ls is 1
                    // and ms is 10, giving (1 << 4) + 10 = 26.
                    byte ls = hexCharToNibble(string.charAt(i * 2));
                    byte ms = hexCharToNibble(string.charAt(i * 2 + 1));
                    if (ls < 0 || ms < 0) {
                        return null;
                    }

                    byte b = (byte)((ls << 4) + ms);
                    bytes[i] = b;
                }

                result = bytes;
            }
        }

        return result;
    }

    /**
     * The first argument supplies the cipher key material and the second is the plaintext. Both
     * must be non-empty, or an empty array comes back.
     */
    static byte[] encryptDesEde(byte[] data, byte[] key) {
        byte[] bytes;
        if (data != null && data.length != 0) {
            if (key != null && key.length != 0) {
                byte[] encrypyed;
                // The plaintext is zero-padded because NoPadding needs whole 8-byte blocks. A
                // 21-byte input gets p = ceil(21 / 8) * 8 - 21 = 3 zero bytes.
                if (key.length % 8 != 0) {
                    int p = (int)Math.ceil((double)key.length / 8.0D) * 8 - key.length;
                    encrypyed = new byte[key.length + p];
                    System.arraycopy(key, 0, encrypyed, 0, key.length);
                    key = encrypyed;
                }

                try {
                    // Builds a 24-byte Triple DES key from bytes 0-15 of data followed by bytes
                    // 0-7 again. If data has fewer than 16 bytes, System.arraycopy throws an
                    // exception that this catch does not cover.
                    encrypyed = new byte[24];
                    System.arraycopy(data, 0, encrypyed, 0, 16);
                    System.arraycopy(data, 0, encrypyed, 16, 8);
                    IvParameterSpec iv = new IvParameterSpec(new byte[8]);
                    SecretKeySpec keySpec = new SecretKeySpec(encrypyed, "DESede");
                    Cipher cipher = Cipher.getInstance("DESede/CBC/NoPadding");
                    // Mode 1 is Cipher.ENCRYPT_MODE. The IV is eight zero bytes, so equal
                    // plaintexts under the same key give equal ciphertexts.
                    cipher.init(1, keySpec, iv);
                    bytes = cipher.doFinal(key);
                } catch (InvalidAlgorithmParameterException | IllegalBlockSizeException | NoSuchAlgorithmException | BadPaddingException | NoSuchPaddingException | InvalidKeyException e) {
                    // Any cryptographic failure is reported as an empty array instead of an
                    // exception.
                    bytes = new byte[0];
                }
            } else {
                bytes = new byte[0];
            }
        } else {
            bytes = new byte[0];
        }

        return bytes;
    }

    /**
     * Treats each two-digit hex pair as one char code, so "41 42" becomes "AB". A null input or an
     * odd length after removing spaces gives "". A non-hex pair lets Integer.parseInt throw
     * NumberFormatException.
     */
    static String hexToString(String hex) {
        int i;
        if (hex == null) {
            hex = "";
        } else {
            hex = hex.replaceAll(" ", "");
            if (hex.length() % 2 != 0) {
                hex = "";
            } else {
                StringBuilder intval = new StringBuilder();

                for(i = 0; i < hex.length(); i += 2) {
                    String strTemp2 = hex.substring(i, i + 2);
                    int byteval = Integer.parseInt(strTemp2, 16);
                    intval.append((char)byteval);
                }

                hex = intval.toString();
            }
        }

        return hex;
    }

    /**
     * Mirrors encryptDesEde with mode 2, Cipher.DECRYPT_MODE. xor supplies the 16 bytes of key
     * material and enc the ciphertext; an empty xor or an empty enc gives an empty array.
     */
    static byte[] decryptDesEde(byte[] xor, byte[] enc) {
        byte[] bytes;

        if (xor != null && xor.length != 0) {
            if (enc.length == 0) {
                bytes = new byte[0];
            } else {


                try {
                    // Ciphertext that is not a multiple of 8 bytes is zero-padded to the next
                    // block so NoPadding accepts it. The result is then as long as the padded
                    // input.
                    if (enc.length % 8 != 0) {
                        int p = (int)Math.ceil((double)enc.length / 8.0D) * 8 - enc.length;
                        byte[] decrypyed = new byte[enc.length + p];
                        System.arraycopy(enc, 0, decrypyed, 0, enc.length);
                        enc = decrypyed;
                    }

                    byte[] decrypyed = new byte[24];
                    System.arraycopy(xor, 0, decrypyed, 0, 16);
                    System.arraycopy(xor, 0, decrypyed, 16, 8);
                    IvParameterSpec iv = new IvParameterSpec(new byte[8]);
                    SecretKeySpec keySpec = new SecretKeySpec(decrypyed, "DESede");
                    Cipher cipher = Cipher.getInstance("DESede/CBC/NoPadding");
                    cipher.init(2, keySpec, iv);
                    bytes = cipher.doFinal(enc);
                } catch (InvalidAlgorithmParameterException | IllegalBlockSizeException | NoSuchAlgorithmException | BadPaddingException | NoSuchPaddingException | InvalidKeyException e) {
                    bytes = new byte[0];
                }
            }
        } else {
            bytes = new byte[0];
        }

        return bytes;
    }

    /**
     * Each byte is offset by 256 before base-16 formatting, so dropping the leading digit leaves
     * exactly two lowercase digits. For example, 0x0A gives 266, "10a", then "0a", and -1 gives
     * 511, "1ff", then "ff".
     */
    static String bytesToHex(byte[] bytes) {
        if (bytes != null && bytes.length != 0) {
            StringBuilder sb = new StringBuilder(bytes.length);

            for (byte b : bytes) {
                sb.append(Integer.toString((b & 255) + 256, 16).substring(1));
            }

            return sb.toString();
        } else {
            return "";
        }
    }

    /**
     * Copies len bytes starting at from and hex-encodes them. A range that runs past the end
     * returns "", as does null or empty input. For example, from 1 and len 2 over {0x01, 0x02,
     * 0x03} gives "0203".
     */
    static String bytesToHexRange(byte[] bytes, int from, int len) {
        if (bytes != null && bytes.length != 0) {
            if (from + len > bytes.length) {
                return "";
            } else {
                byte[] sb = new byte[len];

                for(int i = from; i < from + len; ++i) {
                    sb[i - from] = bytes[i];
                }

                return bytesToHex(sb);
            }
        } else {
            return "";
        }
    }

    /**
     * Only bytes greater than zero are kept, so zero bytes and values 0x80-0xFF (negative as Java
     * bytes) are skipped: {0x41, 0x00, 0x42} gives "AB". Range and empty-input handling match
     * bytesToHexRange.
     */
    static String bytesToAsciiString(byte[] bytes, int from, int len) {
        if (bytes != null && bytes.length != 0) {
            if (from + len > bytes.length) {
                return "";
            } else {
                String sb = new String();

                for(int i = from; i < from + len; ++i) {
                    if (bytes[i] > 0) {
                        sb = sb + (char)bytes[i];
                    }
                }

                return sb;
            }
        } else {
            return "";
        }
    }

    /**
     * Supplies the key material that encodeSettings passes to encryptDesEde. It must stay at least
     * 16 bytes long, because that method copies 16 bytes from it.
     */
    private static byte[] deriveKey() {
        // Placeholder for the 16-byte DESede key material.
        return new byte[16];
    }

    /**
     * Maps '0'-'9' to 0-9 and 'a'-'f' or 'A'-'F' to 10-15. Anything else returns -1, which makes
     * hexToBytes return null.
     */
    private static byte hexCharToNibble(char c) {
        byte b;
        if (c >= '0' && c <= '9') {
            b = (byte)(c - 48);
        } else if (c >= 'a' && c <= 'f') {
            b = (byte)(c - 97 + 10);
        } else if (c >= 'A' && c <= 'F') {
            b = (byte)(c - 65 + 10);
        } else {
            b = -1;
        }

        return b;
    }

    /**
     * encodeSettings reads the ordinals of frequency, multiplier, powerMode, sampleRate and
     * noiseLevel, so those values must be non-null before it runs.
     */
    public SettingsEncoder() {
        this.timeout = DeviceQuirks.getVendorOffset();
        this.frequency = Frequency.FREQ_4K_SQUARE_WAVE;
        // isSpecialHtcModel is checked first, so a device matching both flags gets MULTIPLIER_3X.
        // Only isHtcOrSt25i on its own gives MULTIPLIER_2X; otherwise the multiplier is
        // MULTIPLIER_1X.
        this.multiplier = DeviceQuirks.isSpecialHtcModel ? Multiplier.MULTIPLIER_3X : (DeviceQuirks.isHtcOrSt25i ? Multiplier.MULTIPLIER_2X : Multiplier.MULTIPLIER_1X);
        this.enableFlag = DeviceQuirks.isLegacyDevice();
        this.retries = DeviceQuirks.getBaseline();
        this.gain = DeviceQuirks.getWildfireLevel();
        this.powerMode = DeviceQuirks.isKnownDevice() ? PowerMode.REDUCED : PowerMode.NORMAL;
        this.sampleRate = SampleRate.FREQ_2K;
        this.threshold = DeviceQuirks.getThreshold();
        this.noiseLevel = DeviceQuirks.getNoiseLevel();
    }

}
