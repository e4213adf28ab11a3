/*
 * Declares an empty final class that has no members or behavior.
 */
package com.dalravik.tone;

final class DeviceStub
	{
	}
