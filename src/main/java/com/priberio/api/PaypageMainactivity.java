/*
 * Runs a payment screen driven by the launching Intent's extras. getBundle copies those extras
 * into fields and into the CustomerData list, and onCreate then picks a route by PayType. "credit"
 * and "MIT_AppPayment" build a payment page and a TransSuccess result page, and switchPage toggles
 * between the two; "credit" also sets up the swipe reader. The other pay types skip the UI and at
 * once send an upload list through TransactionsSent. Collaborators report back through
 * catchResult, and returnResultToMainActivity or the countdown timeout packs the stored result
 * fields into a Bundle returned with result code 10.
 */
package com.priberio.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalravik.tone.CSwiperController;
import com.dalravik.tone.CardReader;
import com.dalravik.tone.CommandBuilder;
import com.priberio.internet.TransactionsSent;
import com.priberio.other.CustomDialog;
import com.priberio.other.Picture_operations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Needs a launching Intent with extras, because getBundle reads them without a null check.
 */
public class PaypageMainactivity extends Activity{

	//MainLayout
	private int MainLayoutAddress;
	/**
	 * Container found by the PayPage id after setContentView(MainLayoutAddress); every page object
	 * draws into it, and releaseSrc clears its background.
	 */
	private RelativeLayout MainLayout;
	private AlertDialog about_dialog;
	
	//Bundle
	private Intent i = new Intent();
	/**
	 * Shared by returnResultToMainActivity and the timeout handler: both write the same keys into
	 * resultBundle, attach it to i and return it with result code 10.
	 */
	private Bundle resultBundle = new Bundle();
	/**
	 * View id of the RelativeLayout inside the MainLayoutAddress layout; both come from int
	 * extras, so a missing key yields 0.
	 */
	private int PayPage;
	//DgreeSetting
	private int Direction;
	//Language
	private int LanguageSetting;
	/**
	 * Built in onCreate; strings in this class are then read through the static map
	 * Language.language.
	 */
	private Language language;
	//Paypage
	private Paypage_Layout paypage_Layout;
	/**
	 * Plain getInt extras (0 when absent), passed unchanged to Paypage_Layout and, for the shared
	 * ones, to TransSuccess.
	 */
	private int PaypageColor;
	private int TB_Color;
	private int TB_TextColor;
	private int TB_ButtonColor;
	private int Img_textColor;
	private int BorderColor;
	private int TitleColor;
	private int ContentBgColor;
	private int ContentDescColor;
	private int ContentTvColor;
	private int BtnBgColor;
	private int BtnColor;
	private int VisaImg;
	//MITpage
	private MITpage_Layout mitpage_Layout;
	/**
	 * MIT page resources from the extras, passed only to MITpage_Layout.
	 */
	private int MITReceiveAnim;
	private int MITSuccessMedia;
	//TransSuccess
	private TransSuccess transSuccess;
	//writePad
	private int writePadBgColor;
	/**
	 * Signature-pad appearance values, passed only to TransSuccess.
	 */
	private int writePadAlpha;
	private int writePadTitleColor;
	private int writePadBtnColor;
	//CowDownTime
	private int CountdownTime;	
	/**
	 * Created only when CountdownTime > 0; cancelCownDownTimer relies on that guard and onDestroy
	 * checks for null.
	 */
	private CountDownTimer Timer;
	//Picture_operations
	private Picture_operations pictureOper;
	//Window Pixel
	private int widthPixels;
	private int heightPixels;
	//StatusBar高度
	private int StatusBarHeight;
	private float fontScale;
	/**
	 * Decides the orientation lock, how the drawable area is computed and which rotation handling
	 * onConfigurationChanged uses.
	 */
	private boolean isPhone;
	//對話盒
	private ProgressDialog processDialog;
	/**
	 * Gates dismissing processDialog in the reader callbacks.
	 */
	private boolean isPDshowing = false;
	/**
	 * First holds the reminder from myAlertDialog, then is replaced by the timeout dialog in
	 * onFinish, so the timeout button's cancel() acts on the timeout dialog.
	 */
	private AlertDialog CownDowDialog;
	
	//ArrayList　欄位
	private ArrayList<String> CustomerData = new ArrayList<String>();	
	/**
	 * Filled by onDecodeCompleted as [cardholder name, masked PAN, expiry date] and handed to
	 * Paypage_Layout.
	 */
	private ArrayList<String> CardData = new ArrayList<String>();
	
	//Intent回傳
	private int pageFlag = 1;
	/**
	 * Result fields start as empty strings, so any value that catchResult never sets is returned
	 * as "" rather than null.
	 */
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
	private String ChkValue = "";
	/**
	 * Holds the PayType reported through catchResult, kept apart from the request PayType that
	 * every branch in this class tests.
	 */
	private String PayType2 = "";
	
	//條碼
	private String barcodeA = "";
	private String barcodeB = "";
	private String barcodeC = "";
	
	//繳費代碼
	private String PayCode = "";
	private String StoreType = "";
	
	//ATM虛擬帳號
	private String ATMBankID = "";
	private String ATMAccount = "";
	
	//CreditCardAPI Request
	private String MerchantID;							//Input
	/**
	 * Index 1 of CustomerData; it is not copied into UploadData but is passed separately to
	 * TransactionsSent and TransSuccess.
	 */
	private String TransPwd; 							//Input
	private String OrderInfo; 								//Input
	private String Price;												//Input
	private String OrderNo;				 					//Input
	private String CustomerName;					//Input
	private String Mobile;		 										//Input
	private String Email;									//Input
	/**
	 * The boolean extra stored as "true" or "false" text so it can sit in CustomerData;
	 * Boolean.parseBoolean turns it back into a boolean when it is passed on.
	 */
	private String isProduction;									//Input
	private String Note1;											//Input
	private String Note2;											//Input
	private boolean needSign;									//Input
	/**
	 * Read from the extra key "oderNoChk", spelled that way.
	 */
	private boolean orderNoChk;								//Input
	
	//ATM/Cash/Code Request
	private String ProductName;	 							//Input
	private String ProductPrice;		 				//Input
	private String ProductQuantity;		 			//Input
	private String DueDate;										//Input
	private String UserNo;												//Input
	private String BillDate;					 					//Input
	private String Term;												//Input
	private String PayType;												//Input
	/**
	 * Built only in the non-card branch of onCreate: 20 entries taken from CustomerData, plus
	 * fixed values and Term.
	 */
	private ArrayList<String> UploadData = new ArrayList<String>();
	
	//刷卡部分
	private static CSwiperController cswiperController;
	private IncomingCallServiceReceiver incomingCallServiceReceiver;
	private static final String INTENT_ACTION_CALL_STATE = "com.bbpos.cswiper.CALL_STATE";
	private CSwiperController.StateChangedListener stateChangedListener;
	//測試與正式
	public static String pribeRioUrl=System.getProperty("payment.gateway", "https://www.esafe.com.tw/");
	/**
	 * Neither URL is read inside this class; both are public statics for other code.
	 */
	public static String testPribeRioUrl="https://test.esafe.com.tw/";
	
	/**
	 * Order matters: requestWindowFeature must come before setContentView, and getBundle must fill
	 * PayType, Price and the colour fields before anything reads them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getBundle();
		//語言設定
		language = new Language(LanguageSetting, CountdownTime);		
		// An empty amount is reported back as ErrorTransactionAmount through
		// returnResultToMainActivity.
		if(Price.equals("")){
			ErrorMessage = Language.language.get("ErrorTransactionAmount");
			returnResultToMainActivity();
		}
		// The instance is not kept; later code calls only CustomDialog's static methods.
		new CustomDialog(this);
		
		if( PayType.equals("credit") || PayType.equals("MIT_AppPayment")) {
			setContentView(MainLayoutAddress);
			//取得螢幕寬高
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			widthPixels = dm.widthPixels;
			heightPixels = dm.heightPixels;
								
			//取得狀態欄高度
			Rect frame = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			// The top edge of the visible frame is the status-bar height, later subtracted from
			// the phone's usable height.
			StatusBarHeight = frame.top;
			
			//取得字體大小
			fontScale = getResources().getConfiguration().fontScale;
			
			//取得標題列高度
			TypedValue tv = new TypedValue();
			getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
			// Action-bar height in pixels, taken from the theme's actionBarSize attribute; only
			// the tablet-portrait size below uses it.
			int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
			
			MainLayout = (RelativeLayout)findViewById(PayPage);
			//new 圖片計算物件//Pad橫向
			if(widthPixels > heightPixels)
			{
				// Landscape: the arguments are swapped so the shorter side comes first, e.g.
				// 1920x1080 gives (1080, 1920).
				pictureOper = new Picture_operations(heightPixels, widthPixels, fontScale);
			}
			else//Phone
			{	
				//扣除狀態欄後為可用高度
				if(isPhone){
					// Phone portrait: the usable height excludes the status bar, e.g. 1080x1920
					// with a 72 px bar gives (1080, 1848).
					pictureOper = new Picture_operations(widthPixels, heightPixels - StatusBarHeight, fontScale);
				} else{
					// Tablet portrait: the action-bar height moves from width to height, e.g.
					// 800x1280 with a 56 px bar gives (744, 1336).
					pictureOper = new Picture_operations(widthPixels-actionBarHeight, heightPixels+actionBarHeight , fontScale);
				}
			}
			
			//螢幕方向
			if(isPhone){
				// Phones stay in portrait whatever Direction says.
				setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}else{
				// Tablets follow Direction: 1 is landscape, 2 is portrait and 0 (also what a
				// missing extra gives) is full sensor; any other value leaves the orientation
				// request unchanged.
				if(Direction==1) 
					setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				else if(Direction==2)
					setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				else if(Direction==0)
					setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
			}
			
			//初始化CustomerData內容
			CustomerData.add("");		//卡號
			// These six blanks become indices 12 to 17, after the twelve entries getBundle added;
			// the page layouts receive this same list.
			CustomerData.add("");		//有效年
			CustomerData.add("");		//有效月
			CustomerData.add("");		//持卡人姓名
			CustomerData.add("");		//國民身分證字號
			CustomerData.add("");		//手機號碼	
			
			if(PayType.equals("credit") ){
				
				// The call-state service and receiver start before the reader, so an incoming call
				// can cancel a swipe in progress.
				startCallStateService(); 	
			
				stateChangedListener = new StateChangedListener();
				cswiperController = CSwiperController.createInstance(getApplicationContext(), stateChangedListener);
				CSwiperController.initialize();
				CardReader reader = cswiperController.swiper;
				// The reader's default config is read only on the first initialisation; the
				// initialized flag then stops later onCreate calls from reading it again.
				if(!reader.initialized){
					reader.defaultConfig = reader.readConfig();
				}
				reader.initialized = true;
				
				paypage_Layout = new Paypage_Layout(this,this,MainLayout, widthPixels, heightPixels, pictureOper, language, PaypageColor, TB_Color, TB_TextColor, TB_ButtonColor, Img_textColor, BorderColor, TitleColor, ContentBgColor, ContentDescColor, ContentTvColor, BtnBgColor, BtnColor, VisaImg, CustomerData, isPhone, needSign, Boolean.parseBoolean(isProduction), orderNoChk, Term);
				
			}else if(PayType.equals("MIT_AppPayment")){				
				
				mitpage_Layout = new MITpage_Layout(this,this,MainLayout,widthPixels,heightPixels,pictureOper,language,MITReceiveAnim,MITSuccessMedia, CustomerData, isPhone,needSign,Boolean.parseBoolean(isProduction),orderNoChk,Term);
			}				
			
			//刷卡成功後顯示結果
			transSuccess = new TransSuccess(this,this,MainLayout,widthPixels,heightPixels,pictureOper,language,PaypageColor,BorderColor,TitleColor,ContentBgColor,ContentDescColor,ContentTvColor,BtnBgColor,BtnColor,writePadBgColor,writePadAlpha,writePadTitleColor,writePadBtnColor,isPhone);
			// A positive timeoutSec starts the timer and shows a reminder dialog; 0 or a missing
			// extra means no time limit.
			if(CountdownTime>0){
				CountdownTimer();
				myAlertDialog();
			}
		} else{
			//這邊要做BarcodeAPI and CodeAPI
			if(PayType.equals("paycode")){
				// Paycode has no product fields, so indices 12 to 14 stay blank; each of the three
				// handled types fills indices 12 to 17.
				CustomerData.add("");
				CustomerData.add("");
				CustomerData.add("");
				CustomerData.add(DueDate);
				CustomerData.add(UserNo);
				CustomerData.add(BillDate);
			} else if(PayType.equals("barcode")){
				CustomerData.add(ProductName);
				CustomerData.add(ProductPrice);
				CustomerData.add(ProductQuantity);
				CustomerData.add(DueDate);
				CustomerData.add(UserNo);
				CustomerData.add(BillDate);
			} else if(PayType.equals("atm_account")){
				CustomerData.add(ProductName);
				CustomerData.add(ProductPrice);
				CustomerData.add(ProductQuantity);
				CustomerData.add(DueDate);
				CustomerData.add(UserNo);
				CustomerData.add(BillDate);
			}
			
			//上傳欄位
			UploadData.clear();
			UploadData.add(CustomerData.get(0));
			UploadData.add(CustomerData.get(2));
			UploadData.add(CustomerData.get(3));
			UploadData.add(CustomerData.get(4));
			UploadData.add(CustomerData.get(5));
			UploadData.add(CustomerData.get(6));
			UploadData.add(CustomerData.get(7));
			UploadData.add("");
			UploadData.add(CustomerData.get(9));
			UploadData.add(CustomerData.get(10));
			UploadData.add("");
			UploadData.add("1");
			UploadData.add(CustomerData.get(11));
			UploadData.add(CustomerData.get(12));
			UploadData.add(CustomerData.get(13));
			UploadData.add(CustomerData.get(14));
			UploadData.add(CustomerData.get(15));
			UploadData.add(CustomerData.get(16));
			UploadData.add(CustomerData.get(17));
			UploadData.add(Term);
			// No content view is set on this route; the upload starts at once with an empty
			// Integer argument array.
			new TransactionsSent(this, this, UploadData, TransPwd, Boolean.parseBoolean(isProduction), needSign, language.langSelect).execute(new Integer[0]);
		}
	}
	
	/**
	 * Informational reminder of the time limit; its button has no action and only closes the
	 * dialog.
	 */
	private void myAlertDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(Language.language.get("TimerAlertViewMessage"));
		OnClickListener NeutralListener = new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
							
			}
		};
		builder.setNeutralButton(Language.language.get("ButtonYES"), NeutralListener);		
		CownDowDialog = builder.create();
		CownDowDialog.show();
	}
		
	/**
	 * CountdownTime*1000 is int arithmetic, e.g. 300 s gives 300000 ms; values above 2147483 s
	 * overflow before widening to long. onTick is empty, so only onFinish has an effect.
	 */
	private void CountdownTimer(){
		Timer = new CountDownTimer(CountdownTime*1000, 1000)
		{
			public void onTick(long millisUntilFinished)
			{
			}
			public void onFinish()
			{
				// On expiry a non-cancelable dialog makes the user press its button, which returns
				// RespCode "XT" with the other fields as currently stored.
				AlertDialog.Builder builder = new AlertDialog.Builder(PaypageMainactivity.this);
				builder.setMessage(Language.language.get("TransactionTimeoutAlertMessage"));
				OnClickListener NeutralListener = new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						CownDowDialog.cancel();
						RespCode = "XT";
						resultBundle.putString("RespCode", RespCode);
						resultBundle.putString("BuySafeNo", BuySafeNo);
						resultBundle.putString("Td", Td);
						resultBundle.putString("web", web);
						resultBundle.putString("MN", MN);
						resultBundle.putString("ErrorMessage", ErrorMessage);
						resultBundle.putString("ApproveCode", ApproveCode);
						resultBundle.putString("note1", note1);
						resultBundle.putString("note2", note2);
						resultBundle.putString("Last4Cardno", Last4Cardno);
						resultBundle.putString("ChkValue", ChkValue);
						resultBundle.putString("EXT", EXT);
						resultBundle.putString("PayType", PayType2);
						
						//條碼
						resultBundle.putString("barcodeA",barcodeA);
						resultBundle.putString("barcodeB",barcodeB);
						resultBundle.putString("barcodeC",barcodeC);
						
						//繳費代碼
						resultBundle.putString("PayCode",PayCode);
						resultBundle.putString("StoreType",StoreType);
						
						//ATM虛擬帳號
						resultBundle.putString("ATMBankID",ATMBankID);
						resultBundle.putString("ATMAccount",ATMAccount);
						
						// Same keys and result code 10 as returnResultToMainActivity, so here a
						// timeout shows up to the caller as RespCode "XT".
						i.putExtras(resultBundle);
						setResult(10, i);
						finish();
					}
				};
				builder.setNeutralButton(Language.language.get("ButtonYES"), NeutralListener);
				builder.setCancelable(false);
				CownDowDialog = builder.create();
				CownDowDialog.show();
			}
		}.start();		
	}
	
	/**
	 * Guarded because Timer exists only when CountdownTime > 0; with no limit this does nothing.
	 */
	public void cancelCownDownTimer(){
		if(CountdownTime > 0){
			Timer.cancel();
		}
	}
	
	//從Catch拿回結果內容
	public void catchResult(String RespCode,String BuySafeNo,String Td,String web,String MN,String ErrorMessage,String ApproveCode,String note1,String note2,String Last4Cardno,String EXT,String ChkValue,String PayType,String barcodeA,String barcodeB,String barcodeC,String PayCode,String StoreType,String ATMBankID,String ATMAccount){
		
		// Only stores what a collaborator reports; nothing is returned until
		// returnResultToMainActivity runs. The PayType argument goes into PayType2, leaving the
		// request PayType unchanged.
		this.RespCode = RespCode;
		this.BuySafeNo = BuySafeNo;
		this.Td = Td;
		this.web = web;
		this.MN = MN;
		this.ErrorMessage = ErrorMessage;
		this.ApproveCode = ApproveCode;
		this.note1 = note1;
		this.note2 = note2;
		this.Last4Cardno = Last4Cardno;
		this.EXT = EXT;
		this.ChkValue = ChkValue;
		this.PayType2 = PayType;
		
		//條碼
		this.barcodeA = barcodeA;
		this.barcodeB = barcodeB;
		this.barcodeC = barcodeC;
		
		//繳費代碼
		this.PayCode = PayCode;
		this.StoreType = StoreType;
		
		//ATM虛擬帳號
		this.ATMBankID = ATMBankID;
		this.ATMAccount = ATMAccount;
	}
	//回傳結果
	public void returnResultToMainActivity(){
		
		// Every key is written, even when its value is empty, so the caller finds all result keys;
		// result code 10 is shared with the timeout path.
		resultBundle.putString("RespCode", RespCode);
		resultBundle.putString("BuySafeNo", BuySafeNo);
		resultBundle.putString("Td", Td);
		resultBundle.putString("web", web);
		resultBundle.putString("MN", MN);
		resultBundle.putString("ErrorMessage", ErrorMessage);
		resultBundle.putString("ApproveCode", ApproveCode);
		resultBundle.putString("note1", note1);
		resultBundle.putString("note2", note2);
		resultBundle.putString("Last4Cardno", Last4Cardno);
		resultBundle.putString("ChkValue", ChkValue);
		resultBundle.putString("EXT", EXT);
		resultBundle.putString("PayType", PayType2);
		
		//條碼
		resultBundle.putString("barcodeA",barcodeA);
		resultBundle.putString("barcodeB",barcodeB);
		resultBundle.putString("barcodeC",barcodeC);
		
		//繳費代碼
		resultBundle.putString("PayCode",PayCode);
		resultBundle.putString("StoreType",StoreType);
		
		//ATM虛擬帳號
		resultBundle.putString("ATMBankID",ATMBankID);
		resultBundle.putString("ATMAccount",ATMAccount);
		
		i.putExtras(resultBundle);
		setResult(10, i);
		finish();
	}
	
	/**
	 * The RespCode, BuySafeNo, Td and web arguments go straight to TransSuccess; only EXT is kept
	 * in a field.
	 */
	public void switchPage(int pageFlag,String RespCode,String BuySafeNo,String Td,String web,String EXT){
		this.pageFlag = pageFlag;
		// 0 hides the active payment page and shows the result page, and 1 reverses this; any
		// other value only updates pageFlag, which onKeyDown then treats like page 0.
		if(pageFlag == 0)
		{
			this.EXT = EXT;			
			transSuccess.isPhone(isPhone);
			transSuccess.catchDetailResult(MerchantID, TransPwd, RespCode, BuySafeNo, Td, web,isProduction);
			if(PayType.equals("credit")){
				paypage_Layout.PaypageINVISIBLE();
			}else if(PayType.equals("MIT_AppPayment")){
				mitpage_Layout.MITPageINVISIBLE();
				// MIT receiving stops while the result page is shown and restarts when the view
				// returns to page 1.
				mitpage_Layout.stopMITReceive();
			}
			// After the result page is made visible, a programmatic click fires SignImg's click
			// handler.
			transSuccess.TransPageVis();
			//執行寫簽名的函數
	    	transSuccess.SignImg.performClick();
		} else if(pageFlag == 1)
		{
			if(PayType.equals("credit")){
				paypage_Layout.PaypageVISIBLE();
			}else if(PayType.equals("MIT_AppPayment")){
				mitpage_Layout.MITPageVISIBLE();
				mitpage_Layout.startMITReceive();
			}
			transSuccess.TransPageInvis();
		}	
	}	
	//取得過去的Bundle值
	private void getBundle(){
		
		// getExtras() returns null when the Intent has no extras, and the next line would then
		// throw; missing keys give 0, false or null depending on the getter.
		Bundle mybundle = this.getIntent().getExtras();	
		MainLayoutAddress = mybundle.getInt("MainLayout");
		PayPage = mybundle.getInt("Paypage");
		//螢幕方向設定根據
		Direction = mybundle.getInt("Direction");
		//語言設定根據
		LanguageSetting = mybundle.getInt("Language");		
		//畫面參數設定
		PaypageColor = mybundle.getInt("PaypageColor");
		TB_Color = mybundle.getInt("TB_Color");
		TB_TextColor = mybundle.getInt("TB_TextColor");
		TB_ButtonColor = mybundle.getInt("TB_ButtonColor");
		Img_textColor = mybundle.getInt("Img_textColor");
		BorderColor = mybundle.getInt("BorderColor");
		TitleColor = mybundle.getInt("TitleColor");
		ContentBgColor = mybundle.getInt("ContentBgColor");
		ContentDescColor = mybundle.getInt("ContentDescColor");
		ContentTvColor = mybundle.getInt("ContentTvColor");
		BtnBgColor = mybundle.getInt("BtnBgColor");
		BtnColor = mybundle.getInt("BtnColor");
		VisaImg = mybundle.getInt("VisaImg");
		//寫簽名板
		writePadBgColor = mybundle.getInt("writePadBgColor");
		writePadAlpha = mybundle.getInt("writePadAlpha");
		writePadTitleColor = mybundle.getInt("writePadTitleColor");
		writePadBtnColor = mybundle.getInt("writePadBtnColor");
		//MIT畫面設定
		MITReceiveAnim = mybundle.getInt("MITReceiveAnim");
		MITSuccessMedia = mybundle.getInt("MITSuccessMedia");
		
		//CreditCard相關參數
		PayType = mybundle.getString("PayType");			
		// The gateway's short names map onto request fields: "web" is the merchant id, "MN" the
		// amount and "Td" the order number; the same names come back as result keys.
		MerchantID = mybundle.getString("web");
		TransPwd = mybundle.getString("TransPwd");
		Price = mybundle.getString("MN");
		OrderInfo = mybundle.getString("OrderInfo");
		OrderNo = mybundle.getString("Td");
		CustomerName = mybundle.getString("CustomerName");
		Mobile = mybundle.getString("Mobile");
		Email = mybundle.getString("Email");
		isProduction = String.valueOf(mybundle.getBoolean("isProduction"));
		Note1 = mybundle.getString("Note1");
		Note2 = mybundle.getString("Note2");
		isPhone = mybundle.getBoolean("isPhone");
		needSign = mybundle.getBoolean("needSign");
		orderNoChk = mybundle.getBoolean("oderNoChk");
		//是否有倒數時間設定
		CountdownTime = mybundle.getInt("timeoutSec");
		//ATM/Cash/Code相關參數設定
		ProductName = mybundle.getString("ProductName");		 	
		ProductPrice = mybundle.getString("ProductPrice");		 	
		ProductQuantity = mybundle.getString("ProductQuantity");
		DueDate = mybundle.getString("DueDate");		
		UserNo = mybundle.getString("UserNo");
		BillDate = mybundle.getString("BillDate");
		Term = mybundle.getString("Term");
		
		// CustomerData indices 0 to 11 are fixed here; onCreate appends 12 to 17 and UploadData
		// reads them by position, so this order must not change.
		CustomerData.clear();
		
		CustomerData.add(MerchantID);
		CustomerData.add(TransPwd);
		CustomerData.add(Price);									//交易金額
		CustomerData.add(OrderInfo); 							//商品說明				
		CustomerData.add(OrderNo);				 			//訂單編號
		CustomerData.add(CustomerName);					//購買人姓名
		CustomerData.add(Mobile);			 					//購買人行動電話	
		CustomerData.add(Email);								//購買人電收地址
		CustomerData.add(isProduction);							//是否為正式環境
		CustomerData.add(Note1);								//備註1
		CustomerData.add(Note2);								//備註2
		CustomerData.add(PayType);	
	}
	
	//==========================UI控制===============================
	//判斷是否有取得裝置 onPause暫停，onResume恢復，onDestroy取消
	protected void onResume(){
		
		// mitpage_Layout already exists here, because onCreate builds it for this PayType before
		// the first onResume.
		if(PayType.equals("MIT_AppPayment"))
		{	
			mitpage_Layout.startMITReceive();
		}
		super.onResume();
	}
	protected void onPause(){
		if(PayType.equals("MIT_AppPayment"))
		{
			mitpage_Layout.stopMITReceive();
		}
		super.onPause();
	}
	/**
	 * Timer is cancelled so onFinish cannot show a dialog after destruction; then only the
	 * resources created for the current PayType are released.
	 */
	protected void onDestroy(){
		super.onDestroy();
		if(Timer != null){
			Timer.cancel();
		}
								
		if(this.PayType.equals("credit")){
			cswiperController.release(); 
			endCallStateService(); 
			releaseSrc();
		}else if(this.PayType.equals("MIT_AppPayment")){
			releaseSrc();
		}
		// System.gc() is only a hint to the runtime.
		System.gc();
	}
	
	/**
	 * The explicit package limits the service start to this app; the null check keeps the receiver
	 * registered only once.
	 */
	private void startCallStateService() {
		Intent startIntent = new Intent();
		startIntent.setAction(INTENT_ACTION_CALL_STATE);
		startIntent.setPackage(getPackageName());
		startService(startIntent);

		 
		if (incomingCallServiceReceiver == null) {
			incomingCallServiceReceiver = new IncomingCallServiceReceiver();
			IntentFilter incomingCallFilter = new IntentFilter();
			incomingCallFilter.addAction("com.bbpos.cswiper.INCOMING_CALL");
			registerReceiver(incomingCallServiceReceiver, incomingCallFilter);
		}
	}
	 
	/**
	 * Clearing the field after unregistering lets a later startCallStateService register again and
	 * stops a second unregister from running.
	 */
	private void endCallStateService() {
		Intent startIntent = new Intent();
		startIntent.setAction(INTENT_ACTION_CALL_STATE);
		startIntent.setPackage(getPackageName());
		stopService(startIntent);

		 
		if (incomingCallServiceReceiver != null) {
			unregisterReceiver(incomingCallServiceReceiver);
			incomingCallServiceReceiver = null;
		}
	}
	
	/**
	 * On the INCOMING_CALL broadcast an active swipe is cancelled; an IllegalStateException from
	 * the controller is printed and otherwise ignored.
	 */
	private class IncomingCallServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.bbpos.cswiper.INCOMING_CALL")) {
				try {
		   			if(cswiperController.getState() != CSwiperController.CSwiperState.STATE_IDLE) {		   				
		   				cswiperController.cancel();
		   			}
		   		}
		    	catch(IllegalStateException e) {
		    		e.printStackTrace();
					String errorMessage = e.getMessage();
		    	}
			}
		}
	}
	
	/**
	 * Callbacks from the card-reader controller; most are empty, and the decode, timeout and KSN
	 * callbacks re-arm the reader through autoSwipe.
	 */
	private class StateChangedListener implements CSwiperController.StateChangedListener{

				
		//檢查是否有接上CardReader	
		@Override
		public void onDevicePlugged() {
			
			//取得刷卡機的Ksn 成功後執行(.onGetKsnCompleted) 
			cswiperController.start();
		}//onDevicePlugged
		
		//未接上CardReader或CardReader中斷
		@Override
		public void onDeviceUnplugged() {
			// Unplugging only closes the current CustomDialog; the reader is not restarted here.
			CustomDialog.closeDialog();				
		}//onDeviceUnplugged
		
		//開始偵測刷卡線狀態
		public void onWaitingForCardSwipe() {
		}//onWaitingForCardSwipe
		
		//刷卡開始
		public void onCardSwipeDetected() {
		}//onCardSwipeDetected
			
		@Override
		public void onInterrupted() {
	
		}
		
		//刷卡結束，取得讀取結果(Required)
		public void onDecodeCompleted(HashMap<String,String> decodeData) {
			// Re-arms the reader first, for both valid and invalid reads. Only a 16-character
			// masked PAN is accepted.
			autoSwipe();
			
			//總共16碼
			if(decodeData.get("maskedPAN").toString().length() == 16){
				
				// Accepted read: the prompt closes and CardData is rebuilt from scratch, so each
				// swipe replaces the previous card's fields.
				CustomDialog.closeDialog();
				
				CardData.clear();
				//姓名 
				CardData.add(decodeData.get("cardholderName").toString().trim());
				//卡號
				CardData.add(decodeData.get("maskedPAN").toString());
				//有效期間 
				CardData.add(decodeData.get("expiryDate").toString());
				paypage_Layout.setCardData(CardData);
			}
			else{
				// Any other PAN length, e.g. 19 characters, shows the decode error prompt and
				// leaves CardData unchanged.
				CustomDialog.DialogWithBtn(Language.language.get("CardReaderDecodeErrorAlertMessage02"));
			}
		}//onDecodeCompleted
		
		//刷卡發生錯誤
		public void onDecodeError(CSwiperController.DecodeResult decodeResult) {
			// Swipe, CRC and communication errors leave the progress dialog as it is; other
			// results dismiss it when isPDshowing is set. The error prompt and the re-arm follow
			// for every result.
			if(decodeResult==CSwiperController.DecodeResult.DECODE_SWIPE_FAIL
			  || decodeResult==CSwiperController.DecodeResult.DECODE_CRC_ERROR
			  || decodeResult==CSwiperController.DecodeResult.DECODE_COMM_ERROR) {
				
			} 
			else {
				if(isPDshowing)
					PaypageMainactivity.this.processDialog.dismiss();
			}	
			
			//取資訊串失敗
			CustomDialog.DialogWithBtn(Language.language.get("CardReaderDecodeErrorAlertMessage"));
			
			autoSwipe();
													
		}//onDecodeError
		
		//結束整個流程
		@Override
		public void onTimeout() {	
			// A timeout re-arms the reader instead of ending the session.
			autoSwipe();		
		}//onTimeout
		
		//刷卡狀態錯誤
		@Override
		public void onError(int arg0, String arg1) {			
			// Only codes -1 and -2 produce a message; other codes are ignored.
			if (arg0 == -1) {
				CustomDialog.DialogWithBtn("ERROR");
			}else if (arg0 == -2) {
				CustomDialog.DialogWithBtn("ERROR_FAIL_TO_START");
			}
		}
		
		@Override
		public void onNoDeviceDetected() {
		}
		
		//等待接上刷卡線
		@Override
		public void onWaitingForDevice() {
		}
		
		public void onWaitingForPinEntry() {
		}
		
		public void onPinEntryDetected(CSwiperController.KeyCode arg0) {				
		}
		
		//取得刷卡機的Ksn 成功後執行
		public void onGetKsnCompleted(String arg0) {	
			
			// Closes the prompt and the progress dialog, shows the ready toast and enables
			// swiping.
			CustomDialog.closeDialog();
			if(isPDshowing)
				PaypageMainactivity.this.processDialog.dismiss();			
			Toast.makeText(PaypageMainactivity.this, Language.language.get("ReaderToastLabel"), Toast.LENGTH_LONG).show();
			
			autoSwipe();
		}//onGetKsnCompleted
		
		public void onEPBDetected() {
			
		}
	
	}	
	
	/**
	 * Static entry point that restarts the controller; it needs a controller created by a "credit"
	 * onCreate, or cswiperController is null.
	 */
	public static void getKsn() { 
		cswiperController.start();
	} 
	//自動刷卡
	public void autoSwipe(){
		
		// When the reader is idle, it is forced idle and sent a swipe command chosen by reader
		// mode; when it is busy, the current operation is cancelled instead, so one call never
		// both cancels and re-arms.
		try {
			    if(cswiperController.getState() == CSwiperController.CSwiperState.STATE_IDLE) {
			    	cswiperController.requireIdle();
			    	CardReader cR = cswiperController.swiper; 
			    	HashMap<String, Object> config = cR.buildSettings(true);	
			    	// Fourth and fifth modes use the settings unchanged. ALT mode zeroes numOfKeys
			    	// and keyLength for the CPIN swipe. Every other mode zeroes only numOfKeys
			    	// before the working-key swipe.
			    	if(CardReader.isMode(CardReader.MODE_FOURTH) || CardReader.isMode(CardReader.MODE_FIFTH)) {
			    		cR.start(CommandBuilder.CommandType.ENABLE_SWIPE,config);
			    	}
			    	else if(CardReader.isMode(CardReader.MODE_ALT)){
			    		config.put("numOfKeys",0);
			    		config.put("keyLength",0);
			    		cR.start(CommandBuilder.CommandType.ENABLE_SWIPE_FOR_CPIN,config);
			    	}	
			    	else {
			    		config.put("numOfKeys",0);
			    		cR.start(CommandBuilder.CommandType.ENABLE_SWIPE_WITH_WK,config);
			    	}	
		    }
		    else
		    	cswiperController.cancel();
		    
		} catch(IllegalStateException e) {
			// Controller state errors are printed and swallowed, so callbacks that call autoSwipe
			// do not fail on them.
			e.printStackTrace();
			String errorMessage = e.getMessage();
    	}	
		
	}
	
	//Edit check
	//mobile Check
	public static boolean mobileCheck(EditText edittext){
		// Returns true when the text is NOT valid. matches() needs the whole text to fit one
		// branch: "09" plus 8 digits (e.g. 0912345678), or 0, a digit 2-8 and 7 or 8 more digits
		// (e.g. 0223456789). Empty text returns true.
		String regex = "^((09)[0-9]{8})|(0[2-8]{1}[0-9]{7,8})$";
		
		Pattern p= Pattern.compile(regex);
		Matcher m = p.matcher(edittext.getText().toString());
		if(!m.matches())
		{
			return true;
		}
		return false;
	}
	
	//Edit check
	//Email Check
	public static boolean emailCheck(EditText edittext){
		String regex = "^([a-zA-Z0-9._%-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,4})*$";
		
		Pattern p= Pattern.compile(regex);
		Matcher m = p.matcher(edittext.getText().toString());
		if(!m.matches())
		{
			return true;
		}
		return false;
	}
	
	
	//Check Network
	public static boolean CheckNetwork(Activity activity){
	
		// Reports whether the active network is available; no active network gives false.
		boolean Status = true;
		
		ConnectivityManager cm = (ConnectivityManager)
		activity.getSystemService(Context.CONNECTIVITY_SERVICE);

		if(cm.getActiveNetworkInfo() != null) {
			Status = cm.getActiveNetworkInfo().isAvailable();
		} else {
			Status = false;
		}
		
		if(Status==false)
		{
			return false;
		} else
		{
			return Status;
		}

	}
	
	/**
	 * On the payment page, Back asks for confirmation, and Yes finishes without setResult, so the
	 * caller gets the default RESULT_CANCELED with no extras. On the result page the key is
	 * reported unhandled without calling super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {	
			if(pageFlag==1){
				AlertDialog.Builder dialog = new AlertDialog.Builder(PaypageMainactivity.this);
				dialog.setMessage(Language.language.get("ActionCancelAlertMessage"));				
				OnClickListener ck = new OnClickListener(){
			
					public void onClick(DialogInterface dialog, int which) {     
						finish();    
					} 
				};

				OnClickListener nk = new OnClickListener(){

					public void onClick(DialogInterface dialog, int which) {
					                 
					}	  
				};

				dialog.setPositiveButton(Language.language.get("ButtonYES"), ck);
				dialog.setNegativeButton(Language.language.get("ButtonCancel"), nk);
				about_dialog = dialog.create();
				about_dialog.show();
				
				return true;
			} else{
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}	
	
	/**
	 * Called only for changes the manifest lets the activity handle itself. Phones react only to
	 * landscape, by switching the signature pad. Tablets re-read the display size and resize each
	 * page, with 0 meaning landscape and 1 portrait.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
	    
		super.onConfigurationChanged(newConfig);
	    if(isPhone){
		    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
		    	transSuccess.showWP_Land();
		    }
	    } else{
	    	if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
	    		DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				if(PayType.equals("credit"))
				{
					paypage_Layout.Resize(0,dm.widthPixels,dm.heightPixels);
				} else if(PayType.equals("MIT_AppPayment"))
				{
					mitpage_Layout.Resize(0,dm.widthPixels,dm.heightPixels);
				}
				transSuccess.Resize(0,dm.widthPixels,dm.heightPixels);
	    	}
	    	else{
	    		DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				if(PayType.equals("credit"))
				{
					paypage_Layout.Resize(1,dm.widthPixels,dm.heightPixels);
				} else if(PayType.equals("MIT_AppPayment"))
				{
					mitpage_Layout.Resize(1,dm.widthPixels,dm.heightPixels);
				}
				transSuccess.Resize(1,dm.widthPixels,dm.heightPixels);
	    	}
	    }
	}
	
	/**
	 * Clears the lists, lets the page objects free their resources, then drops references; an
	 * exception here is swallowed rather than propagated out of onDestroy.
	 */
	private void releaseSrc(){

		try{
			
			MainLayout.setBackgroundResource(0);
			
			if(CustomerData != null){
				CustomerData.clear();
			}
			if(CardData != null){
				CardData.clear();
			}
			if(UploadData != null){
				UploadData.clear();
			}
			
			// Only the page object built for this PayType is released, matching onCreate.
			if(PayType.equals("credit"))
			{
				paypage_Layout.releaseSrc();
			} else if(PayType.equals("MIT_AppPayment")){
				mitpage_Layout.releaseSrc();
			}
			
			transSuccess.releaseSrc();	  	
			   	
		    if(paypage_Layout!=null){
		    	paypage_Layout=null;
		    }	
		    if(transSuccess!=null){
		    	transSuccess=null;
				}
				   	
		    if(pictureOper!=null){
		    	pictureOper=null;
		    }
		    if(language!=null){
		    	language=null;
		    }
	    }catch(Exception e)
	    {
	    	String errorMessage = e.getMessage();
	    }
	}
	
	//確認網路狀態
	public boolean haveInternet() {
	    // Stricter than CheckNetwork: the active network must be both connected and available, and
	    // null info gives false.
	    boolean result = false;
	    ConnectivityManager connManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo info = connManager.getActiveNetworkInfo();
	 
	    if (info == null || !info.isConnected()) {
	        result = false; 
	    }
	    else {
	    	if (!info.isAvailable()) {
	            result = false;
	        }
	        else {
	            result = true; 
	        }
	    }
	    return result;
	}
}
