package com.yuntongxun.ecsdk;

/**
 * Stand-in for the IM SDK's message (outside code, not served); only the members this app calls.
 */
public class ECMessage {
}
