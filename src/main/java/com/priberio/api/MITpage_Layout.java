/*
 * Shows a wait page with an optional animation and the amount, and asks StoreLogo for the
 * merchant's contract number in the background. Once startMITReceive is running, the receiver
 * delivers the payer's bytes to getRSMITData, which builds and encrypts the verify request with a
 * fresh salt-derived key. That request carries the contract number kept by getcontractNBR, so the
 * StoreLogo reply must arrive before the payer's data. Visibility, resizing and releaseSrc act
 * only on this page's own view and receiver.
 */
package com.priberio.api;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberio.internet.MerchantTransactionMITVerify;
import com.priberio.internet.StoreLogo;
import com.priberio.other.AES;
import com.priberio.other.CustomDialog;
import com.priberio.other.Picture_operations;
import com.priberio.other.RSMITReceive;
import com.priberio.other.SAH1;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Page of the MIT_AppPayment pay type: waits for the payer's data from the RSMIT receiver, then
 * verifies and sends the transaction (MerchantTransactionMITVerify, then MerchantTransactionMIT).
 */
public class MITpage_Layout {
	public Activity Base_Activity;
	public PaypageMainactivity Paypage;
	public boolean needSign;
	public boolean isProduction;
	private RelativeLayout mainLayout;
	private LinearLayout page;
	private int successMedia;
	/**
	 * Read by fixed index: 0 and 1 go to StoreLogo, 1 also keys the encryption, 2 is the amount
	 * and 6 the mobile number.
	 */
	private ArrayList<String> customerData;
	private String term;
	/**
	 * Starts empty and is filled only by getcontractNBR.
	 */
	private String contractNBR = "";
	private RSMITReceive receiver;

	public MITpage_Layout(Activity activity, PaypageMainactivity paypage, RelativeLayout mainLayout, int w, int h,
			Picture_operations pictureOper, Language language, int MITReceiveAnim, int MITSuccessMedia,
			ArrayList<String> customerData, boolean isPhone, boolean needSign, boolean isProduction,
			boolean orderNoChk, String term) {
		this.Base_Activity = activity;
		this.Paypage = paypage;
		this.mainLayout = mainLayout;
		this.successMedia = MITSuccessMedia;
		this.customerData = customerData;
		this.needSign = needSign;
		this.isProduction = isProduction;
		this.term = term;

		page = new LinearLayout(activity);
		page.setOrientation(LinearLayout.VERTICAL);
		int pad = pictureOper.w(0.05);
		page.setPadding(pad, pad, pad, pad);
		// 0 means no animation; a drawable that is not an AnimationDrawable is shown without being
		// started.
		if (MITReceiveAnim != 0) {
			ImageView anim = new ImageView(activity);
			anim.setImageResource(MITReceiveAnim);
			if (anim.getDrawable() instanceof AnimationDrawable) {
				((AnimationDrawable) anim.getDrawable()).start();
			}
			page.addView(anim);
		}
		TextView wait = new TextView(activity);
		// Texts come from the static Language map, so a Language must have been constructed before
		// this page is built.
		wait.setText(Language.language.get("MITWaitLabel") + "\n" + Language.language.get("Amount") + ": " + customerData.get(2));
		page.addView(wait);
		// -1 for both sizes is MATCH_PARENT, so the page fills the main layout.
		mainLayout.addView(page, new RelativeLayout.LayoutParams(-1, -1));

		// The reply's contractNBR is the merchant's, kept by getcontractNBR.
		new StoreLogo(this, paypage, isProduction, customerData.get(0), customerData.get(1), language.langSelect)
				.execute(new Integer[0]);
	}

	/** AES key for a salt: the first 16 characters of SHA1(transaction password + salt). */
	public String McKey(String salt) throws Exception {
		return SAH1.SHA1(customerData.get(1) + salt).substring(0, 16);
	}

	/** 16 random letters and digits */
	public String getRandomString() {
		String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
		// With 62 characters and 16 picks per call, each string is drawn fresh.
		SecureRandom random = new SecureRandom();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 16; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}

	/** The payer's data arrived: play the success sound and verify it with the gateway. */
	public void getRSMITData(byte[] data) {
		// The sound plays only when a resource is given and MediaPlayer could create a player.
		if (successMedia != 0) {
			MediaPlayer player = MediaPlayer.create(Base_Activity, successMedia);
			if (player != null) {
				player.start();
			}
		}
		try {
			// The payer's bytes are treated as UTF-8 text and used both encrypted and inside the
			// check value.
			String result = new String(data, "UTF-8");
			// A fresh salt per request gives a fresh key; the salt goes in plain as passSalt next
			// to the data it keyed.
			String salt = getRandomString();
			String key = McKey(salt);
			HashMap<String, String> upload = new HashMap<String, String>();
			upload.put("transactionType", "1");
			// The plain contractNBR is sent empty, and the merchant's number goes only in
			// encrypted form below.
			upload.put("contractNBR", "");
			upload.put("mobile", customerData.get(6));
			upload.put("contractNBR_Merchant", AES.encrypt(contractNBR, key));
			upload.put("passSalt", salt);
			upload.put("price", customerData.get(2));
			upload.put("isTaxCharge", "false");
			upload.put("taxRate", "0");
			upload.put("isServiceCharge", "false");
			upload.put("serviceChargeRate", "0");
			upload.put("installmentTerm", term);
			upload.put("samplingRate", "44100");
			upload.put("encData", AES.encrypt(result, key));
			// The check value uses the same order the code sets: contract number, then
			// customerData[1], then amount, then payer data, with no separators.
			upload.put("chkValue", SAH1.SHA1(contractNBR + customerData.get(1) + customerData.get(2) + result));
			// Hands on the payer text and contract number with the request, for use once
			// verification answers.
			new MerchantTransactionMITVerify(this, upload, customerData, result, contractNBR).execute(new Integer[0]);
		} catch (Exception e) {
			// Any failure in encoding, key building or encryption ends here; String.valueOf shows
			// "null" when the exception has no message.
			CustomDialog.DialogWithBtn(String.valueOf(e.getMessage()));
		}
	}

	public void getcontractNBR(String contractNBR) {
		this.contractNBR = contractNBR;
	}

	public void MITPageINVISIBLE() {
		page.setVisibility(View.INVISIBLE);
	}

	public void MITPageVISIBLE() {
		page.setVisibility(View.VISIBLE);
	}

	public void startMITReceive() {
		// Stops any earlier receiver first, so repeated calls leave only one receiver running.
		stopMITReceive();
		receiver = new RSMITReceive(Base_Activity, this);
		receiver.startReceive();
	}

	public void stopMITReceive() {
		if (receiver != null) {
			receiver.stopReceive();
			receiver = null;
		}
	}

	/** mode 0 landscape (content in the middle fifth margins), 1 portrait */
	public void Resize(int mode, int w, int h) {
		// Only the side padding changes: with w 1000, mode 0 gives 200 each side and mode 1 gives
		// 50; the top and bottom are kept.
		int side = (int) (w * (mode == 0 ? 0.2 : 0.05));
		page.setPadding(side, page.getPaddingTop(), side, page.getPaddingBottom());
	}

	/**
	 * Stops listening before removing the page, so the receiver cannot call back into a page that
	 * has been removed.
	 */
	public void releaseSrc() {
		stopMITReceive();
		mainLayout.removeView(page);
	}
}
