/*
 * Turns codes into display text: period codes into string resources, currency codes into symbols
 * from ResourceLoader.loadCurrencies, and phone numbers into national, international or E.164 form
 * with libphonenumber. The three phone methods share one check: the number must parse for the
 * given region, be valid, and have type MOBILE or FIXED_LINE_OR_MOBILE. They differ in output
 * format and in what they return when the check fails.
 */
package com.norrelio.mygohomeclient.Utility;

import android.content.Context;
import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.model.CurrencyListModel;

import java.util.List;

public final class FormatUtil {

    public static String getPeriodLabel(Context context, String period) {
        // A switch on a null String throws NullPointerException, so period must not be null;
        // unknown codes come back unchanged, e.g. "3d" stays "3d".
        switch (period) {
            case "1d":
                return context.getString(R.string.a_day);
            case "1m":
                return context.getString(R.string.per_month);
            default:
                return period;
        }

    }


    public static String getCurrencySymbol(Context context, String currencyType) {
        if (currencyType == null) {
            return "";
        }

        // The list is fetched again on every call; a code that matches no entry is returned
        // unchanged.
        List<CurrencyListModel> currencyList = ResourceLoader.loadCurrencies(context).getData();

        for (int i = 0; i < currencyList.size(); i++) {
            if (currencyType.equals(currencyList.get(i).getCode())) {
                currencyType = currencyList.get(i).getSymbol();
            }
        }

        return currencyType;

    }


    /**
     * Returns "" unless parsing succeeds, isValidNumber accepts the number, and its type is MOBILE
     * or FIXED_LINE_OR_MOBILE. Spaces are stripped from the result.
     */
    public static String formatPhoneCompact(String phone, String countryCode) {


        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        Phonenumber.PhoneNumber phoneNumObj = null;
        try {
            // Unlike the two methods below, phone and countryCode are not checked for empty first;
            // an empty or unparsable phone throws NumberParseException, leaves phoneNumObj null
            // and yields "". countryCode is libphonenumber's default region, used when phone has
            // no leading +.
            phoneNumObj = phoneUtil.parse(phone, countryCode);
        } catch (NumberParseException e) {


            new StringBuilder("*** NumberParseException was thrown: ").append(e.toString());
        }
        // Only the format constant differs between this method and the two below.
        if (phoneNumObj != null && phoneUtil.isValidNumber(phoneNumObj) &&
                (phoneUtil.getNumberType(phoneNumObj).toString().equals(PhoneNumberUtil.PhoneNumberType.MOBILE.toString()) ||
                        phoneUtil.getNumberType(phoneNumObj).toString().equals(PhoneNumberUtil.PhoneNumberType.FIXED_LINE_OR_MOBILE.toString()))) {
            // Only spaces are removed; any other separators the NATIONAL format uses stay in
            // place.
            return phoneUtil.format(phoneNumObj, PhoneNumberUtil.PhoneNumberFormat.NATIONAL).replace(" ", "");
        }
        return "";
    }

    public static String formatPhoneInternational(String phone, String countryCode) {
        // Null or empty input is returned as is, so callers may get null back.
        if (TextUtils.isEmpty(phone)) {
            return phone;
        }

        if (TextUtils.isEmpty(countryCode)) {
            return phone;
        }

        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        Phonenumber.PhoneNumber phoneNumObj = null;
        try {
            // Any Exception is caught, not only NumberParseException, so every parse failure falls
            // through to returning phone unchanged.
            phoneNumObj = phoneUtil.parse(phone, countryCode);
        } catch (Exception e) {
            new StringBuilder("*** NumberParseException was thrown: ").append(e.toString());
        }
        if (phoneNumObj != null && phoneUtil.isValidNumber(phoneNumObj) &&
                (phoneUtil.getNumberType(phoneNumObj).toString().equals(PhoneNumberUtil.PhoneNumberType.MOBILE.toString()) ||
                        phoneUtil.getNumberType(phoneNumObj).toString().equals(PhoneNumberUtil.PhoneNumberType.FIXED_LINE_OR_MOBILE.toString()))) {
            return phoneUtil.format(phoneNumObj, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
        }
        // On any failed check the original input comes back, not "" as in formatPhoneCompact.
        return phone;
    }

    /**
     * Same checks and fallbacks as formatPhoneInternational, with the E164 format constant.
     */
    public static String formatPhoneE164(String phone, String countryCode) {
        if (TextUtils.isEmpty(phone)) {
            return phone;
        }

        if (TextUtils.isEmpty(countryCode)) {
            return phone;
        }

        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        Phonenumber.PhoneNumber phoneNumObj = null;
        try {
            phoneNumObj = phoneUtil.parse(phone, countryCode);
        } catch (Exception e) {
            new StringBuilder("*** NumberParseException was thrown: ").append(e.toString());
        }
        if (phoneNumObj != null && phoneUtil.isValidNumber(phoneNumObj) &&
                (phoneUtil.getNumberType(phoneNumObj).toString().equals(PhoneNumberUtil.PhoneNumberType.MOBILE.toString()) ||
                        phoneUtil.getNumberType(phoneNumObj).toString().equals(PhoneNumberUtil.PhoneNumberType.FIXED_LINE_OR_MOBILE.toString()))) {
            // E164 output is '+', the country code and the national number, with no spaces.
            return phoneUtil.format(phoneNumObj, PhoneNumberUtil.PhoneNumberFormat.E164);
        }
        return phone;
    }


}
