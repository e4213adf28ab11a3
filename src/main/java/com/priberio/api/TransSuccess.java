/*
 * Adds two full-screen overlays to mainLayout: a result page with the transaction details and a
 * signature box, and a translucent signing pad above it. catchDetailResult fills the details and
 * prepares the upload list. sign renders the pad to a PNG and sends it with that list, so
 * catchDetailResult must run before a signature is confirmed. The host toggles the page with
 * TransPageVis and TransPageInvis, calls Resize and showWP_Land on rotation, and calls releaseSrc
 * at the end to remove both overlays and recycle the signature.
 */
package com.priberio.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberio.internet.TransactionsDetailSave;
import com.priberio.other.Picture_operations;
import com.priberio.other.SAH1;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Result page of an approved payment that needs a signature: the details, SignImg (tapping it
 * opens the signing pad), and the pad, whose OK uploads the signature with
 * TransactionsDetailSave.
 */
public class TransSuccess {
	private Activity activity;
	private PaypageMainactivity paypage;
	private RelativeLayout mainLayout;
	private Language language;
	/**
	 * Read only by showWP_Land; it can be changed later through isPhone(boolean).
	 */
	private boolean isPhone;
	private LinearLayout page;
	private TextView details;
	private LinearLayout padPage;
	private WritePad pad;
	private Bitmap signature;
	/**
	 * Null until catchDetailResult runs.
	 */
	private ArrayList<String> uploadData;
	public ImageView SignImg;

	public TransSuccess(Activity activity, PaypageMainactivity paypage, RelativeLayout mainLayout, int w, int h,
			Picture_operations pictureOper, Language language, int PaypageColor, int BorderColor, int TitleColor,
			int ContentBgColor, int ContentDescColor, int ContentTvColor, int BtnBgColor, int BtnColor,
			int writePadBgColor, int writePadAlpha, int writePadTitleColor, int writePadBtnColor, boolean isPhone) {
		this.activity = activity;
		this.paypage = paypage;
		this.mainLayout = mainLayout;
		this.language = language;
		this.isPhone = isPhone;
		// 4% of the width, used as inner padding on both overlays.
		int margin = pictureOper.w(0.04);

		page = column(PaypageColor, margin);
		page.addView(label(Language.language.get("TransSuccessTitle"), TitleColor));
		details = label("", ContentTvColor);
		details.setBackgroundColor(ContentBgColor);
		page.addView(details);
		page.addView(label(Language.language.get("SignTitle"), ContentDescColor));
		SignImg = new ImageView(activity);
		SignImg.setBackgroundColor(BorderColor);
		SignImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping only reveals the pad; nothing is sent until the pad's YES button.
				padPage.setVisibility(View.VISIBLE);
			}
		});
		page.addView(SignImg, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pictureOper.w(0.5)));
		// Both overlays start hidden; TransPageVis reveals the result page.
		page.setVisibility(View.GONE);

		// Takes the RGB of writePadBgColor with writePadAlpha as alpha; for example, alpha 128
		// lets the result page show through at about half strength.
		padPage = column(Color.argb(writePadAlpha, Color.red(writePadBgColor), Color.green(writePadBgColor),
				Color.blue(writePadBgColor)), margin);
		padPage.addView(label(Language.language.get("SignTitle"), writePadTitleColor));
		pad = new WritePad(activity, writePadTitleColor);
		pad.setBackgroundColor(ContentBgColor);
		// Height 0 with weight 1 gives the pad all the height left over after the title and
		// buttons.
		padPage.addView(pad, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout buttons = new LinearLayout(activity);
		buttons.addView(button(Language.language.get("ButtonClear"), writePadBtnColor, BtnBgColor, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets only the drawn strokes; a signature already shown in SignImg stays.
				pad.clear();
			}
		}), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(button(Language.language.get("ButtonYES"), writePadBtnColor, BtnBgColor, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sign();
			}
		}), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		padPage.addView(buttons);
		padPage.setVisibility(View.GONE);

		mainLayout.addView(page, new RelativeLayout.LayoutParams(-1, -1));
		// padPage is added last, so it draws on top of the result page.
		mainLayout.addView(padPage, new RelativeLayout.LayoutParams(-1, -1));
	}

	private LinearLayout column(int color, int margin) {
		LinearLayout column = new LinearLayout(activity);
		column.setOrientation(LinearLayout.VERTICAL);
		column.setBackgroundColor(color);
		column.setPadding(margin, margin, margin, margin);
		return column;
	}

	/**
	 * Uses a fixed 8-pixel vertical padding and the default text size, not sizes scaled from the
	 * width.
	 */
	private TextView label(String text, int color) {
		TextView view = new TextView(activity);
		view.setText(text);
		view.setTextColor(color);
		view.setPadding(0, 8, 0, 8);
		return view;
	}

	private Button button(String text, int color, int bg, View.OnClickListener listener) {
		Button button = new Button(activity);
		button.setText(text);
		button.setTextColor(color);
		button.setBackgroundColor(bg);
		button.setOnClickListener(listener);
		return button;
	}

	public void isPhone(boolean isPhone) {
		this.isPhone = isPhone;
	}

	/**
	 * Shows the transaction and keeps what the signature upload sends: merchant ID, BuySafeNo,
	 * e-mail, check value SHA1(merchant ID + password + BuySafeNo) and the environment.
	 */
	public void catchDetailResult(String merchantId, String pwd, String buySafeNo, String amount, String approveCode,
			String email, String isProduction) {
		details.setText("BuySafeNo: " + buySafeNo + "\n" + Language.language.get("Amount") + ": " + amount
				+ "\nApproveCode: " + approveCode);
		// If hashing throws, the check value stays empty and is still sent.
		String chkValue = "";
		try {
			chkValue = SAH1.SHA1(merchantId + pwd + buySafeNo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Replaced on every call, so a signature is sent for the transaction shown last.
		uploadData = new ArrayList<String>(Arrays.asList(merchantId, buySafeNo, email, chkValue, isProduction));
	}

	/** An empty pad sends nothing. */
	private void sign() {
		// The path is empty until a touch adds a stroke, and empty again after Clear, so YES then
		// does nothing.
		if (pad.path.isEmpty()) {
			return;
		}
		// The bitmap takes the pad's current laid-out size. draw renders the pad's background
		// colour and its strokes into it.
		signature = Bitmap.createBitmap(pad.getWidth(), pad.getHeight(), Bitmap.Config.ARGB_8888);
		pad.draw(new Canvas(signature));
		SignImg.setImageBitmap(signature);
		padPage.setVisibility(View.GONE);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect.
		signature.compress(Bitmap.CompressFormat.PNG, 100, png);
		// The PNG is the first byte array and the second is empty. uploadData must already be set
		// by catchDetailResult.
		new TransactionsDetailSave(activity, paypage, uploadData, png.toByteArray(), new byte[0], language.langSelect)
				.execute(new Integer[0]);
	}

	public void TransPageVis() {
		page.setVisibility(View.VISIBLE);
	}

	public void TransPageInvis() {
		page.setVisibility(View.GONE);
		padPage.setVisibility(View.GONE);
	}

	/** A phone turned to landscape signs on the full-screen pad. */
	public void showWP_Land() {
		// The pad opens by itself only on a phone, and only while the result page is showing.
		if (isPhone && page.getVisibility() == View.VISIBLE) {
			padPage.setVisibility(View.VISIBLE);
		}
	}

	/** mode 0 landscape, 1 portrait: the signature box keeps a third of the longer side. */
	public void Resize(int mode, int w, int h) {
		// A third of the longer side: a 1080 × 1920 screen gives 640 pixels in both orientations.
		// mode is not used.
		SignImg.getLayoutParams().height = Math.max(w, h) / 3;
		SignImg.requestLayout();
	}

	/**
	 * Removes both overlays. SignImg is cleared before the signature is recycled, so it never
	 * draws a recycled bitmap.
	 */
	public void releaseSrc() {
		mainLayout.removeView(page);
		mainLayout.removeView(padPage);
		if (signature != null) {
			SignImg.setImageDrawable(null);
			signature.recycle();
			signature = null;
		}
	}

	/** Signing surface: draws the finger's path. */
	private static class WritePad extends View {
		/**
		 * Collects every stroke since the last clear. Each ACTION_DOWN starts a new sub-path with
		 * moveTo, so separate strokes are not joined.
		 */
		private final Path path = new Path();
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		WritePad(Context context, int color) {
			super(context);
			paint.setColor(color);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(6);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Any other action only redraws. Returning true keeps the rest of the gesture coming
			// to this view.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				path.moveTo(event.getX(), event.getY());
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				path.lineTo(event.getX(), event.getY());
			}
			invalidate();
			return true;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawPath(path, paint);
		}

		void clear() {
			path.reset();
			invalidate();
		}
	}
}
