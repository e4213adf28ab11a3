/*
 * Builds a scrolling card-payment page in code inside mainLayout: a title bar, the merchant row,
 * the order summary, the card fields and a Pay button. The constructor then starts StoreLogo,
 * whose result comes back through catchLogo. The card fields are typed by hand or filled by
 * setCardData. pay checks them, writes the number, expiry and holder name into the shared
 * customerData list, and hands a 20-field upload list to TransactionsSent. The host shows or hides
 * the page, calls Resize on layout changes, and calls releaseSrc when leaving.
 */
package com.priberio.api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.priberio.internet.StoreLogo;
import com.priberio.internet.TransactionsSent;
import com.priberio.other.CustomDialog;
import com.priberio.other.Picture_operations;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The card form of the credit pay type: merchant logo and name, the order, card number, expiry
 * and CVC (typed, or filled by a swipe), and Pay, which sends the transaction.
 */
public class Paypage_Layout {
	private Activity activity;
	private PaypageMainactivity paypage;
	private RelativeLayout mainLayout;
	private Picture_operations pictureOper;
	private Language language;
	/**
	 * Shared with the caller, not copied. pay writes indices 12 to 15 back into it, so the list
	 * needs at least 16 entries, and the caller sees the card values afterward.
	 */
	private ArrayList<String> customerData;
	private boolean needSign;
	private boolean isProduction;
	private String term;
	private ScrollView page;
	private LinearLayout column;
	private ImageView logo;
	private TextView merchantName;
	private EditText cardNumber;
	private EditText expiryMonth;
	private EditText expiryYear;
	private EditText cvc;
	/**
	 * Empty until a swipe sets it through setCardData, so a typed card is stored with an empty
	 * holder name at customerData 15.
	 */
	private String cardholderName = "";
	/**
	 * Holds only a bitmap decoded in catchLogo, kept so releaseSrc can recycle it. The VisaImg
	 * placeholder is a resource and is never held here.
	 */
	private Bitmap logoBitmap;

	public Paypage_Layout(Activity activity, PaypageMainactivity paypage, RelativeLayout mainLayout, int w, int h,
			Picture_operations pictureOper, Language language, int PaypageColor, int TB_Color, int TB_TextColor,
			int TB_ButtonColor, int Img_textColor, int BorderColor, int TitleColor, int ContentBgColor,
			int ContentDescColor, int ContentTvColor, int BtnBgColor, int BtnColor, int VisaImg,
			ArrayList<String> customerData, boolean isPhone, boolean needSign, boolean isProduction,
			boolean orderNoChk, String term) {
		this.activity = activity;
		this.paypage = paypage;
		this.mainLayout = mainLayout;
		this.pictureOper = pictureOper;
		this.language = language;
		this.customerData = customerData;
		this.needSign = needSign;
		this.isProduction = isProduction;
		this.term = term;
		// One padding unit for every block, 4% of the usable width; for example, a width of 1080
		// gives 43 pixels.
		int pad = pictureOper.w(0.04);

		mainLayout.setBackgroundColor(PaypageColor);
		column = new LinearLayout(activity);
		column.setOrientation(LinearLayout.VERTICAL);

		// Every label comes from the static Language.language table, so it must be loaded before
		// this runs. The language field is read only for langSelect.
		TextView title = text(Language.language.get("PaypageTitle"), TB_TextColor, 0.05);
		title.setBackgroundColor(TB_Color);
		title.setPadding(pad, pad, pad, pad);
		column.addView(title);

		LinearLayout merchant = new LinearLayout(activity);
		merchant.setPadding(pad, pad, pad, pad);
		logo = new ImageView(activity);
		logo.setImageResource(VisaImg);
		// The slot is 20% of the width wide and 12% tall, so a downloaded logo is scaled into the
		// same box as the VisaImg placeholder.
		merchant.addView(logo, new LinearLayout.LayoutParams(pictureOper.w(0.2), pictureOper.w(0.12)));
		merchantName = text("", Img_textColor, 0.045);
		merchantName.setPadding(pad, 0, 0, 0);
		merchant.addView(merchantName);
		column.addView(merchant);

		// The amount comes from customerData 2, and customerData 3 goes on the line below it.
		TextView order = text(Language.language.get("Amount") + ": " + customerData.get(2) + "\n" + customerData.get(3),
				ContentTvColor, 0.045);
		order.setBackgroundColor(ContentBgColor);
		order.setPadding(pad, pad, pad, pad);
		column.addView(order);
		View line = new View(activity);
		line.setBackgroundColor(BorderColor);
		// A divider fixed at 2 pixels, not scaled with the width.
		column.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));

		LinearLayout card = new LinearLayout(activity);
		card.setOrientation(LinearLayout.VERTICAL);
		card.setBackgroundColor(ContentBgColor);
		card.setPadding(pad, pad, pad, pad);
		card.addView(text(Language.language.get("CardNumber"), TitleColor, 0.04));
		// Caps the inputs at 16 digits for the number, 2 for each expiry part and 4 for the CVC;
		// pay still checks the exact formats.
		cardNumber = field(Language.language.get("CardNumber"), 16, ContentDescColor);
		card.addView(cardNumber);
		LinearLayout expiry = new LinearLayout(activity);
		expiryMonth = field(Language.language.get("ExpiryMonth"), 2, ContentDescColor);
		expiryYear = field(Language.language.get("ExpiryYear"), 2, ContentDescColor);
		cvc = field(Language.language.get("CVC"), 4, ContentDescColor);
		for (EditText e : new EditText[] { expiryMonth, expiryYear, cvc }) {
			// Zero width with weight 1 splits the row into three equal columns.
			expiry.addView(e, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		card.addView(expiry);
		column.addView(card);

		Button pay = new Button(activity);
		pay.setText(Language.language.get("ButtonPay"));
		pay.setTextColor(BtnColor);
		pay.setBackgroundColor(BtnBgColor);
		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pay();
			}
		});
		LinearLayout.LayoutParams payParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		payParams.setMargins(pad, pad, pad, pad);
		column.addView(pay, payParams);

		page = new ScrollView(activity);
		page.addView(column);
		mainLayout.addView(page, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		// Started only after every view exists, so catchLogo always finds merchantName and logo
		// ready whenever the result arrives.
		new StoreLogo(this, paypage, isProduction, customerData.get(0), customerData.get(1), language.langSelect)
				.execute(new Integer[0]);
		// The reader is started by its plug callback (onDevicePlugged), for a reader already in
		// when the page opens too: its plug broadcast is sticky.
	}

	/**
	 * Text size is set in raw pixels from a fraction of the width, so the page keeps its
	 * proportions at any system font scale.
	 */
	private TextView text(String s, int color, double size) {
		TextView view = new TextView(activity);
		view.setText(s);
		view.setTextColor(color);
		view.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, pictureOper.text(size));
		return view;
	}

	/**
	 * Uses a numeric keyboard, and the LengthFilter stops typing at the given length.
	 */
	private EditText field(String hint, int length, int color) {
		EditText edit = new EditText(activity);
		edit.setHint(hint);
		edit.setTextColor(color);
		edit.setInputType(InputType.TYPE_CLASS_NUMBER);
		edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
		return edit;
	}

	/**
	 * CustomerData 12 to 15 take card number, year, month and holder name. The card data sent
	 * (encrypted by TransactionsSent) is number, YY, MM and CVC, space-filled to whole 8-byte
	 * blocks.
	 */
	private void pay() {
		// Each value is trimmed and then matched in full: 16 digits, month 01 to 12, a two-digit
		// year, and a 3- or 4-digit CVC. Any failure shows one dialog and sends nothing; for
		// example, month "1" fails and "01" passes.
		String number = cardNumber.getText().toString().trim();
		String month = expiryMonth.getText().toString().trim();
		String year = expiryYear.getText().toString().trim();
		String code = cvc.getText().toString().trim();
		if (!number.matches("[0-9]{16}") || !month.matches("0[1-9]|1[0-2]") || !year.matches("[0-9]{2}")
				|| !code.matches("[0-9]{3,4}")) {
			CustomDialog.DialogWithBtn(Language.language.get("CardDataErrorAlertMessage"));
			return;
		}
		// The year is stored before the month, the same order the card data string uses below.
		customerData.set(12, number);
		customerData.set(13, year);
		customerData.set(14, month);
		customerData.set(15, cardholderName);
		// Worked example: 16 + 2 + 2 + 3 = 23 characters get one space, giving 24. A 4-digit CVC
		// gives exactly 24 and no padding.
		StringBuilder cardData = new StringBuilder(number + year + month + code);
		while (cardData.length() % 8 != 0) {
			cardData.append(' ');
		}
		// Same 20 fields as the other pay types build, with the card data at 7 and no product.
		ArrayList<String> upload = new ArrayList<String>(Arrays.asList(customerData.get(0), customerData.get(2),
				customerData.get(3), customerData.get(4), customerData.get(5), customerData.get(6),
				customerData.get(7), cardData.toString(), customerData.get(9), customerData.get(10), "", "1",
				customerData.get(11), "", "", "", "", "", "", term));
		// Reached only after validation, so a rejected form leaves paypage's timer as it was.
		paypage.cancelCownDownTimer();
		// needSign and isProduction go through unchanged from the constructor, and customerData 1
		// is the same value StoreLogo received.
		new TransactionsSent(activity, paypage, upload, customerData.get(1), isProduction, needSign,
				language.langSelect).execute(new Integer[0]);
	}

	/** name, masked PAN and expiry (YYMM) from a swipe */
	public void setCardData(ArrayList<String> cardData) {
		// cardData needs at least three entries. The swiped number replaces anything typed, and
		// pay checks it like a typed one.
		cardholderName = cardData.get(0);
		cardNumber.setText(cardData.get(1));
		String expiry = cardData.get(2);
		// The expiry arrives as YYMM, so "2712" gives year "27" and month "12". Any other length
		// leaves the expiry fields as they were.
		if (expiry.length() == 4) {
			expiryYear.setText(expiry.substring(0, 2));
			expiryMonth.setText(expiry.substring(2, 4));
		}
	}

	/** imageData is the Base64 logo image */
	public void catchLogo(String imageData, String companyName) {
		// The company name is shown even when the image cannot be decoded.
		merchantName.setText(companyName);
		try {
			// Malformed Base64 throws IllegalArgumentException and is only logged. Bytes that do
			// not form an image give a null bitmap, so the placeholder stays.
			byte[] image = android.util.Base64.decode(imageData, android.util.Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
			if (bitmap != null) {
				logo.setImageBitmap(bitmap);
				logoBitmap = bitmap;
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * INVISIBLE keeps the page's space in the layout, unlike GONE.
	 */
	public void PaypageINVISIBLE() {
		page.setVisibility(View.INVISIBLE);
	}

	public void PaypageVISIBLE() {
		page.setVisibility(View.VISIBLE);
	}

	/** mode 0 landscape (narrower column in the middle), 1 portrait */
	public void Resize(int mode, int w, int h) {
		// In landscape, each side gets 20% of the width, leaving the middle 60%; for example, w =
		// 1920 gives 384 pixels per side. Portrait removes the padding, and h is not used.
		int side = (int) (w * (mode == 0 ? 0.2 : 0.0));
		column.setPadding(side, 0, side, 0);
	}

	/**
	 * Detaches the page and recycles only the downloaded logo. The ImageView is cleared first so
	 * it never draws a recycled bitmap.
	 */
	public void releaseSrc() {
		mainLayout.removeView(page);
		if (logoBitmap != null) {
			logo.setImageDrawable(null);
			logoBitmap.recycle();
			logoBitmap = null;
		}
	}
}
