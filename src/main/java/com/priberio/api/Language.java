/*
 * Fills a static, shared key-to-text map each time it is constructed and keeps the chosen language
 * setting on the instance. Other classes read texts through the static map, not through an
 * instance.
 */
package com.priberio.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Texts of the payment pages, by key. langSelect is the setting passed in (1 traditional
 * Chinese, 2 English, other simplified Chinese) and tells the gateway which language to answer
 * in; the texts here are English.
 */
public class Language {
	/**
	 * Static and shared by every instance, so each new Language overwrites the same keys, and the
	 * last constructor's countdown is what all readers see.
	 */
	public static Map<String, String> language = new HashMap<String, String>();
	public int langSelect;

	public Language(int langSetting, int countdownSec) {
		langSelect = langSetting;
		language.put("RSHTTPRequestFailedNetworkErrorAlertMessage", "Network error. Please try again.");
		language.put("RSProgressViewWaitTitle", "Please wait...");
		language.put("RespCodeXZAlertMessage", "The transaction could not be processed. Please try again.");
		language.put("ChkValueErrAlertMessage", "The reply could not be verified.");
		language.put("ButtonYES", "OK");
		language.put("ButtonCancel", "Cancel");
		language.put("ErrorTransactionAmount", "Invalid transaction amount.");
		// The countdown is fixed into the text when it is built; a later change to the countdown
		// needs a new Language.
		language.put("TimerAlertViewMessage", "Please finish the payment within " + countdownSec + " seconds.");
		language.put("TransactionTimeoutAlertMessage", "Time is up. The payment was not made.");
		language.put("CardReaderDecodeErrorAlertMessage", "The card could not be read. Please swipe again.");
		language.put("CardReaderDecodeErrorAlertMessage02", "This card is not supported.");
		language.put("ReaderToastLabel", "Card reader ready. Please swipe your card.");
		language.put("ActionCancelAlertMessage", "Cancel this payment?");
		language.put("PaypageTitle", "Credit card payment");
		language.put("Amount", "Amount");
		language.put("CardNumber", "Card number");
		language.put("ExpiryMonth", "MM");
		language.put("ExpiryYear", "YY");
		language.put("CVC", "CVC");
		language.put("ButtonPay", "Pay");
		language.put("CardDataErrorAlertMessage", "Please check the card number, expiry date and CVC.");
		language.put("MITWaitLabel", "Waiting for the payer's data...");
		language.put("TransSuccessTitle", "Payment approved");
		language.put("SignTitle", "Please sign here");
		language.put("ButtonClear", "Clear");
	}
}
