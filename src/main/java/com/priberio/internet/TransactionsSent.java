/*
 * Runs one payment request off the UI thread. Before the request, it shows a progress dialog,
 * encrypts the card data for credit payments and derives a SHA-1 check value. Then doInBackground
 * builds a JSON body from the positional uploadData list, posts it to the production or test
 * endpoint, copies every reply field into the fields below and checks the reply's check value. The
 * integer it returns decides what onPostExecute does: it either shows an error dialog, or hands
 * all reply fields to the PaypageMainactivity through catchResult and then opens the signing page
 * or returns the result. The fields are written by onPreExecute and doInBackground and read
 * afterwards by onPostExecute, so that call order holds all the state together.
 */
package com.priberio.internet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;

import com.priberio.api.Language;
import com.priberio.api.PaypageMainactivity;
import com.priberio.other.Base64;
import com.priberio.other.CustomDialog;
import com.priberio.other.SAH1;
import com.priberio.other.Static_Functions;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class TransactionsSent extends AsyncTask<Integer, Integer, Integer> {

	/**
	 * uploadData is read by position and needs at least 20 entries (index 0 to 19): 0 is web, 1 is
	 * MN, 6 the email, 7 the card data to encrypt and 12 the PayType, while the rest map one to
	 * one onto request keys in doInBackground.
	 */
	public TransactionsSent(Activity activity, PaypageMainactivity paypage,
			ArrayList<String> uploadData, String TransactionsPsw, boolean isProduction, boolean needSignUI, int langSelect) {
		this.Base_Activity = activity;
		this.Paypage = paypage;
		this.uploadData = uploadData;
		this.TransPwd = TransactionsPsw;
		this.isProduction = isProduction;
		this.needSign = needSignUI;
		this.langSelect = langSelect;
	}

	/**
	 * Used as it is in both check values; only the DES key uses an 8-character padded or cut form
	 * of it.
	 */
	private String TransPwd = "";
	/**
	 * Stays empty unless PayType is credit and the encryption succeeds, and it is sent as CardData
	 * in either case.
	 */
	private String cardData = "";
	private ArrayList<String> uploadData = new ArrayList<String>();

	private JSONObject jsonResult;
	private boolean isProduction;
	
	/**
	 * isProduction chooses between these two in doInBackground; both add the same path to a
	 * different base URL.
	 */
	private final String urlPath = PaypageMainactivity.pribeRioUrl
			+ "serviceAPP/AppPayment/App_Payment_API.ashx";
	private final String testUrlPath = PaypageMainactivity.testPribeRioUrl
			+ "serviceAPP/AppPayment/App_Payment_API.ashx";

	private ProgressDialog processDialog;
	private int langSelect;
	private boolean needSign;
	
	//回傳值
	private String RespCode = "";
	private String BuySafeNo = "";
	private String Td = "";
	private String web = "";
	private String MN = "";
	private String ErrorMessage = "";
	private String ApproveCode = "";
	private String note1 = "";
	private String note2 = "";
	private String Last4Cardno = "";
	private String EXT = "";
	/**
	 * The check value the server sends back, compared in doInBackground with one recomputed
	 * locally.
	 */
	private String ChkValue = "";
	private String sha1ChkValue = "";// 產出的檢核值
	private String PayType = "";

	private String barcodeA = "";
	private String barcodeB = "";
	private String barcodeC = "";

	private String PayCode = "";

	private String StoreType = "";

	private String ATMBankID = "";

	private String ATMAccount = "";

	@Override
	protected void onPostExecute(Integer result) {
		// Dismissed first so that no branch below leaves the spinner showing, including a null
		// result that skips the switch.
		processDialog.dismiss();

		// The codes come from doInBackground: 0 is a network or parse failure, 1 is RespCode 00, 2
		// is XX, 3 is XY, 4 is XZ, 6 is any other code and 7 is a check value mismatch; no path
		// returns 5.
		if (result != null) {
			switch (result) {
			case 0:
				//丟出失敗訊息(系統錯誤)
				CustomDialog.DialogWithBtn(Language.language
						.get("RSHTTPRequestFailedNetworkErrorAlertMessage"));
				break;
			case 1:
				//catchResult()捕捉回傳結果
				Paypage.catchResult(RespCode, BuySafeNo, Td, web, MN,
						ErrorMessage, ApproveCode, note1, note2, Last4Cardno,
						EXT, ChkValue, PayType, barcodeA, barcodeB, barcodeC,
						PayCode, StoreType, ATMBankID, ATMAccount);
				// With needSign the signing page gets the order data and the email from uploadData
				// index 6 instead of returning the result at once.
				if (needSign) {
					Paypage.switchPage(0, BuySafeNo, MN, ApproveCode,
							uploadData.get(6), EXT);
				} else {
					Paypage.returnResultToMainActivity();
				}
				break;
			case 2:
				Paypage.catchResult(RespCode, BuySafeNo, Td, web, MN,
						ErrorMessage, ApproveCode, note1, note2, Last4Cardno,
						EXT, ChkValue, PayType, barcodeA, barcodeB, barcodeC,
						PayCode, StoreType, ATMBankID, ATMAccount);
				Paypage.returnResultToMainActivity();
				break;
			case 3:
				Paypage.catchResult(RespCode, BuySafeNo, Td, web, MN,
						ErrorMessage, ApproveCode, note1, note2, Last4Cardno,
						EXT, ChkValue, PayType, barcodeA, barcodeB, barcodeC,
						PayCode, StoreType, ATMBankID, ATMAccount);
				Paypage.returnResultToMainActivity();
				break;
			// XZ only shows a message; catchResult is not called and no result is returned, so the
			// page stays open.
			case 4:
				CustomDialog.DialogWithBtn(Language.language
						.get("RespCodeXZAlertMessage"));
				break;
			case 6:
				Paypage.catchResult(RespCode, BuySafeNo, Td, web, MN,
						ErrorMessage, ApproveCode, note1, note2, Last4Cardno,
						EXT, ChkValue, PayType, barcodeA, barcodeB, barcodeC,
						PayCode, StoreType, ATMBankID, ATMAccount);
				Paypage.returnResultToMainActivity();
				break;
			case 7:
				//資料驗證失敗
				Paypage.catchResult(RespCode, BuySafeNo, Td, web, MN,
						ErrorMessage, ApproveCode, note1, note2, Last4Cardno,
						EXT, ChkValue, PayType, barcodeA, barcodeB, barcodeC,
						PayCode, StoreType, ATMBankID, ATMAccount);
				// PayType here is the value the server sent back; on a credit mismatch the result
				// is returned only after the user taps the dialog button, while other pay types
				// return directly.
				if(PayType.equals("credit")){

					chkValErrMsg();
				} else {
					Paypage.returnResultToMainActivity();
				}
				break;
			}
		}
	}
	
	private Activity Base_Activity;
	private AlertDialog.Builder chkErrDialog;

	private PaypageMainactivity Paypage;

	//資料驗證失敗對話框，按下後回傳結果
	private void chkValErrMsg() {
		// The Handler binds to the looper of the calling thread, which is the UI thread because
		// onPostExecute runs there, so the dialog is built on a later pass of that loop.
		final Handler handler = new Handler();
		handler.post(new Runnable() {

			@Override
			public void run() {
				chkErrDialog = new android.app.AlertDialog.Builder(Base_Activity);
				chkErrDialog.setMessage(Language.language.get("ChkValueErrAlertMessage"));
				chkErrDialog.setNegativeButton(Language.language.get("ButtonYES"), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						
						Paypage.returnResultToMainActivity();
					}
				}).create();
				// Not cancelable, so the button is the only way the result reaches
				// returnResultToMainActivity.
				chkErrDialog.setCancelable(false);
				chkErrDialog.show();
			}
		});
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before doInBackground, so cardData and sha1ChkValue are ready when
		// the request body is built.
		processDialog = ProgressDialog.show(Base_Activity, "",
				Language.language.get("RSProgressViewWaitTitle"));
		
		
		// This runs outside any try, so uploadData with fewer than 13 entries throws here.
		if (uploadData.get(12).toString().equals("credit")) {
			encodeTransPwd();// TransactionsPassword

		}
		SHA1ChkValue();// 產生檢核值
	}

	//SHA1ChkValue是透過SHA-1(web+密碼+MN)方式產生
	private void SHA1ChkValue() {
		try {
			// Example: web W, password P and MN M hash the string WPM; if hashing fails,
			// sha1ChkValue stays empty and the request is still sent.
			String toSHE1 = uploadData.get(0) + TransPwd + uploadData.get(1);

			sha1ChkValue = SAH1.SHA1(toSHE1);

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			e.getMessage();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			e.getMessage();
		}
	}
	
	//密碼小於8碼則後面補0，大於8碼則取前8碼，再組成金鑰加密
	private void encodeTransPwd() {
		String Pwd = TransPwd;
		// Example: "abc" becomes "abc00000" by adding one zero per pass; exactly 8 characters
		// skips the loop; "abcdefghij" is cut to "abcdefgh".
		if (Pwd.length() <= 8) {
			StringBuffer transPassword = new StringBuffer();
			transPassword.append(Pwd);
			while (Pwd.length() < 8) {
				transPassword.append("0");
				Pwd = transPassword.toString();
			}
		} else {
			int len2 = 8;
			Pwd = Pwd.substring(0, len2);
		}
		// 10 + 8 + 6 characters give the 24 bytes that a three-key DESede key takes, as long as
		// each password character is one byte in the default charset.
		String desKey = "1234567890" + Pwd + "123456";
		try {
			// Any failure leaves cardData empty, for example card data whose byte length is not a
			// multiple of 8 under NoPadding.
			cardData = encryptDES(uploadData.get(7), desKey);
		} catch (Exception e) {
			e.getMessage();
		}
	}

	private String encryptDES(String inputStr, String key) throws Exception {
		SecretKeySpec deskey = new SecretKeySpec(key.getBytes(), "DESede");
		// ECB with NoPadding encrypts each 8-byte block on its own and adds no padding, so
		// inputStr must already be a whole number of 8-byte blocks.
		Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
		c.init(Cipher.ENCRYPT_MODE, deskey);
		byte[] src = inputStr.getBytes();
		byte[] cipherByte = c.doFinal(src);
		return Base64.encode(cipherByte);
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		// Without a connection the task returns 0, and onPostExecute shows the network error.
		if (Paypage.haveInternet()) {
			try {

				JSONObject r = new JSONObject();
				r.put("web", uploadData.get(0));
				r.put("MN", uploadData.get(1));
				r.put("OrderInfo", uploadData.get(2));
				r.put("Td", uploadData.get(3));
				r.put("sna", uploadData.get(4));
				r.put("sdt", uploadData.get(5));
				r.put("email", uploadData.get(6));

				r.put("CardData", cardData);//如果不是信用卡，則不會有CardData

				r.put("note1", uploadData.get(8));
				r.put("note2", uploadData.get(9));
				r.put("Counts", uploadData.get(11));
				r.put("IP", uploadData.get(10));
				// Any langSelect other than 1 or 2, including 0, selects zh-Hans.
				if (langSelect == 1) { // 繁體
					r.put("lang", "zh-Hant");
				} else if (langSelect == 2) { // 英文
					r.put("lang", "en");
				} else { // 簡體
					r.put("lang", "zh-Hans");
				}

				r.put("PayType", uploadData.get(12));
				r.put("ProductName", uploadData.get(13));
				r.put("ProductPrice", uploadData.get(14));
				r.put("ProductQuantity", uploadData.get(15));
				r.put("DueDate", uploadData.get(16));
				r.put("UserNo", uploadData.get(17));
				r.put("BillDate", uploadData.get(18));

				// 檢核共用
				r.put("ChkValue", sha1ChkValue);

				r.put("Term", uploadData.get(19));


				String json = "";
				if (isProduction) {
					json = Static_Functions.getConnectNetData(urlPath, r);
				} else {
					json = Static_Functions.getConnectNetData(testUrlPath, r);
				}

				// getString throws on any missing key, so a reply that lacks even one of these
				// fields ends in the catch and returns 0.
				jsonResult = new JSONObject(json);
				RespCode = jsonResult.getString("RespCode");
				BuySafeNo = jsonResult.getString("BuySafeNo");
				Td = jsonResult.getString("Td");
				web = jsonResult.getString("web");
				MN = jsonResult.getString("MN");
				ErrorMessage = jsonResult.getString("ErrorMessage");
				ApproveCode = jsonResult.getString("ApproveCode");
				note1 = jsonResult.getString("note1");
				note2 = jsonResult.getString("note2");
				Last4Cardno = jsonResult.getString("Last4Cardno");
				EXT = jsonResult.getString("EXT");
				ChkValue = jsonResult.getString("ChkValue");
				PayType = jsonResult.getString("PayType");

				barcodeA = jsonResult.getString("barcodeA");
				barcodeB = jsonResult.getString("barcodeB");
				barcodeC = jsonResult.getString("barcodeC");

				PayCode = jsonResult.getString("PayCode");

				StoreType = jsonResult.getString("StoreType");

				ATMBankID = jsonResult.getString("ATMBankID");

				ATMAccount = jsonResult.getString("ATMAccount");
				
				//資料驗證
				String resultChkVal = SAH1.SHA1(uploadData.get(0)
						+ TransPwd + BuySafeNo + uploadData.get(1) + RespCode);
				if(!resultChkVal.equals(ChkValue)){
					//資料驗證錯誤
					
					return 7;
				}

				if (jsonResult.getString("RespCode").equals("00")) {
					//成功取得回傳資料
					return 1;
				} else if (jsonResult.getString("RespCode").equals("XX")) {
					return 2;
				} else if (jsonResult.getString("RespCode").equals("XY")) {
					return 3;
				} else if (jsonResult.getString("RespCode").equals("XZ")) {
					return 4;
				} else {
					return 6;
				}
				
			} catch (Exception e) {
				// Any JSON, network or hashing exception ends here; fields copied before the
				// failure keep their values, but onPostExecute does not pass them on for code 0.
				e.getMessage();
				return 0;
			}
		}

		return 0;
	}
}
