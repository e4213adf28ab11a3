/*
 * Turns fractions of the screen width into pixel sizes for the payment pages.
 */
package com.priberio.other;

/**
 * Sizes for the payment pages, taken from the usable screen width (height is not needed).
 */
public class Picture_operations {
	private final int width;
	private final float fontScale;

	public Picture_operations(int width, int height, float fontScale) {
		this.width = width;
		this.fontScale = fontScale;
	}

	/** part of the width in pixels, e.g. 0.05 for a margin */
	public int w(double part) {
		return (int) (width * part);
	}

	/** text size in pixels for a part of the width, undoing the user's font scale */
	public float text(double part) {
		// Worked example: width 1080, part 0.05 and fontScale 1.3 give 54 / 1.3, about 41.5
		// pixels.
		return (float) (width * part / fontScale);
	}
}
