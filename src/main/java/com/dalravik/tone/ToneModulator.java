/*
 * Turns a byte payload into a stereo byte stream of symbol waveforms, and separately produces a
 * plain two-level tone. tone writes two bytes per frame at 44100 frames per second, switching
 * between two fixed byte pairs. encode writes, in order, the preamble zero bytes, a 0x01 marker,
 * the payload, a checksum byte, one zero byte and the tail zero bytes. Each byte goes through
 * encodeByte, each bit through encodeBit, and each chosen symbol through writeSymbol into one
 * preallocated buffer. encodeBit depends on the static state array, which encode resets first, so
 * bits must be fed in order within one encode call.
 */
package com.dalravik.tone;

import java.io.ByteArrayOutputStream;

/**
 * Class for generating audio tones and encoding bytes into audio sample frames.
 */
final class ToneModulator {

	/**
	 * Returned by tone for a non-positive duration and when writing to the stream throws.
	 */
	private static final byte[] EMPTY = new byte[0];

	/**
	 * tone casts these chars to byte, so 255 becomes -1; the in-phase pairs put the same value in
	 * both bytes of a frame, the anti-phase pairs put opposite values.
	 */
	private static final char[] IN_PHASE_ZERO = new char[] { 0, 0 };
	private static final char[] IN_PHASE_ONE = new char[] { 255, 255 };
	private static final char[] ANTI_PHASE_ZERO = new char[] { 0, 255 };
	private static final char[] ANTI_PHASE_ONE = new char[] { 255, 0 };

	/**
	 * Symbol tables of 15 samples, used by writeSymbol only when waveform is neither SINE nor
	 * SQUARE, for example null.
	 */
	private static final byte[] SAMPLES_0 = new byte[] { -128, 75, 32, 6, 0, 17, 52, 101, -102, -53, -18, -1, -7, -33,
			-76 };
	private static final byte[] SAMPLES_1 = new byte[] { -128, -76, -33, -7, -1, -18, -53, -102, 101, 52, 17, 0, 6, 32,
			75 };
	private static final byte[] SAMPLES_2 = new byte[] { -128, 101, 75, 52, 32, 17, 6, 0, 0, 6, 17, 32, 52, 75, 101 };
	private static final byte[] SAMPLES_3 = new byte[] { -128, -102, -76, -53, -33, -18, -7, -1, -1, -7, -18, -33, -53,
			-76, -102 };

	private static final byte[] HIGH_TAIL = new byte[] { 0, 0, 0, 0, 0, 0, 0, -1,
			-1, -1, -1, -1, -1, -1, -1 };
	private static final byte[] HIGH_HEAD = new byte[] { -1, -1, -1, -1, -1, -1, -1, 0, 0, 0, 0,
			0, 0, 0, 0 };
	private static final byte[] SILENCE = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0 };
	private static final byte[] ALL_HIGH = new byte[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1 };

	/**
	 * Symbol tables of 11 samples each; encode sizes its buffer for about 11 samples per bit,
	 * which matches these and the SQUARE tables.
	 */
	private static final byte[] SINE_0 = new byte[] { -128, 58, 11, 1, 31, 91, -92, -32, -2, -12, -59 };
	private static final byte[] SINE_1 = new byte[] { -128, -59, -12, -2, -32, -92, 91, 31, 1, 11, 58 };
	private static final byte[] SINE_2 = new byte[] { -128, 91, 58, 31, 11, 1, 1, 11, 31, 58, 91 };
	private static final byte[] SINE_3 = new byte[] { -128, -92, -59, -32, -12, -2, -2, -12, -32, -59, -92 };

	private static final byte[] SQUARE_1 = new byte[] { 0, 0, 0, 0, 0, -1, -1, -1, -1, -1, -1 };
	private static final byte[] SQUARE_0 = new byte[] { -1, -1, -1, -1, -1, 0, 0, 0, 0, 0, 0 };
	private static final byte[] SQUARE_3 = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	private static final byte[] SQUARE_2 = new byte[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

	private static final byte[] PULSE_A = new byte[] { -128, 0, -128, -1 };
	private static final byte[] PULSE_B = new byte[] { -128, -1, -128, 0 };
	private static final byte[] PULSE_C = new byte[] { -128, 38, 0, 38 };
	private static final byte[] PULSE_D = new byte[] { -128, -38, -1, -38 };
	private static final byte[] GAP_A = new byte[] { 0, 0, -1, -1 };
	private static final byte[] GAP_B = new byte[] { -1, -1, 0, 0 };
	private static final byte[] BLANK = new byte[] { 0, 0, 0, 0 };
	private static final byte[] HIGH_QUAD = new byte[] { -1, -1, -1, -1 };

	/**
	 * state[0] holds the last encoded bit and state[1] the last symbol; it is shared across calls,
	 * and encode zeroes it before encoding.
	 */
	private static byte[] state = new byte[2];

	private static final byte[] TAIL_A = new byte[] { -128, 0, -1 };
	private static final byte[] TAIL_B = new byte[] { -128, -1, 0 };
	private static final byte[] TAIL_C = new byte[] { -128, 0, 0 };
	private static final byte[] TAIL_D = new byte[] { -128, -1, -1 };

	enum CarrierPhase {
		IN_PHASE, ANTI_PHASE
	}

	enum Waveform {
		SINE, SQUARE
	}

	/**
	 * Method for generating a pure tone signal.
	 *
	 * @param duration  Duration of the tone in seconds.
	 * @param phase     Phase to use.
	 * @param frequency Carrier frequency of the tone.
	 *
	 * @return Sample frames of the generated tone.
	 */
	static byte[] tone(double duration, CarrierPhase phase, final int frequency) {
		if (duration <= 0) {
			return EMPTY;
		}
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		char[] byte0 = phase == CarrierPhase.IN_PHASE ? IN_PHASE_ZERO : ANTI_PHASE_ZERO;
		char[] byte1 = phase == CarrierPhase.IN_PHASE ? IN_PHASE_ONE : ANTI_PHASE_ONE;
		try {
			byte[] bytes0 = new byte[2];
			byte[] bytes1 = new byte[2];
			// This counts frames, and each frame writes two bytes: a duration of 0.5 gives 22050
			// frames, so 44100 bytes; any fractional frame is truncated.
			int totalBytes = (int) (duration * 44100.0);
			for (int i = 0; i < 2; i++) {
				bytes0[i] = (byte) byte0[i];
				bytes1[i] = (byte) byte1[i];
			}
			final double freq = 22.05 / frequency;
			for (int i = 0; i < totalBytes; i++) {
				// The parity of step picks the byte pair. For frequency 11, freq is about 2.0045,
				// and i = 0, 1, 2, 3, 4 give steps 0, 0, 1, 1, 2, so the output is two frames of
				// bytes0, two of bytes1, and so on.
				int step = (int) Math.round((double) i / freq);
				if (step % 2 == 0) {
					outputStream.write(bytes0);
				} else {
					outputStream.write(bytes1);
				}
			}
		} catch (Exception e) {
			return EMPTY;
		}
		return outputStream.toByteArray();
	}

	/**
	 * Method for generating audio signals by encoding bytes into sample frames.
	 *
	 * @param bytes       Byte sequence to encode as audio signal.
	 * @param preambleLen Number of 16-byte zero blocks to use for preamble.
	 * @param tailLen     Number of 16-byte zero blocks to use for tail.
	 * @param waveform    Waveform to use.
	 *
	 * @return The generated byte sequence.
	 */
	static byte[] encode(final byte[] bytes, final int preambleLen, final int tailLen, Waveform waveform) {
		// Starting from bit 0 and symbol 0 makes every encode call independent of the previous
		// one.
		state[0] = 0;
		state[1] = 0;
		// Counts bits as 128 per block plus 32 overhead bits and 8 per payload byte, then scales
		// by about 11 samples per bit. For example, one preamble block, one tail block and 2
		// payload bytes give 304 bits, hence 3344 samples and 6688 bytes. Only 296 bits are
		// actually written (6512 bytes with SINE), so 176 bytes are left for the fill loop.
		int maxDuration = (int) (((preambleLen + tailLen) * 128 + 8 + 8 + ((bytes.length + 1) << 3) + 8)
				* 11.000249438762784);
		// Two bytes per sample, since writeSymbol duplicates each sample.
		byte[] frame = new byte[maxDuration << 1];
		int count = 0;
		for (int i = 0; i < preambleLen; i++) {
			for (int j = 0; j < 16; j++) {
				// Preamble
				count = encodeByte(frame, count, (byte) 0, waveform);
			}
		}
		// The 0x01 marker ends the preamble: from the zeroed state its seven zero bits repeat
		// symbol 0, and its final 1 bit produces symbol 2.
		count = encodeByte(frame, count, (byte) 1, waveform);
		// Payload
		for (int i = 0; i < bytes.length; i++) {
			count = encodeByte(frame, count, bytes[i], waveform);
		}
		// The checksum covers the whole payload.
		count = encodeByte(frame, count, Checksum.computeChecksum(bytes, bytes.length), waveform);
		// Runs exactly once, appending a single zero byte after the checksum.
		for (int i = 0; i <= 0; i++) {
			count = encodeByte(frame, count, (byte) 0, waveform);
		}
		for (int i = 0; i < tailLen; i++) {
			for (int j = 0; j < 16; j++) {
				// Tail
				count = encodeByte(frame, count, (byte) 0, waveform);
			}
		}
		// Fill the unused remainder of the buffer with the midpoint value
		for (int i = count; i < frame.length; i++) {
			frame[i] = -128;
		}
		return frame;
	}

	private static int encodeByte(byte[] frame, int offset, byte toEncode, Waveform waveform) {
		// Walk the bits from most to least significant
		char mask = '\u0080';
		for (int i = 0; i < 8; i++) {
			// The byte is sign-extended to int, but masking with a single bit from 0x80 down to
			// 0x01 keeps only that bit, so the test also works for negative bytes; 0x01 yields
			// seven false bits, then one true bit.
			if ((toEncode & mask) > 0) {
				offset = encodeBit(frame, offset, true, waveform);
			} else {
				offset = encodeBit(frame, offset, false, waveform);
			}
			mask >>= 1;
		}
		return offset;
	}

	private static int encodeBit(byte[] frame, int offset, boolean bit, Waveform waveform) {
		// state[0] holds the previously encoded bit, state[1] the last symbol written;
		// together with the current bit they select the next symbol
		if (bit) {
			if (state[0] == 0) {
				if (state[1] == 0) {
					offset = writeSymbol(frame, offset, 2, waveform);
					state[1] = 2;
				} else if (state[1] == 1) {
					offset = writeSymbol(frame, offset, 3, waveform);
					state[1] = 3;
				} else if (state[1] == 2) {
					offset = writeSymbol(frame, offset, 3, waveform);
					state[1] = 3;
				} else {
					offset = writeSymbol(frame, offset, 2, waveform);
					state[1] = 2;
				}
			} else {
				if (state[1] == 0) {
					offset = writeSymbol(frame, offset, 0, waveform);
					state[1] = 0;
				} else if (state[1] == 1) {
					offset = writeSymbol(frame, offset, 1, waveform);
					state[1] = 1;
				} else if (state[1] == 2) {
					offset = writeSymbol(frame, offset, 1, waveform);
					state[1] = 1;
				} else {
					offset = writeSymbol(frame, offset, 0, waveform);
					state[1] = 0;
				}
			}
			state[0] = 1; // Current bit was 1
		} else {
			if (state[0] == 0) {
				if (state[1] == 0) {
					offset = writeSymbol(frame, offset, 0, waveform);
					state[1] = 0;
				} else if (state[1] == 1) {
					offset = writeSymbol(frame, offset, 1, waveform);
					state[1] = 1;
				} else if (state[1] == 2) {
					offset = writeSymbol(frame, offset, 1, waveform);
					state[1] = 1;
				} else {
					offset = writeSymbol(frame, offset, 0, waveform);
					state[1] = 0;
				}
			} else {
				if (state[1] == 0) {
					offset = writeSymbol(frame, offset, 2, waveform);
					state[1] = 2;
				} else if (state[1] == 1) {
					offset = writeSymbol(frame, offset, 3, waveform);
					state[1] = 3;
				} else if (state[1] == 2) {
					offset = writeSymbol(frame, offset, 3, waveform);
					state[1] = 3;
				} else {
					offset = writeSymbol(frame, offset, 2, waveform);
					state[1] = 2;
				}
			}
			state[0] = 0; // Current bit was 0
		}
		return offset;
	}

	/**
	 * Returns the offset just past the written symbol, which is offset plus twice the table
	 * length, such as 22 bytes for SINE.
	 */
	private static int writeSymbol(byte[] frame, int offset, int symbol, Waveform waveform) {
		byte[] sample1 = SAMPLES_0;
		byte[] sample2 = SAMPLES_1;
		byte[] sample3 = SAMPLES_2;
		byte[] sample4 = SAMPLES_3;
		if (waveform == Waveform.SINE) {
			sample1 = ToneModulator.SINE_0;
			sample2 = ToneModulator.SINE_1;
			sample3 = ToneModulator.SINE_2;
			sample4 = ToneModulator.SINE_3;
		}
		if (waveform == Waveform.SQUARE) {
			sample1 = ToneModulator.SQUARE_0;
			sample2 = ToneModulator.SQUARE_1;
			sample3 = ToneModulator.SQUARE_2;
			sample4 = ToneModulator.SQUARE_3;
		}
		int length = sample1.length;
		int end = offset + (sample1.length << 1);
		// Not enough room left: write nothing
		if (end - 1 >= frame.length) {
			// When there is no room, the offset is returned unchanged while encodeBit still
			// updates state, so any later symbols are dropped as well.
			return offset;
		}
		if (symbol == 0) {
			for (int i = 0; i < length; i++) {
				// Each sample fills two consecutive bytes, so both bytes of every frame are
				// identical.
				frame[2 * i + offset] = sample1[i];
				frame[2 * i + 1 + offset] = sample1[i];
			}
			return end;
		}
		if (symbol == 1) {
			for (int i = 0; i < length; i++) {
				frame[2 * i + offset] = sample2[i];
				frame[2 * i + 1 + offset] = sample2[i];
			}
			return end;
		}
		if (symbol == 2) {
			for (int i = 0; i < length; i++) {
				frame[2 * i + offset] = sample3[i];
				frame[2 * i + 1 + offset] = sample3[i];
			}
			return end;
		}
		// Any symbol value other than 0, 1 or 2 falls through to the fourth table.
		for (int i = 0; i < length; i++) {
			frame[2 * i + offset] = sample4[i];
			frame[2 * i + 1 + offset] = sample4[i];
		}
		return end;
	}

}
