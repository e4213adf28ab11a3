/*
 * Fetches the merchant's logo, company name and contract number in the background and delivers
 * them to the page that created the task. The constructor used decides the receiver: a
 * Paypage_Layout gets the logo and name through catchLogo, and an MITpage_Layout gets only the
 * contract number through getcontractNBR. onPreExecute builds the check value from the merchant ID
 * and transaction password, doInBackground posts it with a language tag, and onPostExecute shows a
 * dialog for any error. The results are 0 for success, 1 for no connection, 2 for server error
 * text and null when an exception occurs.
 */
package com.priberio.internet;

import android.os.AsyncTask;

import com.priberio.api.Language;
import com.priberio.api.MITpage_Layout;
import com.priberio.api.PaypageMainactivity;
import com.priberio.api.Paypage_Layout;
import com.priberio.other.CustomDialog;
import com.priberio.other.SAH1;
import com.priberio.other.Static_Functions;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public class StoreLogo extends AsyncTask<Integer, Integer, Integer> {
    private MITpage_Layout mitpage_Layout;
    private Paypage_Layout paypage_Layout;
    private PaypageMainactivity Paypage;
    private JSONObject jsonResult;
    private final String urlPath = PaypageMainactivity.pribeRioUrl + "serviceAPP/AppPayment/Get_Merchant_Logo.ashx";
    private final String testUrlPath = PaypageMainactivity.testPribeRioUrl + "serviceAPP/AppPayment/Get_Merchant_Logo.ashx";

    private String errorMessage = "";
    private String imageData;
    private String companyName;
    private String contractNBR;

    private String MerchantID;
    private String TransPwd;
    private String ChkValue;
    private boolean isProduction;
    private int langSelect;

    /**
     * @param isProduction  是否為正式環境
     * @param merchantID    商戶代碼
     * @param transPassword 交易密碼
     * @param lang          語系
     */
    public StoreLogo(MITpage_Layout mit, PaypageMainactivity main, boolean isProduction, String merchantID, String transPassword, int lang) {
        this.mitpage_Layout = mit;
        this.Paypage = main;
        this.isProduction = isProduction;
        this.MerchantID = merchantID;
        this.TransPwd = transPassword;
        this.langSelect = lang;
    }

    /**
     * @param isProduction  是否為正式環境
     * @param merchantID    商戶代碼
     * @param transPassword 交易密碼
     * @param lang          語系
     */
    public StoreLogo(Paypage_Layout mit, PaypageMainactivity main, boolean isProduction, String merchantID, String transPassword, int lang) {
        this.paypage_Layout = mit;
        this.Paypage = main;
        this.isProduction = isProduction;
        this.MerchantID = merchantID;
        this.TransPwd = transPassword;
        this.langSelect = lang;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // A null result, which comes from an exception in doInBackground, matches no case, so
        // nothing is shown.
        if (result != null) {
            switch (result) {
                case 0:
                    // Each constructor sets only one layout field, so a null paypage_Layout means
                    // the MITpage_Layout constructor was used.
                    if (paypage_Layout != null) {
                        paypage_Layout.catchLogo(imageData, companyName);
                    } else {
                        mitpage_Layout.getcontractNBR(contractNBR);
                    }
                    break;
                case 1:
                    CustomDialog.DialogWithBtn(Language.language.get("RSHTTPRequestFailedNetworkErrorAlertMessage"));
                    break;
                case 2:
                    CustomDialog.DialogWithBtn(errorMessage);
                    break;
            }
        }
    }

    @Override
    protected void onPreExecute() {
        try {
            // Computed on the UI thread before the request; if either exception is caught,
            // ChkValue stays null.
            ChkValue = SAH1.SHA1(MerchantID + TransPwd);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            e.getMessage();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            e.getMessage();
        }
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        if (Paypage.haveInternet()) {

            String responseString = "";

            try {
                JSONObject data = new JSONObject();
                data.put("web", MerchantID);
                data.put("ChkValue", ChkValue);
                // 1 selects zh-Hant and 2 selects en; every other value, including 0, falls back
                // to zh-Hans.
                if (langSelect == 1) {
                    data.put("lang", "zh-Hant");
                } else if (langSelect == 2) {
                    data.put("lang", "en");
                } else {
                    data.put("lang", "zh-Hans");
                }
                if (isProduction) {
                    responseString = Static_Functions.getConnectNetData(urlPath, data);
                } else {
                    responseString = Static_Functions.getConnectNetData(testUrlPath, data);
                }

                jsonResult = new JSONObject(responseString);
                // The length must exceed 1, so an empty or one-character ErrorMessage counts as
                // success and the data fields are read. Key names are case-sensitive: this
                // endpoint uses ErrorMessage, ImageData and CompanyName, but contractNBR with a
                // lowercase first letter.
                if (jsonResult.getString("ErrorMessage").length() > 1) {
                    errorMessage = jsonResult.getString("ErrorMessage");
                    return 2;
                } else {
                    imageData = jsonResult.getString("ImageData");
                    companyName = jsonResult.getString("CompanyName");
                    contractNBR = jsonResult.getString("contractNBR");
                    return 0;
                }
            } catch (Exception e) {
                e.getMessage();
                return null;
            }
        } else {
            return 1;
        }
    }
}
