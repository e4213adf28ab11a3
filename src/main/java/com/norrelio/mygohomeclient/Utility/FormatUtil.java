package com.norrelio.mygohomeclient.Utility;

import android.content.Context;
import android.text.TextUtils;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.model.CurrencyListModel;

import java.util.List;

public final class FormatUtil {

    /**
     * period must not be null, because a switch on a null String throws NullPointerException.
     * Unknown periods are returned unchanged.
     */
    public static String getPeriodLabel(Context context, String period) {
        switch (period) {
            case "1d":
                return context.getString(R.string.a_day);
            case "1m":
                return context.getString(R.string.per_month);
            default:
                return period;
        }

    }


    /**
     * A null code gives "". A code with no matching entry is returned unchanged.
     */
    public static String getCurrencySymbol(Context context, String currencyType) {
        if (currencyType == null) {
            return "";
        }

        List<CurrencyListModel> currencyList = ResourceLoader.loadCurrencies(context).getData();

        for (int i = 0; i < currencyList.size(); i++) {
            if (currencyType.equals(currencyList.get(i).getCode())) {
                currencyType = currencyList.get(i).getSymbol();
            }
        }

        return currencyType;

    }


    /**
     * Returns "" unless parsing succeeds, phoneUtil.b accepts the number, and its type is MOBILE
     * or FIXED_LINE_OR_MOBILE. Spaces are stripped from the result.
     */
    public static String formatPhoneCompact(String phone, String countryCode) {


        com.google.a.a.g phoneUtil = com.google.a.a.g.a();
        com.google.a.a.i.a_2 phoneNumObj = null;
        try {
            phoneNumObj = phoneUtil.a(phone, countryCode);
        } catch (com.google.a.a.f e) {


            new StringBuilder("*** NumberParseException was thrown: ").append(e.toString());
        }
        // Only the a_2 format constant differs between this method and the two below.
        if (phoneNumObj != null && phoneUtil.b(phoneNumObj) &&
                (phoneUtil.a(phoneNumObj).toString().equals(com.google.a.a.g.b_2.MOBILE.toString()) ||
                        phoneUtil.a(phoneNumObj).toString().equals(com.google.a.a.g.b_2.FIXED_LINE_OR_MOBILE.toString()))) {
            return phoneUtil.a(phoneNumObj, com.google.a.a.g.a_2.c).replace(" ", "");
        }
        return "";
    }

    /**
     * Empty phone or country code, a parse failure, or a number that fails the checks returns the
     * input unchanged rather than "".
     */
    public static String formatPhoneInternational(String phone, String countryCode) {
        if (TextUtils.isEmpty(phone)) {
            return phone;
        }

        if (TextUtils.isEmpty(countryCode)) {
            return phone;
        }

        com.google.a.a.g phoneUtil = com.google.a.a.g.a();
        com.google.a.a.i.a_2 phoneNumObj = null;
        try {
            phoneNumObj = phoneUtil.a(phone, countryCode);
        } catch (Exception e) {
            new StringBuilder("*** NumberParseException was thrown: ").append(e.toString());
        }
        if (phoneNumObj != null && phoneUtil.b(phoneNumObj) &&
                (phoneUtil.a(phoneNumObj).toString().equals(com.google.a.a.g.b_2.MOBILE.toString()) ||
                        phoneUtil.a(phoneNumObj).toString().equals(com.google.a.a.g.b_2.FIXED_LINE_OR_MOBILE.toString()))) {
            return phoneUtil.a(phoneNumObj, com.google.a.a.g.a_2.b);
        }
        return phone;
    }

    /**
     * Same checks and fallbacks as formatPhoneInternational, with the a_2.a format constant.
     */
    public static String formatPhoneE164(String phone, String countryCode) {
        if (TextUtils.isEmpty(phone)) {
            return phone;
        }

        if (TextUtils.isEmpty(countryCode)) {
            return phone;
        }

        com.google.a.a.g phoneUtil = com.google.a.a.g.a();
        com.google.a.a.i.a_2 phoneNumObj = null;
        try {
            phoneNumObj = phoneUtil.a(phone, countryCode);
        } catch (Exception e) {
            new StringBuilder("*** NumberParseException was thrown: ").append(e.toString());
        }
        if (phoneNumObj != null && phoneUtil.b(phoneNumObj) &&
                (phoneUtil.a(phoneNumObj).toString().equals(com.google.a.a.g.b_2.MOBILE.toString()) ||
                        phoneUtil.a(phoneNumObj).toString().equals(com.google.a.a.g.b_2.FIXED_LINE_OR_MOBILE.toString()))) {
            return phoneUtil.a(phoneNumObj, com.google.a.a.g.a_2.a);
        }
        return phone;
    }


}
