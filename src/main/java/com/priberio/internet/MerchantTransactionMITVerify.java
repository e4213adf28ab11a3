/*
 * Runs the verify step of a merchant-initiated transaction and, when it passes, starts
 * MerchantTransactionMIT with the data the server returned. doInBackground posts the caller's
 * uploadData to the verify endpoint and keeps the prices, token, discount and reward-card fields
 * from the reply. It also decrypts the customer contract number using the salt in that reply.
 * onPostExecute then calls sentData, which encrypts both contract numbers and the Result string
 * again under a fresh random salt, builds the check value, and executes the second task. Any
 * failure ends with catchResult and a return to the main activity, and in that case the second
 * task never starts.
 */
package com.priberio.internet;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.priberio.api.Language;
import com.priberio.api.MITpage_Layout;
import com.priberio.api.PaypageMainactivity;
import com.priberio.other.AES;
import com.priberio.other.SAH1;
import com.priberio.other.Static_Functions;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MerchantTransactionMITVerify extends AsyncTask<Integer, Integer, Integer> {
    private MITpage_Layout MITPage;
    private JSONObject jsonResult;
    private final String urlPath = PaypageMainactivity.pribeRioUrl + "serviceAPP/Swipy/Merchant_Transaction_MIT_Verify.ashx";
    private final String testUrlPath = PaypageMainactivity.testPribeRioUrl + "serviceAPP/Swipy/Merchant_Transaction_MIT_Verify.ashx";

    private ProgressDialog processDialog;
    private HashMap<String, String> uploadData;
    private ArrayList<String> CustomerData;
    /**
     * Passed in by the caller; it is sent encrypted as encData and also folded into the check
     * value of the second request.
     */
    private String Result;
    private String NewPrice;
    private String OldPrice;
    private String errorMessage = "";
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
    /**
     * contractNBR is the merchant's own contract number from the constructor, while CustomerNBR is
     * filled from the decrypted verify reply; sentData encrypts both again.
     */
    private String contractNBR;
    private String token;
    private String CustomerNBR;

    /**
     * Discount and reward-card values are read from the verify reply only to be forwarded
     * unchanged in the second request, with the booleans sent as "true" or "false" strings.
     */
    private boolean isDiscount;
    private String discountType;
    private String discountRate;
    private String discountPrice;
    private boolean isRewardCard;
    private String rewardCardOwnPoints;
    private String rewardCardNewPoints;
    private boolean isRewardCardUse;
    private String rewardCardUseAmount;

    public MerchantTransactionMITVerify(MITpage_Layout mit, HashMap<String, String> upData, ArrayList<String> cusData, String resultData, String contractnbr) {
        this.MITPage = mit;
        this.uploadData = upData;
        this.CustomerData = cusData;
        this.Result = resultData;
        this.contractNBR = contractnbr;
    }

    @Override
    protected void onPreExecute() {
        processDialog = ProgressDialog.show(MITPage.Base_Activity, "", Language.language.get("RSProgressViewWaitTitle"));
        PayType = CustomerData.get(11);
    }

    @Override
    protected void onPostExecute(Integer result) {
        processDialog.dismiss();

        if (result != null) {
            switch (result) {
                // sentData reads fields that doInBackground wrote, and AsyncTask makes those
                // writes visible here. The new task is executed from the UI thread and shows its
                // own dialog after this one has been dismissed.
                case 0:
                    HashMap<String, String> map = sentData();
                    MerchantTransactionMIT m = new MerchantTransactionMIT(MITPage, map, CustomerData);
                    m.execute();
                    break;
                case 1:
                    // Same cleanup as in MerchantTransactionMIT: the first five characters are
                    // dropped, and escaped backslash-n text becomes real line breaks.
                    if (errorMessage.contains("[ERR]")) {
                        errorMessage = errorMessage.substring(5, errorMessage.length());
                    }
                    if (errorMessage.contains("\\n")) {
                        errorMessage = errorMessage.replace("\\n", "\n");
                    }
                    // On failure only PayType and errorMessage carry information; every other
                    // result field is still its initial empty string.
                    MITPage.Paypage.catchResult(RespCode, BuySafeNo, Td, web, MN, errorMessage, ApproveCode, note1, note2, Last4Cardno, EXT, ChkValue, PayType, barcodeA, barcodeB, barcodeC, PayCode, StoreType, ATMBankID, ATMAccount);
                    MITPage.Paypage.returnResultToMainActivity();
                    break;

            }
        }
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        if (MITPage.Paypage.haveInternet()) {
            try {
                String responseString = "";
                JSONObject data = new JSONObject();
                // This request carries the mobile number and the tax, service-charge and
                // sampling-rate settings, which the second request does not; each value is copied
                // by key from the caller's map.
                data.put("transactionType", uploadData.get("transactionType"));
                data.put("contractNBR", uploadData.get("contractNBR"));
                data.put("mobile", uploadData.get("mobile"));
                data.put("contractNBR_Merchant", uploadData.get("contractNBR_Merchant"));
                data.put("passSalt", uploadData.get("passSalt"));
                data.put("price", uploadData.get("price"));
                data.put("isTaxCharge", uploadData.get("isTaxCharge"));
                data.put("taxRate", uploadData.get("taxRate"));
                data.put("isServiceCharge", uploadData.get("isServiceCharge"));
                data.put("serviceChargeRate", uploadData.get("serviceChargeRate"));
                data.put("installmentTerm", uploadData.get("installmentTerm"));
                data.put("samplingRate", uploadData.get("samplingRate"));
                data.put("encData", uploadData.get("encData"));
                data.put("chkValue", uploadData.get("chkValue"));

                if (MITPage.isProduction) {
                    responseString = Static_Functions.getConnectNetData(urlPath, data);
                } else {
                    responseString = Static_Functions.getConnectNetData(testUrlPath, data);
                }

                jsonResult = new JSONObject(responseString);
                if (jsonResult.getString("errorMessage").length() > 0) {
                    errorMessage = jsonResult.getString("errorMessage");
                    return 1;
                }

                // getString and getBoolean throw when a key is missing or a field has the wrong
                // type, so an incomplete reply ends in the catch with result 1.
                OldPrice = jsonResult.getString("price");
                NewPrice = jsonResult.getString("newPrice");
                token = jsonResult.getString("token");
                isDiscount = jsonResult.getBoolean("isDiscount");
                discountType = jsonResult.getString("discountType");
                discountRate = jsonResult.getString("discountRate");
                discountPrice = jsonResult.getString("discountPrice");
                isRewardCard = jsonResult.getBoolean("isRewardCard");
                rewardCardOwnPoints = jsonResult.getString("rewardCardOwnPoints");
                rewardCardNewPoints = jsonResult.getString("rewardCardNewPoints");
                isRewardCardUse = jsonResult.getBoolean("isRewardCardUse");
                rewardCardUseAmount = jsonResult.getString("rewardCardUseAmount");
                CustomerNBR = jsonResult.getString("contractNBR");
                // The contract number arrives encrypted, and the key is what MITPage.McKey returns
                // for the passSalt in the same reply. A decryption failure also lands in the
                // catch.
                CustomerNBR = AES.decrypt(CustomerNBR, MITPage.McKey(jsonResult.getString("passSalt")));
                return 0;
            } catch (Exception e) {
                errorMessage = e.getMessage() != null ? e.getMessage() : e.toString();
                return 1;
            }
        } else {
            errorMessage = Language.language.get("RSHTTPRequestFailedNetworkErrorAlertMessage");
            return 1;
        }
    }

    /**
     * Builds the request map for MerchantTransactionMIT. Each call takes a new salt from
     * MITPage.getRandomString and sends it in clear as passSalt, and every encrypted value uses
     * the key McKey returns for that salt. Any exception makes the method return null.
     */
    private HashMap<String, String> sentData(){
        try{
            HashMap<String, String> mapData = new HashMap<>();
            String pass_Salt = MITPage.getRandomString();
            mapData.put("transactionType", uploadData.get("transactionType"));
            mapData.put("contractNBR", AES.encrypt(CustomerNBR, MITPage.McKey(pass_Salt)));
            mapData.put("contractNBR_Merchant", AES.encrypt(contractNBR, MITPage.McKey(pass_Salt)));
            mapData.put("merchantID", CustomerData.get(0));
            mapData.put("passSalt", pass_Salt);
            mapData.put("price", OldPrice);
            mapData.put("newPrice", NewPrice);
            mapData.put("installmentTerm", uploadData.get("installmentTerm"));
            mapData.put("encData", AES.encrypt(Result, MITPage.McKey(pass_Salt)));
            // The check value is SAH1.SHA1 over the concatenation, in this order, of the merchant
            // contract number, CustomerData index 1, the decrypted customer number, the new price,
            // Result and the token. It uses the plain values, not the encrypted ones, and changing
            // the order changes the result.
            mapData.put("chkValue", SAH1.SHA1(contractNBR + CustomerData.get(1) + CustomerNBR + NewPrice + Result + token));
            mapData.put("token", token);
            mapData.put("isDiscount", String.valueOf(isDiscount));
            mapData.put("discountType", discountType);
            mapData.put("discountRate", discountRate);
            mapData.put("discountPrice", discountPrice);
            mapData.put("isRewardCard", String.valueOf(isRewardCard));
            mapData.put("rewardCardOwnPoints", rewardCardOwnPoints);
            mapData.put("rewardCardNewPoints", rewardCardNewPoints);
            mapData.put("isRewardCardUse", String.valueOf(isRewardCardUse));
            mapData.put("rewardCardUseAmount", rewardCardUseAmount);
            // options, customerName, UID and IP are always sent as empty strings; the order
            // number, order info and notes come from CustomerData indices 4, 3, 9 and 10.
            mapData.put("options", "");
            mapData.put("customerName", "");
            mapData.put("UID", "");
            mapData.put("orderNo", CustomerData.get(4));
            mapData.put("orderInfo", CustomerData.get(3));
            mapData.put("note1", CustomerData.get(9));
            mapData.put("note2", CustomerData.get(10));
            mapData.put("IP", "");
            return mapData;
        }catch (Exception e){
            e.getMessage();
            return null;
        }
    }
}
