/*
 * Uploads the signature image and map image of a finished transaction, then returns control to the
 * main activity. The constructor reads web, BuySafeNo, email, ChkValue and the production flag
 * from fixed positions 0 to 4 of the list. onPreExecute shows a wait dialog and Base64-encodes
 * both byte arrays on the UI thread, and doInBackground posts them as JSON. Result 0 is a network
 * or exception failure that shows an error dialog, 1 is a server error and 2 is success; both 1
 * and 2 return to the main activity.
 */
package com.priberio.internet;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Base64;

import com.priberio.api.Language;
import com.priberio.api.PaypageMainactivity;
import com.priberio.other.CustomDialog;
import com.priberio.other.Static_Functions;

import java.util.ArrayList;

import org.json.JSONObject;

public class TransactionsDetailSave extends AsyncTask<Integer, Integer, Integer> {
    private PaypageMainactivity Paypage;
    private Activity Base_Activity;
    private JSONObject jsonResult;
    private final String urlPath = PaypageMainactivity.pribeRioUrl + "serviceAPP/AppPayment/Upload_Transaction_Image.ashx";
    private final String testUrlPath = PaypageMainactivity.testPribeRioUrl + "serviceAPP/AppPayment/Upload_Transaction_Image.ashx";

    private ProgressDialog processDialog;
    private String errorMessage = "";
    private ArrayList<String> uploadData = new ArrayList<>();
    private String canvas;
    private byte[] canvasByte;
    private String ggmap;
    private byte[] GGmapByte;

    private int langSelect;
    private boolean isProduction;

    /**
     * 上傳交易詳細資料的簽名檔和地圖
     *
     * @param UploadData    要上傳的交易詳細資料
     * @param canvas        簽名檔圖片
     * @param GGmap         交易紀錄地圖
     * @param lang          語系
     */
    public TransactionsDetailSave(Activity Base_Activity, PaypageMainactivity main, ArrayList<String> UploadData, byte[] canvas, byte[] GGmap, int lang) {
        this.Base_Activity = Base_Activity;
        this.Paypage = main;
        this.uploadData = UploadData;
        // Boolean.parseBoolean is true only for "true" in any letter case, so any other text at
        // index 4, or null, selects the test URL.
        isProduction = Boolean.parseBoolean(UploadData.get(4));
        this.canvasByte = canvas;
        this.GGmapByte = GGmap;
        this.langSelect = lang;
    }

    @Override
    protected void onPostExecute(Integer result) {
        processDialog.dismiss();
        if (result != null) {
            switch (result) {
                case 0:
                    // Result 0 covers both a missing connection and any exception, so both show
                    // the network error message and the page stays open.
                    CustomDialog.DialogWithBtn(Language.language.get("RSHTTPRequestFailedNetworkErrorAlertMessage"));
                    break;
                case 1:
                // A server error also ends the flow here; errorMessage is stored but not
                // displayed.
                case 2:
                    Paypage.returnResultToMainActivity();
                    break;
            }
        }
    }

    @Override
    protected void onPreExecute() {
        processDialog = ProgressDialog.show(Base_Activity, "", Language.language.get("RSProgressViewWaitTitle"));
        // NO_WRAP keeps each encoded image on a single line with no inserted line breaks.
        canvas = Base64.encodeToString(canvasByte, Base64.NO_WRAP);
        ggmap = Base64.encodeToString(GGmapByte, Base64.NO_WRAP);
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        if (Paypage.haveInternet()) {

            String responseString = "";
            try {
                JSONObject data = new JSONObject();
                data.put("web", uploadData.get(0));
                data.put("BuySafeNo", uploadData.get(1));
                data.put("email", uploadData.get(2));
                data.put("SignData", canvas);
                data.put("MapData", ggmap);
                data.put("ChkValue", uploadData.get(3));

                // Same language mapping as StoreLogo: 1 is zh-Hant, 2 is en, and anything else is
                // zh-Hans.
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
                // As in StoreLogo, an ErrorMessage of one character or fewer counts as success.
                if (jsonResult.getString("ErrorMessage").length() > 1) {
                    errorMessage = jsonResult.getString("ErrorMessage");
                    return 1;
                } else {
                    return 2;
                }
            } catch (Exception e) {
                e.getMessage();
                return 0;
            }
        } else {
            return 0;
        }
    }
}
