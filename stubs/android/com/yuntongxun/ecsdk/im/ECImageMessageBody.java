// Stand-in for the IM SDK's ECImageMessageBody (the SDK and its cloud are not served); only the members this app calls.
package com.yuntongxun.ecsdk.im;

public class ECImageMessageBody extends ECFileMessageBody {
}
