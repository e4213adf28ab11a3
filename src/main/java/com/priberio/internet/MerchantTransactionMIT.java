/*
 * Sends the final merchant-initiated transaction request in the background and hands the outcome
 * to the pay page. onPreExecute shows a wait dialog and reads the pay type. doInBackground copies
 * the prepared uploadData entries into a JSON body, posts it to the production or test endpoint
 * and stores the reply's fields. onPostExecute then reports those fields through catchResult. The
 * integer result is the only signal between the threads: 0 means a "00" response code arrived, and
 * 1 means any failure, with errorMessage already set. MerchantTransactionMITVerify starts this
 * task with a map it builds after its own step succeeds.
 */
package com.priberio.internet;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.priberio.api.Language;
import com.priberio.api.MITpage_Layout;
import com.priberio.api.PaypageMainactivity;
import com.priberio.other.Static_Functions;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MerchantTransactionMIT extends AsyncTask<Integer, Integer, Integer> {
    private MITpage_Layout MITPage;
    private JSONObject jsonResult;
    /**
     * Both endpoints share the same path and differ only in the base URL from PaypageMainactivity;
     * MITPage.isProduction picks between them on each request.
     */
    private final String urlPath = PaypageMainactivity.pribeRioUrl + "serviceAPP/Swipy/Merchant_Transaction_MIT2.ashx";
    private final String testUrlPath = PaypageMainactivity.testPribeRioUrl + "serviceAPP/Swipy/Merchant_Transaction_MIT2.ashx";

    private ProgressDialog processDialog;
    private HashMap<String, String> uploadData;
    private ArrayList<String> CustomerData;
    private String errorMessage;
    /**
     * Result fields start as empty strings, so catchResult receives "" rather than null for values
     * this task never fills, such as EXT, PayCode or the barcode fields.
     */
    private String RespCode = "";
    private String BuySafeNo = "";
    private String Td = "";
    private String web = "";
    private String MN = "";
    private String ApproveCode = "";
    private String note1 = "";
    private String note2 = "";
    private String Last4Cardno = "";
    private String EXT = "";
    private String ChkValue = "";
    private String PayType = "";
    private String barcodeA = "";
    private String barcodeB = "";
    private String barcodeC = "";
    private String PayCode = "";
    private String StoreType = "";
    private String ATMBankID = "";
    private String ATMAccount = "";

    public MerchantTransactionMIT(MITpage_Layout mit, HashMap<String, String> upData, ArrayList<String> cusData) {
        this.MITPage = mit;
        this.uploadData = upData;
        this.CustomerData = cusData;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground, and the dialog stays up until onPostExecute
        // dismisses it on both success and failure. Index 11 of CustomerData holds the pay type
        // that catchResult echoes back.
        processDialog = ProgressDialog.show(MITPage.Base_Activity, "", Language.language.get("RSProgressViewWaitTitle"));
        PayType = CustomerData.get(11);
    }

    @Override
    protected void onPostExecute(Integer result) {
        processDialog.dismiss();

        // doInBackground only ever returns 0 or 1, but the null check keeps the switch from
        // unboxing a null Integer.
        if (result != null) {
            switch (result) {
                case 0:
                    MITPage.Paypage.catchResult(RespCode, BuySafeNo, Td, web, MN, errorMessage, ApproveCode, note1, note2, Last4Cardno, EXT, ChkValue, PayType, barcodeA, barcodeB, barcodeC, PayCode, StoreType, ATMBankID, ATMAccount);
                    // When the page needs a signature, control moves to page 0 with the
                    // transaction identifiers and CustomerData index 7 instead of closing;
                    // otherwise the result goes straight back to the main activity.
                    if (MITPage.needSign) {
                        MITPage.Paypage.switchPage(0, BuySafeNo, MN, ApproveCode, CustomerData.get(7), EXT);
                    } else {
                        MITPage.Paypage.returnResultToMainActivity();
                    }
                    break;
                case 1:
                    // Drops the first five characters, which is the marker's length, so "[ERR]Card
                    // expired" becomes "Card expired"; this assumes the marker sits at the start.
                    if (errorMessage.contains("[ERR]")) {
                        errorMessage = errorMessage.substring(5, errorMessage.length());
                    }
                    // The Java literal matches a backslash followed by n, so line breaks the
                    // server sent as escaped text become real line breaks before display.
                    if (errorMessage.contains("\\n")) {
                        errorMessage = errorMessage.replace("\\n", "\n");
                    }
                    MITPage.Paypage.catchResult(RespCode, BuySafeNo, Td, web, MN, errorMessage, ApproveCode, note1, note2, Last4Cardno, EXT, ChkValue, PayType, barcodeA, barcodeB, barcodeC, PayCode, StoreType, ATMBankID, ATMAccount);
                    MITPage.Paypage.returnResultToMainActivity();
                    break;
            }
        }
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        // Without a connection no request is made, and the localized network error becomes the
        // message.
        if (MITPage.Paypage.haveInternet()) {
            try {
                String responseString = "";
                JSONObject data = new JSONObject();
                // Every value is copied by key from the map that
                // MerchantTransactionMITVerify.sentData builds; a missing key yields null, and
                // org.json's put leaves null values out of the body.
                data.put("transactionType", uploadData.get("transactionType"));
                data.put("contractNBR", uploadData.get("contractNBR"));
                data.put("contractNBR_Merchant", uploadData.get("contractNBR_Merchant"));
                data.put("merchantID", uploadData.get("merchantID"));
                data.put("passSalt", uploadData.get("passSalt"));
                data.put("price", uploadData.get("price"));
                data.put("newPrice", uploadData.get("newPrice"));
                data.put("installmentTerm", uploadData.get("installmentTerm"));
                data.put("encData", uploadData.get("encData"));
                data.put("chkValue", uploadData.get("chkValue"));
                data.put("token", uploadData.get("token"));
                data.put("isDiscount", uploadData.get("isDiscount"));
                data.put("discountType", uploadData.get("discountType"));
                data.put("discountRate", uploadData.get("discountRate"));
                data.put("discountPrice", uploadData.get("discountPrice"));
                data.put("isRewardCard", uploadData.get("isRewardCard"));
                data.put("rewardCardOwnPoints", uploadData.get("rewardCardOwnPoints"));
                data.put("rewardCardNewPoints", uploadData.get("rewardCardNewPoints"));
                data.put("isRewardCardUse", uploadData.get("isRewardCardUse"));
                data.put("rewardCardUseAmount", uploadData.get("rewardCardUseAmount"));
                data.put("options", uploadData.get("options"));
                data.put("customerName", uploadData.get("customerName"));
                data.put("UID", uploadData.get("UID"));
                data.put("orderNo", uploadData.get("orderNo"));
                data.put("orderInfo", uploadData.get("orderInfo"));
                data.put("note1", uploadData.get("note1"));
                data.put("note2", uploadData.get("note2"));
                data.put("IP", uploadData.get("IP"));
                if (MITPage.isProduction) {
                    responseString = Static_Functions.getConnectNetData(urlPath, data);
                } else {
                    responseString = Static_Functions.getConnectNetData(testUrlPath, data);
                }

                // A reply that fails to parse, or lacks a key read below, throws JSONException,
                // and the catch turns that into result 1 with the exception text.
                jsonResult = new JSONObject(responseString);
                // A non-empty errorMessage from the server takes priority over the response code,
                // and in that case no other fields are read.
                if (jsonResult.getString("errorMessage").length() > 0) {
                    errorMessage = jsonResult.getString("errorMessage");
                    return 1;
                }

                // Only "00" counts as success. The stored fields are what catchResult reports:
                // merchantID goes into web, orderNo into Td and price into MN.
                if (jsonResult.getString("respCode").equals("00")) {
                    web = jsonResult.getString("merchantID");
                    BuySafeNo = jsonResult.getString("buysafeNo");
                    Td = jsonResult.getString("orderNo");
                    MN = jsonResult.getString("price");
                    RespCode = jsonResult.getString("respCode");
                    ApproveCode = jsonResult.getString("approvalCode");
                    ChkValue = jsonResult.getString("chkValue");
                    note1 = jsonResult.getString("note1");
                    note2 = jsonResult.getString("note2");
                    Last4Cardno = jsonResult.getString("last4Cardno");
                    return 0;
                } else {
                    // For any other code the server's respCode_msg is shown, and RespCode itself
                    // stays an empty string.
                    errorMessage = jsonResult.getString("respCode_msg");
                    return 1;
                }
            } catch (Exception e) {
                // Some exceptions carry no message, so toString supplies at least the exception
                // class name.
                errorMessage = e.getMessage() != null ? e.getMessage() : e.toString();
                return 1;
            }
        } else {
            errorMessage = Language.language.get("RSHTTPRequestFailedNetworkErrorAlertMessage");
            return 1;
        }
    }

}
