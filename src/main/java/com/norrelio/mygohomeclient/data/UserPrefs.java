/*
 * Reads and writes per-user settings in the private "USER_DATA" SharedPreferences file through
 * static accessors. Every accessor goes through the static prefs field, which only the constructor
 * assigns, so a UserPrefs must be constructed with a Context before any other call, or each call
 * throws NullPointerException. Setters write with apply(), so a new value is visible to getters at
 * once while the disk write finishes in the background. The login token is stored encrypted, with
 * a key derived from the stored LOGIN_TIME value.
 */
package com.norrelio.mygohomeclient.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.norrelio.mygohomeclient.Utility.CryptoUtil;
import com.norrelio.mygohomeclient.Utility.HashUtil;
import com.norrelio.mygohomeclient.Utility.Logger;

public final class UserPrefs {

    public static UserPrefs instance;

    /**
     * Shared by every caller; constructing another UserPrefs rebinds it to the same named file.
     */
    public static SharedPreferences prefs;


    public UserPrefs(final Context context) {
        prefs = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
    }

    public static void setLangCode(final String langCode) {
        prefs.edit().putString("USER_LANG_CODE", langCode).apply();
    }

    /**
     * Its value feeds the token key, so whatever LOGIN_TIME holds when a token is written must
     * still be there when the token is read back.
     */
    private static String getLoginTime() {
        return prefs.getString("LOGIN_TIME", "");
    }

    /**
     * The key is the SHA-1 hex of LOGIN_TIME, so writing a new LOGIN_TIME after this call leaves
     * the stored token encrypted under the old key.
     */
    public static void setLoginToken(final String loginToken) {
        final String key = HashUtil.sha1Hex(getLoginTime());

        String encryptedLoginToken = null;
        try {
            encryptedLoginToken = CryptoUtil.encrypt(key, loginToken);
        } catch (Exception e) {
            e.getMessage();
            Logger.logWarn();
        }
        // If encryption threw, encryptedLoginToken is still null, and putString with null removes
        // the key, so any earlier token is dropped rather than kept.
        prefs.edit().putString("LOGIN_TOKEN", encryptedLoginToken).apply();
    }

    public static String getLoginToken() {
        final String key = HashUtil.sha1Hex(getLoginTime());

        String loginToken = null;
        try {
            // A missing token reaches decrypt as the empty default. Any exception from decrypt is
            // logged and the method returns null, so callers must handle null as well as a string.
            loginToken = CryptoUtil.decrypt(key, prefs.getString("LOGIN_TOKEN", ""));
        } catch (Exception e) {
            e.getMessage();
            Logger.logWarn();
        }
        return loginToken;
    }


    public static void setPhone(final String phone) {
        prefs.edit().putString("KEY_PHONE", phone).apply();
    }

    public static String getPhone() {
        return prefs.getString("KEY_PHONE", "");
    }


    public static String getCountryAlpha2() {
        // The key literal is spelled the same way in the getter and the setter; changing only one
        // of them would hide previously stored values.
        return prefs.getString("KEY_CONUTRY_ALPHA2", "");
    }

    public static void setCountryAlpha2 (final String countryAlpha2) {
        prefs.edit().putString("KEY_CONUTRY_ALPHA2", countryAlpha2).apply();
    }


    public static void setRegion(final String regionString) {
        prefs.edit().putString("KEY_REGION", regionString).apply();
    }

    public static String getRegion() {
        return prefs.getString("KEY_REGION", "");
    }

    /**
     * Only ever writes true; no method in this class clears the flag.
     */
    public static void enableFilterSearch() {
        prefs.edit().putBoolean("KEY_FILTER_SEARCH", true).apply();
    }

    public static void setImUserId(final String imUserId) {
        prefs.edit().putString("USER_IM_USER_ID", imUserId).apply();
    }

    public static String getImUserId() {
        return prefs.getString("USER_IM_USER_ID", "");
    }



    public static void setImUserToken(final String imUserToken) {
        prefs.edit().putString("USER_IM_USER_TOKEN", imUserToken).apply();
    }

    public static String getImUserToken() {
        return prefs.getString("USER_IM_USER_TOKEN", "");
    }

    // 記錄推薦人推薦碼
    public static void setReferrerCode(final String referrerCode) {
        prefs.edit().putString("USER_REFERRERCODE", referrerCode).apply();
    }

    // 取推薦人推薦碼
    public static String getReferrerCode() { return prefs.getString("USER_REFERRERCODE", ""); }

    public static String getImCustomServiceId() {
        // Falls back to the literal "imCustomServiceId" rather than an empty string when nothing
        // is stored.
        return prefs.getString("USER_IM_CUSTOM_SERVICE_ID", "imCustomServiceId");
    }

    public static String getUuid() {
        return prefs.getString("UUID", "");
    }


    public static void setUuid(final String uuid) {
        prefs.edit().putString("UUID", uuid).apply();
    }

    public static int getUserId() {
        // -1 signals that no user id has been saved yet.
        return prefs.getInt("USERID", -1);
    }

    public static void setUserId(final int userId) {
        prefs.edit().putInt("USERID", userId).apply();
    }

    public static boolean isLandlord() {
        return prefs.getBoolean("IS_LANDLORD", false);
    }

    public static void setLandlord(final boolean isLandlord) {
        prefs.edit().putBoolean("IS_LANDLORD", isLandlord).apply();
    }

    public static boolean isLandlordHouseListFirstLaunch() {
        // First-launch flags default to true, so a screen counts as first launched until its
        // setter stores false.
        return prefs.getBoolean("LandLord_House_List_First_Launch", true);
    }

    public static void setLandlordHouseListFirstLaunch(final boolean landlordHouseListFirstLaunch) {
        prefs.edit().putBoolean("LandLord_House_List_First_Launch", landlordHouseListFirstLaunch).apply();
    }

    public static boolean isMessageFirstLaunch() {
        return prefs.getBoolean("Message_First_Launch", true);
    }

    public static void setMessageFirstLaunch(final boolean messageFirstLaunch) {
        prefs.edit().putBoolean("Message_First_Launch", messageFirstLaunch).apply();
    }

    public static void setOrderOrderingFirstLaunch(final boolean orderOrderingFirstLaunch) {
        prefs.edit().putBoolean("Order_Ordering_First_Launch", orderOrderingFirstLaunch).apply();
    }

    public static void setOrderLivingFirstLaunch(final boolean orderLivingFirstLaunch) {
        prefs.edit().putBoolean("Order_Living_First_Launch", orderLivingFirstLaunch).apply();
    }

    public static void setOrderCompleteFirstLaunch(final boolean orderCompleteFirstLaunch) {
        prefs.edit().putBoolean("Order_Complete_First_Launch", orderCompleteFirstLaunch).apply();
    }

    public static void setDataStatisticsFirstLaunch(final boolean dataStatisticsFirstLaunch) {
        prefs.edit().putBoolean("Data_Statistics_First_Launch", dataStatisticsFirstLaunch).apply();
    }

    public static void setContractDocumentDetailFirstLaunch(final boolean firstLaunch) {
        prefs.edit().putBoolean("Contract_Document_Detail_First_Launch", firstLaunch).apply();
    }

    public static void setContractDocumentPreviewFirstLaunch(final boolean firstLaunch) {
        prefs.edit().putBoolean("Contract_Document_Preview_First_Launch", firstLaunch).apply();
    }

    public static void setContractDocumentFirstLaunch(final boolean firstLaunch) {
        prefs.edit().putBoolean("Contract_Document_First_Launch", firstLaunch).apply();
    }

    public static void setFirstBookLong(final boolean firstBookLong) {
        prefs.edit().putBoolean("first_book_long", firstBookLong).apply();
    }

    public static void setFirstSigningLearn(final boolean firstSigningLearn) {
        prefs.edit().putBoolean("first_signing_learn", firstSigningLearn).apply();
    }

    public static void setSkipFastBookDoc(final boolean skipFastBookDoc) {
        prefs.edit().putBoolean("skip_fast_book_doc", skipFastBookDoc).apply();
    }

    public static boolean isFastRealNameOk() {
        // Defaults to false when the flag was never stored.
        return prefs.getBoolean("IS_FastRealNameOK", false);
    }

    public static String getHousePhoto() {
        return prefs.getString("HOUSE_PHOTO", "");
    }


    public static void setHousePhoto(final String photoPosition) {
        prefs.edit().putString("HOUSE_PHOTO", photoPosition).apply();
    }


    /**
     * Uses the key "My_PHOTO", separate from "HOUSE_PHOTO" above, so the two values never
     * overwrite each other.
     */
    public static void setMyPhoto(final String photoPosition) {
        prefs.edit().putString("My_PHOTO", photoPosition).apply();
    }
}
