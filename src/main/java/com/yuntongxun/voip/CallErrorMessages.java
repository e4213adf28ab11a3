/*
 * Maps call-failure reason codes from the VoIP SDK to string resource IDs so the call screens can
 * show a readable reason. A static table is filled once when the class loads, and
 * getErrorMessageRes looks a code up in it, falling back to a generic failure string for any code
 * the table does not hold.
 */
package com.yuntongxun.voip;

import android.util.SparseIntArray;

import com.norrelio.live.customer.R;

/**
 * 錯誤消息
 */
public final class CallErrorMessages {

    /**
     * 差錯列表
     */
    private static final SparseIntArray errorMessages;
    static {

        // Keys are the int reason codes and values are R.string IDs, so the whole table lives in
        // one primitive-keyed map.
        errorMessages = new SparseIntArray();

        errorMessages.put(175603, R.string.ec_voip_calling_refuse);
        errorMessages.put(175404, R.string.ec_voip_calling_notfound);
        errorMessages.put(175408, R.string.ec_voip_calling_timeout);
        errorMessages.put(175409, R.string.ec_voip_calling_no_answer);
        errorMessages.put(175486, R.string.ec_voip_calling_busy);
        errorMessages.put(175488, R.string.ec_voip_call_error);

        errorMessages.put(175700, R.string.ec_voip_call_fail_connection_failed_auth);
        errorMessages.put(175702, R.string.ec_voip_call_fail_not_find_appid);
        errorMessages.put(175704, R.string.ec_voip_call_fail_not_online_only_call);
        errorMessages.put(175705, R.string.ec_voip_call_auth_failed);
        errorMessages.put(175707, R.string.ec_meeting_not_exist);
        errorMessages.put(175708, R.string.ec_meeting_pass_error);
        errorMessages.put(175710, R.string.ec_voip_call_fail_no_pay_account);

    }

    /**
     * 根據差錯Code爾返回差錯描寫
     * @param callCode      差錯code
     * @return              返回聲音掛斷原因描寫
     */
    public static int getErrorMessageRes(int callCode) {
        // indexOfKey is checked first because SparseIntArray.get returns 0 for a missing key,
        // which is no valid string resource; e.g. an unlisted code such as 175000 gets
        // ec_voip_call_fail.
        if(null != errorMessages && errorMessages.indexOfKey(callCode) >= 0) {
            return errorMessages.get(callCode);
        }
        return R.string.ec_voip_call_fail;
    }
}
