/*
 * Builds a form card that collects a company's and a person's license numbers and expiry dates,
 * four company details, and two attached files picked through the system chooser. Each edit and
 * each returned file re-runs getState and passes whether it is COMPLETE to setDataChecked, so the
 * check mark follows the inputs. getData and setData move every field and the adapter's file list
 * to and from a PhotoGroup. The host activity must forward its results to onActivityResult, where
 * a chosen file lands in the slot whose index was stored in pendingIndex when that slot was
 * tapped.
 */
package com.norrelio.mygohomelandlord.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.FileUtil;
import com.norrelio.mygohomeclient.api.pojo.model.FileOutline;
import com.norrelio.mygohomeclient.data.AppPaths;
import com.norrelio.mygohomelandlord.addhouseresource.OutlineAdapter;
import com.norrelio.mygohomelandlord.model.realname.PhotoGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public final class RealNameRoleTypeView extends BaseFormView {
	private Activity activity;
	/**
	 * requestCode is fixed at 6 in the constructor and is used both as the file chooser's request
	 * code and as the typeId written by getData; pendingIndex holds the adapter position of the
	 * slot last tapped.
	 */
	private int requestCode, pendingIndex;
	private String title;
	private EditText companyLicenseNumber, personalLicenseNumber;
	private EditText companyName, companyInvoiceNumber, companyPhoneNumber, companyAddress;
	private TextView companyExpirationDate, personalExpirationDate;
	private OutlineAdapter clientAdapter;
	private RecyclerView clientList;

	/**
	 * One watcher is shared by all eight inputs, so any change, including the setText calls made
	 * by setData and the date pickers, recomputes the state.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			setDataChecked(getState() == BaseFormView.State.COMPLETE);
		}

		@Override
		public void afterTextChanged(Editable editable) {

		}
	};

	public RealNameRoleTypeView(Activity activity, String title, Listener listener) {
		// The same value 6 is also stored in requestCode below.
		super(activity, 6, listener);
		this.activity = activity;
		this.title = title;
		requestCode = 6;
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The fields below are looked up in this inflated view, while the file list is found
		// through the form's own findViewById.
		View view = inflater.inflate(R.layout.layout_real_name_role_type_3, null);
		setContentLayout(view);

		setTitle(this.title);
		companyLicenseNumber = view.findViewById(R.id.editTextCompanyLicenseNumber);
		companyExpirationDate = view.findViewById(R.id.textViewCompanyExpirationDate);
		personalLicenseNumber = view.findViewById(R.id.editTextPersonalLicenseNumber);
		personalExpirationDate = view.findViewById(R.id.textViewPersonalExpirationDate);
		companyName = view.findViewById(R.id.editTextCompanyName);
		companyInvoiceNumber = view.findViewById(R.id.editTextCompanyInvoiceNumber);
		companyPhoneNumber = view.findViewById(R.id.editTextCompanyPhoneNumber);
		companyAddress = view.findViewById(R.id.editTextCompanyAddress);

		clientList = findViewById(R.id.recyclerViewFile);
		// Three columns with one span per item, so the two file slots share a single row.
		GridLayoutManager manager = new GridLayoutManager(this.activity, 3);
		clientAdapter = new OutlineAdapter(this.activity, 2);
		clientAdapter.hideCounter = true;
		clientAdapter.itemClickListener = new OutlineAdapter.ItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// Stored before launching because the result arrives later in onActivityResult
				// with no position attached.
				pendingIndex = position;
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				String accept = "image/jpeg|image/png|image/jpg|application/pdf";
				intent.setType(accept);
				String[] mimeTypes = {"image/jpeg", "image/png", "image/jpg", "application/pdf"};
				// EXTRA_LOCAL_ONLY asks for content available on the device, and EXTRA_MIME_TYPES
				// narrows the chooser to the listed image and PDF types.
				intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
				intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
				// Started from the activity, so the activity receives the result and has to hand
				// it to this view's onActivityResult with the same requestCode.
				RealNameRoleTypeView.this.activity.startActivityForResult(Intent.createChooser(intent, "Pick a file"), requestCode);
			}
		};
		clientList.setLayoutManager(manager);
		clientList.setAdapter(clientAdapter);
		clientList.setNestedScrollingEnabled(false);

		// Two empty outlines labelled from string resources form the two upload slots; getState
		// counts a slot only once it holds a file or a URL.
		clientAdapter.setOutlines(new ArrayList<>(Arrays.asList(new FileOutline(this.activity.getString(R.string.real_name_choose_role_12)),
				new FileOutline(this.activity.getString(R.string.real_name_choose_role_13)))));

		companyLicenseNumber.addTextChangedListener(textWatcher);
		// The expiration dates are TextViews filled only by the date pickers below, and the
		// watcher picks up those setText calls as well.
		companyExpirationDate.addTextChangedListener(textWatcher);
		personalLicenseNumber.addTextChangedListener(textWatcher);
		personalExpirationDate.addTextChangedListener(textWatcher);
		companyName.addTextChangedListener(textWatcher);
		companyInvoiceNumber.addTextChangedListener(textWatcher);
		companyPhoneNumber.addTextChangedListener(textWatcher);
		companyAddress.addTextChangedListener(textWatcher);

		companyExpirationDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The picker opens on today's date.
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(new Date());
				new DatePickerDialog(RealNameRoleTypeView.this.activity, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
						// A fresh Calendar keeps the current time of day; only year, zero-based
						// month and day from the picker replace it before the base class's
						// dateFormat turns it into text.
						Calendar calendar = Calendar.getInstance();
						calendar.set(Calendar.YEAR, i);
						calendar.set(Calendar.MONTH, i1);
						calendar.set(Calendar.DAY_OF_MONTH, i2);
						companyExpirationDate.setText(RealNameRoleTypeView.this.dateFormat.format(calendar.getTime()));
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});

		personalExpirationDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same as the company date picker, but writes to the personal expiration field.
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(new Date());
				new DatePickerDialog(RealNameRoleTypeView.this.activity, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
						Calendar calendar = Calendar.getInstance();
						calendar.set(Calendar.YEAR, i);
						calendar.set(Calendar.MONTH, i1);
						calendar.set(Calendar.DAY_OF_MONTH, i2);
						personalExpirationDate.setText(RealNameRoleTypeView.this.dateFormat.format(calendar.getTime()));
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
	}

	/**
	 * Completion needs both files and all eight fields: 1 (files) + 8 = 9 = total gives COMPLETE.
	 * With no files the count is at most 8, so the result is INCOMPLETE or EMPTY. Exactly one file
	 * returns INCOMPLETE before any text is counted.
	 */
	@Override
	public int getState() {
		int checkedNumber = 0;
		int total = 2;

		// A slot counts when it has either a local file or a remote URL, so files restored by
		// setData with only URLs count as filled.
		for (FileOutline outline : clientAdapter.outlines) {
			if (outline.getFile() != null || outline.getUrl() != null) {
				checkedNumber++;
			}
		}

		// both files together count as a single filled field
		if (checkedNumber == total) {
			checkedNumber = 1;
		} else if (checkedNumber > 0) {
            return BaseFormView.State.INCOMPLETE;
		}

		total += 7;

		if (!TextUtils.isEmpty(companyLicenseNumber.getText().toString())) {
			checkedNumber++;
		}
		if (!TextUtils.isEmpty(companyExpirationDate.getText().toString())) {
			checkedNumber++;
		}
		if (!TextUtils.isEmpty(personalLicenseNumber.getText().toString())) {
			checkedNumber++;
		}
		if (!TextUtils.isEmpty(personalExpirationDate.getText().toString())) {
			checkedNumber++;
		}
		if (!TextUtils.isEmpty(companyName.getText().toString())) {
			checkedNumber++;
		}
		if (!TextUtils.isEmpty(companyInvoiceNumber.getText().toString())) {
			checkedNumber++;
		}
		if (!TextUtils.isEmpty(companyPhoneNumber.getText().toString())) {
			checkedNumber++;
		}
		if (!TextUtils.isEmpty(companyAddress.getText().toString())) {
			checkedNumber++;
		}

		// Example: both files plus three text fields give 1 + 3 = 4, neither 9 nor 0, so
		// INCOMPLETE; no files and no text give 0, so EMPTY.
		if (checkedNumber == total) {
			return BaseFormView.State.COMPLETE;
		} else if (checkedNumber == 0) {
			return BaseFormView.State.EMPTY;
		} else {
			return BaseFormView.State.INCOMPLETE;
		}
	}

	@Override
	public PhotoGroup getData() {
		PhotoGroup data = new PhotoGroup();
		data.typeId = requestCode;
		data.mode = getMode();
		// idNumber/idExpire carry the company license and idNumber2/idExpire2 the personal one;
		// setData reads the same names back.
		data.idNumber = companyLicenseNumber.getText().toString();
		data.idExpire = companyExpirationDate.getText().toString();
		data.idNumber2 = personalLicenseNumber.getText().toString();
		data.idExpire2 = personalExpirationDate.getText().toString();
		data.companyName = companyName.getText().toString();
		data.companyNumber = companyInvoiceNumber.getText().toString();
		data.companyPhone = companyPhoneNumber.getText().toString();
		data.companyAddress = companyAddress.getText().toString();
		// The adapter's own list is handed over by reference, so later slot updates also show in
		// the returned object.
		data.files = clientAdapter.outlines;
		data.recordId = recordId;
		return data;
	}

	@Override
	public void setData(PhotoGroup data) {
		super.setData(data);
		personalLicenseNumber.setText(data.idNumber2);
		personalExpirationDate.setText(data.idExpire2);
		companyLicenseNumber.setText(data.idNumber);
		companyExpirationDate.setText(data.idExpire);
		companyName.setText(data.companyName);
		companyInvoiceNumber.setText(data.companyNumber);
		companyPhoneNumber.setText(data.companyPhone);
		companyAddress.setText(data.companyAddress);
		// The incoming list replaces the two empty slots built in the constructor.
		clientAdapter.setOutlines(data.files);
		// Runs after the setText calls, whose watcher callbacks may already have set the check
		// from the loaded values; this leaves it cleared.
		setDataChecked(false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled picks and results for other request codes are ignored.
		if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            FileOutline outline = FileUtil.chooseFile(activity, data.getData(), 20);
            // A null outline from FileUtil.chooseFile leaves the slot unchanged.
            if (outline == null) return;
			clientAdapter.updateOutline(outline, pendingIndex);
			// Adding the second file can make the form COMPLETE, so the check is refreshed here
			// just as the text watcher does for typing.
			setDataChecked(getState() == BaseFormView.State.COMPLETE);
		}
	}

	@Override
	public void clearData() {
		// Only calls FileUtil.deleteDirectory on AppPaths.profileDir; the text fields and file
		// slots keep their contents.
		FileUtil.deleteDirectory(AppPaths.profileDir);
	}

	@Override
	public void setEditable(boolean b) {
		super.setEditable(b);
		// All three flags are toggled so a read-only field neither takes input nor gains focus; a
		// disabled expiration TextView also stops its click listener from opening the date picker.
		personalLicenseNumber.setEnabled(b);
		personalLicenseNumber.setFocusable(b);
		personalLicenseNumber.setFocusableInTouchMode(b);
		personalExpirationDate.setEnabled(b);
		personalExpirationDate.setFocusable(b);
		personalExpirationDate.setFocusableInTouchMode(b);
		companyName.setEnabled(b);
		companyName.setFocusable(b);
		companyName.setFocusableInTouchMode(b);
		companyInvoiceNumber.setEnabled(b);
		companyInvoiceNumber.setFocusable(b);
		companyInvoiceNumber.setFocusableInTouchMode(b);
		companyLicenseNumber.setEnabled(b);
		companyLicenseNumber.setFocusable(b);
		companyLicenseNumber.setFocusableInTouchMode(b);
		companyExpirationDate.setEnabled(b);
		companyExpirationDate.setFocusable(b);
		companyExpirationDate.setFocusableInTouchMode(b);
		companyPhoneNumber.setEnabled(b);
		companyPhoneNumber.setFocusable(b);
		companyPhoneNumber.setFocusableInTouchMode(b);
		companyAddress.setEnabled(b);
		companyAddress.setFocusable(b);
		companyAddress.setFocusableInTouchMode(b);

		// The file slots are locked through this adapter flag rather than by disabling views.
		clientAdapter.clickable = b;
	}

	@Override
	public void reset() {
		super.reset();
		// After the base reset, the slots go back to the same two empty labelled outlines the
		// constructor builds.
		clientAdapter.setOutlines(new ArrayList<>(Arrays.asList(new FileOutline(activity.getString(R.string.real_name_choose_role_12)),
				new FileOutline(activity.getString(R.string.real_name_choose_role_13)))));
	}
}
