/*
 * Shows one bank account so it can be added, viewed or edited, depending on whether a
 * BankResponse.Result arrives in the intent extra "BankInfo". onCreate picks the mode and fills
 * the bank, branch, account name and account number fields, and setMode then decides which buttons
 * are visible and whether the fields accept input. Saving checks the fields and, when a new photo
 * exists, uploads it through FileApiAdapter before passing the returned path to submitBank, which
 * posts or edits the account and finishes with RESULT_OK once the user confirms. photoPath and
 * photoFile are shared by the photo dialog, onActivityResult and the save path.
 */
package com.norrelio.mygohomelandlord.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.FileUtil;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.Utility.PhotoUtil;
import com.norrelio.mygohomeclient.Utility.ResourceLoader;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.api.ApiAdapter.FileApiAdapter;
import com.norrelio.mygohomeclient.api.ApiAdapter.UserApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.request.BankRequest;
import com.norrelio.mygohomeclient.api.pojo.request.DeleteBankRequest;
import com.norrelio.mygohomeclient.api.pojo.response.BankResponse;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.UploadFileResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.AppPaths;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.ConfirmDialog;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;
import com.norrelio.mygohomeclient.dialog.SinglePickerDialog;
import com.norrelio.mygohomeclient.dialog.ThreeButtonDialog;
import com.norrelio.mygohomeclient.dialog.ValuePickerDialog;
import com.norrelio.mygohomeclient.model.Bank;
import com.norrelio.mygohomeclient.model.Branch;
import com.norrelio.mygohomelandlord.view.RealNameComboBoxView;
import com.norrelio.mygohomelandlord.view.RealNameEditTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class AccountActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView titleText;
	private ImageView backButton;
	private ImageView remindButton;
	TextView deleteText;
	private LinearLayout photoLayout;
	private ImageView photoImage;
	private RealNameComboBoxView bankBox;
	private RealNameComboBoxView branchBox;
	private RealNameEditTextView accountNameEdit;
	private RealNameEditTextView accountNumberEdit;
	TextView saveText;
	private TextView editText;

	/**
	 * Holds one of the AccountMode constants; the save branch and submitBank read it to decide
	 * whether a photo is required and which request to send.
	 */
	private int mode;
	private int screenWidth;

	/**
	 * 傳進來，代表是view or edit，沒傳進來代表是add
	 */
	BankResponse.Result bankInfo;

	/**
	 * Path of the file the camera writes to; it is set before the camera starts, so
	 * onActivityResult can read it, and it is kept in the saved state so it survives if this
	 * activity is recreated while the camera app is in front.
	 */
	String photoPath;
	/**
	 * Non-null only after a photo has been taken or picked; it decides whether saving uploads
	 * first and, in add mode, whether saving is allowed at all.
	 */
	private File photoFile;//上傳所用

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		StatusBarUtil.setStatusBarGradient(this);
		super.onCreate(savedInstanceState);
		// Restores the camera path written in onSaveInstanceState.
		if (savedInstanceState != null) {
			photoPath = savedInstanceState.getString("photoPath");
		}
		setContentView(R.layout.activity_account);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		// A null extra means add mode; otherwise the record is shown read-only first.
		bankInfo = (BankResponse.Result) getIntent().getSerializableExtra("BankInfo");

		titleText = findViewById(R.id.textViewTitle);
		backButton = findViewById(R.id.imageViewBackButton);
		remindButton = findViewById(R.id.imageViewRemind);
		deleteText = findViewById(R.id.textViewDelete);
		photoLayout = findViewById(R.id.linearLayoutPhoto);
		// The photo area's height follows the screen width, e.g. 1080 px wide gives (int)(1080 /
		// 2.1172414) = 510 px high.
		photoLayout.getLayoutParams().height = (int) (screenWidth / 2.1172414f);
		photoImage = findViewById(R.id.imageViewPhoto);
		bankBox = findViewById(R.id.realNameComboBoxViewBank);
		branchBox = findViewById(R.id.realNameComboBoxViewBranch);
		accountNameEdit = findViewById(R.id.realNameEditTextViewAccountName);
		accountNumberEdit = findViewById(
				R.id.realNameEditTextViewAccountNumber);
		saveText = findViewById(R.id.textViewSave);
		editText = findViewById(R.id.textViewEdit);

		setClickListeners();
		if (bankInfo == null) {
			setMode(AccountMode.add);
		} else {
			setMode(AccountMode.view);
			// A branch number that arrives as the literal text "null" is turned into an empty
			// string so it is neither shown nor sent back.
			if ("null".equals(bankInfo.getBankSubNumber())) {
				bankInfo.setBankSubNumber("");
			}
			ImageLoader2.loadImageWithSuffix(this, photoImage, bankInfo.getBankImage(),"");

			bankBox.setValue(bankInfo.getBankNumber());
			// Shown as "number name", e.g. number "004" with name "X" gives "004 X"; an unknown
			// number gives "004 " because getBankName returns "".
			bankBox.setText(bankInfo.getBankNumber() + " " + getBankName(bankInfo.getBankNumber()));
			branchBox.setValue(bankInfo.getBankSubNumber());
			branchBox.setText(getBranchName(bankInfo.getBankNumber(),bankInfo.getBankSubNumber()));
			accountNameEdit.setText(bankInfo.getBankAccountName());
			accountNumberEdit.setText(bankInfo.getBankAccount());
		}
		setClickListeners();
	}

	private void setClickListeners() {
		backButton.setOnClickListener(this);
		remindButton.setOnClickListener(this);
		deleteText.setOnClickListener(this);
		photoImage.setOnClickListener(this);
		bankBox.setOnClickListener(this);
		branchBox.setOnClickListener(this);
		saveText.setOnClickListener(this);
		editText.setOnClickListener(this);
	}

	/**
	 * profileDir holds the files created for camera shots, so any photo taken here is deleted when
	 * the screen closes.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		FileUtil.deleteDirectory(AppPaths.profileDir);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoPath", photoPath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		//拍照
		if (resultCode == Activity.RESULT_OK && requestCode == 0) {
			photoFile=new File(photoPath);
			ImageLoader2.loadFile(this, photoImage, photoFile);
		}

		//打開相簿
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			if (!PhotoUtil.isDecodableImage(AccountActivity.this, data)) {
				//若不是可以解碼的圖片, 做出提示
				Toast.makeText(AccountActivity.this, "此照片不可用",
						Toast.LENGTH_SHORT).show();
				return;
			}

			String path = PhotoUtil.getPathFromUri(AccountActivity.this, data
					.getData());

			// When no file path can be resolved, the previously chosen photoFile is kept.
			if (TextUtils.isEmpty(path)) {
				return;
			}
			photoFile=new File(path);
			ImageLoader2.loadFile(this, photoImage, photoFile);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imageViewBackButton:
				finish();
				break;
			case R.id.imageViewRemind:
				OneButtonDialog remindDialog = OneButtonDialog.newInstance();
				remindDialog.setTitle(getString(R.string.account_remind_title))
						.setMessage(
								getString(R.string.account_remind_content))
						.setButton(getString(R.string.confirm), null)
						.setCancelable(true);
				getFragmentManager().beginTransaction().add(remindDialog,
						OneButtonDialog.class.getSimpleName())
						.commitAllowingStateLoss();
				break;
			case R.id.imageViewPhoto:
				ThreeButtonDialog
						photoDialog = ThreeButtonDialog.newInstance();
				photoDialog.setTitle(getString(R.string.upload_personal_img))
						.setMessage("").setFirstButton(
						getString(R.string.open_camera_take_pic),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								//開啟相機
								photoPath = PhotoUtil.createPngFileName(AppPaths.profileDir);
								PhotoUtil.takePhoto(AccountActivity.this, new File(photoPath), 0);
							}
						})
						.setSecondButton(getString(R.string.chose_from_album),
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										//打開相簿
										PhotoUtil.openImagePicker(AccountActivity.this, 1);
									}
								});
				photoDialog.cancelListener = null;
				photoDialog.setCancelable(true);
				getFragmentManager().beginTransaction().add(photoDialog,
						ThreeButtonDialog.class.getSimpleName()).commitAllowingStateLoss();
				break;
			case R.id.realNameComboBoxViewBank:
				String title = getString(R.string.bank_hint);
				ArrayList<SinglePickerDialog.PickerItem> items = new ArrayList<>();
				List<Bank> banks = ResourceLoader.loadBanks(this);
				// Each item's key is the bank number and its label is "number name"; the key is
				// what later goes into the request.
				for (Bank bank : banks) {
					String key=bank.getBankNo();
					String value=bank.getBankNo()+" "+bank.getName();
					items.add(new SinglePickerDialog.PickerItem(key, value));
				}
				showPicker(title, items, new SinglePickerDialog.OnSingleConfirmListener() {

					@Override
					public void onConfirm(String key, String value) {
						// Branches belong to a bank, so picking a different bank clears the chosen
						// branch; picking the same bank again keeps it.
						if(!key.equals(bankBox.getValue())){
							branchBox.clear();
						}
						bankBox.setValue(key);
						bankBox.setText(value);
					}
				});
				break;
			case R.id.realNameComboBoxViewBranch:
				// loadBranches lists only the current bank's branches; with no bank chosen the
				// list is empty and showPicker opens nothing.
				showPicker(getString(R.string.branch_hint), loadBranches(),
						new SinglePickerDialog.OnSingleConfirmListener() {

							@Override
							public void onConfirm(String key, String value) {
								branchBox.setValue(key);
								branchBox.setText(value);
							}
						});
				break;
			case R.id.textViewSave:
				// Disabled to block a second submit; it is turned back on when validation fails or
				// when the upload or save request fails.
				saveText.setEnabled(false);
				boolean isOk = false;
				// All four fields are required in every mode, and add mode also requires a photo.
				if (TextUtils.isEmpty(bankBox.getText())||TextUtils.isEmpty(branchBox.getText())||
				TextUtils.isEmpty(accountNameEdit.getText())||TextUtils.isEmpty(accountNumberEdit.getText())){
					//輸入為空時
					showConfirmDialog(R.string.error, R.string.data_uncomplete, null);
				}
				else {
					if (mode == AccountMode.add) {
						if (photoFile == null) {
							showConfirmDialog(R.string.error, R.string.data_uncomplete, null);
						}
						else {
							isOk = true;
						}
					} else {
						isOk = true;
					}
				}
				if (isOk) {
					showLoading();
					List<File> files = new ArrayList<>();
					if (photoFile!=null){
						files.add(photoFile);
					}
					// An empty list is only reachable in edit mode, where the existing image is
					// kept by passing null.
					if (files.size()==0){
						submitBank(null);
					}
					else{
						// Uploads the normalized photo with the arguments "1.0" and "bank"; the
						// first added file's pathMd5 and fileUuid form the image path, e.g.
						// "abc/123".
						FileApiAdapter.uploadFiles(PhotoUtil.normalizeImageFiles(files),"1.0","bank").enqueue(new MyGoLiveClientApiCallback(this) {

							@Override
							protected void onSuccess(BaseResponse response) {
								UploadFileResponse uploadFileResponse=(UploadFileResponse)response;
								// The break means only the first added file is used.
								for(UploadFileResponse.MyFile file:uploadFileResponse.getResults().getSuccess().getAddFiles()){
									submitBank(file.getPathMd5()+"/"+file.getFileUuid());
									break;
								}
							}
							@Override
							protected void onFail(Call call, double responseCode, String message) {
								super.onFail(call, responseCode, message);
								dismissLoading();
								saveText.setEnabled(true);
							}
						});
					}
				} else {
					saveText.setEnabled(true);
				}
				break;
			case R.id.textViewDelete:
				// Kept disabled while the confirm dialog is open; cancelling it or any completed
				// delete request turns it back on.
				deleteText.setEnabled(false);
				ConfirmDialog confirmDialog = ConfirmDialog.newInstance();
				confirmDialog.setTitleRes(R.string.delete_this_account)
						.setMessageRes(R.string.if_delete)
						.setAcceptText(R.string.confirm, new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								DeleteBankRequest bankRequest = new DeleteBankRequest();
								// The account to delete is identified by its account number
								// together with the user's UUID.
								bankRequest.setAccountNumber(bankInfo.getBankAccount());
								bankRequest.setUserUUID(UserPrefs.getUuid());
								UserApiAdapter.deleteBank(bankRequest).enqueue(new MyGoLiveClientApiCallback<BaseResponse>(AccountActivity.this) {
									@Override
									protected void onSuccess(BaseResponse response) {
										deleteText.setEnabled(true);
										finish();
									}

									@Override
									protected void onFail(Call<BaseResponse> call, double responseCode, String message) {
										super.onFail(call, responseCode, message);
										deleteText.setEnabled(true);
									}
								});
							}
						});
				confirmDialog.cancelListener = new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						deleteText.setEnabled(true);
					}
				};
				getFragmentManager().beginTransaction().add(confirmDialog, ConfirmDialog.class.getSimpleName()).commitAllowingStateLoss();
				break;
			case R.id.textViewEdit:
				// Switching to edit mode happens only after the user accepts this dialog;
				// cancelling leaves the screen in view mode.
				ConfirmDialog editDialog = ConfirmDialog.newInstance();
				editDialog.setTitleRes(R.string.account_edit)
						.setMessageRes(R.string.account_edit_content)
						.setAcceptText(R.string.confirm, new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								setMode(AccountMode.edit);
							}
						});
				editDialog.cancelListener = new View.OnClickListener() {
					@Override
					public void onClick(View view) {
					}
				};
				getFragmentManager().beginTransaction().add(editDialog, ConfirmDialog.class.getSimpleName()).commitAllowingStateLoss();
				break;
		}
	}

	/**
	 * Builds the add or edit request from the current field values; a null imageUrl means keep the
	 * image already stored in bankInfo, which only happens in edit mode because add mode requires
	 * a new photo.
	 */
	private void submitBank(String imageUrl){
		String url;
		if (imageUrl==null){
			url=bankInfo.getBankImage();
		}
		else{
			url=imageUrl;
		}
		BankRequest bankRequest = new BankRequest();
		// In edit mode the account number as it was loaded is sent alongside the possibly changed
		// new number.
		if (mode == AccountMode.edit){
			bankRequest.setBankAccountOld(bankInfo.getBankAccount());
		}
		bankRequest.setBankNumber(bankBox.getValue());
		// An empty branch is left out of the request rather than sent as an empty string.
		if (!TextUtils.isEmpty(branchBox.getValue())){
			bankRequest.setBankSubNumber(branchBox.getValue());
		}
		bankRequest.setAccountName(accountNameEdit.getText());
		bankRequest.setBankAccount(accountNumberEdit.getText());
		bankRequest.setImageUrl(url);
		bankRequest.setUserUUID(UserPrefs.getUuid());
		MyGoLiveClientApiCallback callback = new MyGoLiveClientApiCallback<BaseResponse>(this) {
			@Override
			protected void onSuccess(BaseResponse response) {
				dismissLoading();
				showConfirmDialog(R.string.complete,
						R.string.account_success,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								setResult(Activity.RESULT_OK);
								finish();
							}
						});
			}

			@Override
			protected void onFail(Call<BaseResponse> call, double responseCode, String message) {
				super.onFail(call, responseCode, message);
				dismissLoading();
				saveText.setEnabled(true);
			}
		};
		// View mode sends nothing, and the save button is hidden in that mode anyway.
		if (mode == AccountMode.add) {
			UserApiAdapter.postBank(bankRequest).enqueue(callback);
		} else if (mode == AccountMode.edit) {
			UserApiAdapter.editBank(bankRequest).enqueue(callback);
		}
	}

	//修改控制項狀態
	private void setEditable(boolean enable) {
		photoImage.setEnabled(enable);
		bankBox.onStateChanged(enable);
		branchBox.onStateChanged(enable);
		accountNameEdit.onStateChanged(enable);
		accountNumberEdit.onStateChanged(enable);
	}

	private void showPicker(String title,
							ArrayList<SinglePickerDialog.PickerItem> items,
							SinglePickerDialog.OnSingleConfirmListener listener) {
		// The keyboard is hidden before the empty check, so a tap on a picker with no items still
		// closes it.
		hideKeyboard();
		if (items == null || items.size() == 0) {
			return;
		}
		SinglePickerDialog
				valuePickerDialog = SinglePickerDialog.newInstance();
		valuePickerDialog.title = title;
		valuePickerDialog.cancelable = true;
		valuePickerDialog.setItems(items);
		valuePickerDialog.showCount = 5;
		getFragmentManager().beginTransaction()
				.add(valuePickerDialog, ValuePickerDialog.class.getSimpleName())
				.commitAllowingStateLoss();
		valuePickerDialog.listener = listener;
	}

	/**
	 * Builds branch items ("number name", keyed by branch number) for the bank currently chosen in
	 * bankBox.
	 */
	private ArrayList<SinglePickerDialog.PickerItem> loadBranches() {
		ArrayList<SinglePickerDialog.PickerItem>
				items = new ArrayList<>();
		String currentBankNo=bankBox.getValue();
		if(currentBankNo==null){
			return items;
		}
		List<Bank> banks = ResourceLoader.loadBanks(this);
		for (Bank bank : banks) {
			// The first bank with a matching number supplies the branches, and the search stops
			// there.
			if(bank.getBankNo().equals(currentBankNo)){
				for(Branch branch:bank.getBranch()){
					String key=branch.getBranchNo();
					String value=branch.getBranchNo()+" "+branch.getName();
					items.add(new SinglePickerDialog.PickerItem(key, value));
				}
				break;
			}
		}
		return items;
	}

	/**
	 * Shows a one-button message in the red text colour, which cannot be cancelled;
	 * confirmListener runs on the confirm button and may be null.
	 */
	private void showConfirmDialog(int titleRes, int messageRes,
								   View.OnClickListener confirmListener) {
		OneButtonDialog oneButtonDialog = OneButtonDialog.newInstance();
		oneButtonDialog
				.setTitle(getString(titleRes))
				.setMessage(getString(messageRes));
		oneButtonDialog.textColor = UiUtil.getColorCompat(this,R.color.red_2f0c0e);
		oneButtonDialog
				.setButton(getString(R.string.confirm), confirmListener)
				.setCancelable(false);

		getFragmentManager().beginTransaction()
				.add(oneButtonDialog, OneButtonDialog.class.getSimpleName())
				.commitAllowingStateLoss();
	}

	/**
	 * Linear search of the bank list by number; an unknown number yields "".
	 */
	private String getBankName(String bankNo) {
		List<Bank> banks = ResourceLoader.loadBanks(this);
		for(Bank bank : banks) {
			if (bank.getBankNo().equals(bankNo)) {
				return bank.getName();
			}
		}
		return "";
	}

	/**
	 * Treats null, "L" and "NULL" as no branch, then looks for that branch under the given bank;
	 * e.g. bank "004" with branch "0012" named "Y" gives "0012 Y", and a missing bank or branch
	 * gives "".
	 */
	private String getBranchName(String bankNo, String branchNo) {
		List<Bank> banks = ResourceLoader.loadBanks(this);
		if (branchNo == null) {
			branchNo = "";
		} else if (branchNo.equals("L")) {
			branchNo = "";
		} else if (branchNo.equals("NULL")) {
			branchNo = "";
		}
		for (Bank bank : banks) {
			if (bank.getBankNo().equals(bankNo)) {
				for (Branch branch : bank.getBranch()) {
					if (branch.getBranchNo().equals(branchNo)) {
						return branchNo + " " + branch.getName();
					}
				}
				break;
			}
		}
		return "";
	}

	/**
	 * Stores the mode and updates the visible controls; edit changes only editability and the save
	 * and edit buttons, so the title, hidden remind button and visible delete button stay as view
	 * mode left them.
	 */
	private void setMode(int index) {
		mode = index;
		switch (index) {
			case AccountMode.add:
				titleText.setText(R.string.title_account_data);
				remindButton.setVisibility(View.VISIBLE);
				deleteText.setVisibility(View.GONE);
				saveText.setVisibility(View.VISIBLE);
				editText.setVisibility(View.GONE);
				break;
			case AccountMode.view:
				setEditable(false);
				titleText.setText(R.string.my_account);
				remindButton.setVisibility(View.GONE);
				deleteText.setVisibility(View.VISIBLE);
				saveText.setVisibility(View.GONE);
				editText.setVisibility(View.VISIBLE);
				break;
			case AccountMode.edit:
				setEditable(true);
				editText.setVisibility(View.GONE);
				saveText.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * The values only need to be distinct, because setMode switches on them and the save code
	 * compares against them.
	 */
	static final class AccountMode {
		public static final int add = 1;
		public static final int view = 3;
		public static final int edit = 2;

		protected AccountMode() {

		}
	}
}
