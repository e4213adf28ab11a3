// Stand-in for the MIT data receiver (hardware-backed, not in the tree); only the members this app calls.
package com.priberio.rsmit;

/**
 * No receiver is present: receive() returns null at once, which RSMITReceive treats as no data.
 */
public class RSMIT {

	public byte[] receive() {
		return null;
	}

	public void interruptReceive() {
	}
}
