/*
 * Collects a short-rental schedule: four dates that must stay in order, a check-in and a check-out
 * time, and an exceptions JSON string returned by ChooseUnableRentDateActivity. onCreate restores
 * earlier values from the "TypeRentalTime" extra, which holds a Gson-serialized RentalTimeBean.
 * Taps on the date fields record a target in pickingTarget, clamp the matching Calendar and open a
 * DatePickerDialog. That dialog reports back through dateSetListener, which writes the date and
 * clears any later dates it invalidates. The next-step button requires all six fields to be
 * non-empty, then returns the filled bean as JSON with RESULT_OK.
 */
package com.norrelio.mygohomelandlord.addhouseresource;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.DateUtil;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.dialog.ValuePickerDialog;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.RentalTimeBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RentTimeShortActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The four date views are the source of truth for "has been picked": the submit check and the
	 * prerequisite checks read their text, and clearing a view's text forces the user to pick that
	 * date again.
	 */
	TextView checkInText,checkOutText, alreadyDateText,pullDateText,startDateText,endDateText;
	private ValuePickerDialog timePicker;

	RentalTimeBean rentalTime;
	/**
	 * Times are stored with ":00" seconds appended, so a picked "14:00" becomes "14:00:00".
	 * Display code strips the last three characters to get back "14:00".
	 */
	public String checkInTime = "", checkOutTime = "";
	/**
	 * Opaque JSON passed to ChooseUnableRentDateActivity and replaced by its result; this screen
	 * never parses it.
	 */
	String roomExceptionJson = "";

	/**
	 * Each Calendar starts at the current moment and keeps that time of day. Only its year, month
	 * and day are overwritten by picks, so the date comparisons below also compare times of day.
	 */
	Calendar alreadyCalendar = Calendar.getInstance();
	Calendar pullCalendar = Calendar.getInstance();
	Calendar startCalendar = Calendar.getInstance();
	Calendar endCalendar = Calendar.getInstance();;

	// Which date field the shared date picker dialog is currently editing
	private static final class DatePickerTarget {
		public static final int alreadyDate = 1;
		public static final int pullDate = 2;
		public static final int startDate = 3;
		public static final int endDate = 4;

		private static final int[] values = new int[] { alreadyDate,pullDate,startDate,endDate};

		protected DatePickerTarget() {
		}
	}
	/**
	 * Holds a DatePickerTarget constant minus one, so startDate (3) is stored as 2.
	 * dateSetListener compares with the same offset, so both sides must change together.
	 */
	private int pickingTarget = 0;


	@Override
	public void onCreate(Bundle savedInstanceState) {

		StatusBarUtil.setStatusBarGradient(this);
		super.onCreate(savedInstanceState);


		setContentView(R.layout.activity_rent_time_short);
		rentalTime = new RentalTimeBean();
		TextView textViewTimeList = (TextView) findViewById(R.id.textViewChangeLanguage);
		textViewTimeList.setText(getString(R.string.text_title_rental_time));


		findViewById(R.id.buttonLanguageBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		UiUtil.setHtmlText((TextView) findViewById(R.id.textViewNotRentDay), getString(R.string.cant_rent));

		findViewById(R.id.textViewNotRentDay).setOnClickListener(this);
		findViewById(R.id.linearLayoutOut).setOnClickListener(this);
		findViewById(R.id.linearLayoutIn).setOnClickListener(this);


		checkInText = (TextView) findViewById(R.id.textViewIn);
		checkOutText = (TextView) findViewById(R.id.textViewOut);
		alreadyDateText = (TextView) findViewById(R.id.textViewHouseAlreadyDate);
		pullDateText = (TextView) findViewById(R.id.textViewHousePullDate);
		startDateText = (TextView) findViewById(R.id.textViewHouseStartDate);
		endDateText = (TextView) findViewById(R.id.textViewHouseEndDate);


		alreadyDateText.setOnClickListener(this);
		pullDateText.setOnClickListener(this);
		startDateText.setOnClickListener(this);
		endDateText.setOnClickListener(this);


		// On success the same rentalTime object restored in onCreate is filled in and returned.
		// Dates are serialized with DateUtil.formatDate, not the local display format.
		findViewById(R.id.textViewNextStep).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Checks the displayed text rather than the Calendars, because the Calendars
				// always hold a value even when nothing was picked.
				if( TextUtils.isEmpty(alreadyDateText.getText().toString()) ||
					TextUtils.isEmpty(pullDateText.getText().toString()) ||
					TextUtils.isEmpty(startDateText.getText().toString()) ||
					TextUtils.isEmpty(endDateText.getText().toString()) ||
					TextUtils.isEmpty(checkInText.getText().toString())||
					TextUtils.isEmpty(checkOutText.getText().toString())) {
					showAlertWithButton(getString(R.string.oops), getString(R.string.must_enter),
							getString(R.string.continue_enter), null, true);
				} else {
					Intent intent = new Intent();
					rentalTime.setInputConfirm(true);
					rentalTime.setRoomExceptionJson(roomExceptionJson);
					rentalTime.setCheckInTime(checkInTime);
					rentalTime.setCheckOutTime(checkOutTime);
					rentalTime.setAlreadyDate(DateUtil.formatDate(alreadyCalendar.getTime()));
					rentalTime.setPullDate(DateUtil.formatDate(pullCalendar.getTime()));
					rentalTime.setStartDate(DateUtil.formatDate(startCalendar.getTime()));
					rentalTime.setEndDate(DateUtil.formatDate(endCalendar.getTime()));
					intent.putExtra("TypeRentalTime", new Gson().toJson(rentalTime));
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});

		if (checkOutTime != null && checkOutTime.length() > 0) {
			checkOutText.setText(checkOutTime.substring(0, checkOutTime.length() - 3));
		}
		if (checkInTime != null && checkInTime.length() > 0) {
			checkInText.setText(checkInTime.substring(0, checkInTime.length() - 3));
		}


		//init
		Gson gson = new Gson();
		// Without the extra, the fresh bean created above is used. Its getters then decide whether
		// any field is prefilled.
		String jsonStringRentalTime = getIntent().getStringExtra("TypeRentalTime");
		if (jsonStringRentalTime != null) {
			rentalTime = gson.fromJson(jsonStringRentalTime, RentalTimeBean.class);
		}
		roomExceptionJson = rentalTime.getRoomExceptionJson();
		checkInTime = rentalTime.getCheckInTime();
		checkOutTime = rentalTime.getCheckOutTime();
		// An empty stored date leaves its view blank and its Calendar at "now". A non-empty one is
		// parsed by DateUtil.parseDate and shown in this class's own display format.
		if(!TextUtils.isEmpty(rentalTime.getAlreadyDate())){
			alreadyCalendar.setTime(DateUtil.parseDate(rentalTime.getAlreadyDate()));
			alreadyDateText.setText(formatDate(alreadyCalendar.getTime()));
		}
		if(!TextUtils.isEmpty(rentalTime.getPullDate())){
			pullCalendar.setTime(DateUtil.parseDate(rentalTime.getPullDate()));
			pullDateText.setText(formatDate(pullCalendar.getTime()));
		}
		if(!TextUtils.isEmpty(rentalTime.getStartDate())){
			startCalendar.setTime(DateUtil.parseDate(rentalTime.getStartDate()));
			startDateText.setText(formatDate(startCalendar.getTime()));
		}
		if(!TextUtils.isEmpty(rentalTime.getEndDate())){
			endCalendar.setTime(DateUtil.parseDate(rentalTime.getEndDate()));
			endDateText.setText(formatDate(endCalendar.getTime()));
		}

		// Removes the trailing ":00" seconds for display. This assumes the stored time has at
		// least three characters.
		if(!TextUtils.isEmpty(checkOutTime)){
			checkOutText.setText(checkOutTime.substring(0, checkOutTime.length() - 3));
		}
		if(!TextUtils.isEmpty(checkInTime)){
			checkInText.setText(checkInTime.substring(0, checkInTime.length() - 3));
		}



	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textViewNotRentDay:
			Intent intent = new Intent(this, ChooseUnableRentDateActivity.class);
			intent.putExtra("ExceptionsJson", roomExceptionJson);
			// Request code 6 is the one onActivityResult accepts.
			startActivityForResult(intent, 6);
			break;
		case R.id.linearLayoutOut:
			// The title string is passed on, and showTimePicker uses it to decide which field to
			// fill. The am title fills check-out and the pm title fills check-in.
			showTimePicker(getString(R.string.am), getResources().getStringArray(R.array.out_time_list));
			break;
		case R.id.linearLayoutIn:
			showTimePicker(getString(R.string.pm), getResources().getStringArray(R.array.in_time_list));
			break;

		case R.id.textViewHouseAlreadyDate:

			pickingTarget = DatePickerTarget.alreadyDate - 1;

			DatePickerDialog datePickerDialog1 = new DatePickerDialog(this, dateSetListener,
					alreadyCalendar.get(Calendar.YEAR), alreadyCalendar.get(Calendar.MONTH), alreadyCalendar.get(Calendar.DAY_OF_MONTH));
			// The already date can be any moment from now onward.
			datePickerDialog1.getDatePicker().setMinDate(System.currentTimeMillis());
			datePickerDialog1.show();
			break;
		case R.id.textViewHousePullDate:

			// The pull date depends on the already date, so it is refused until one is shown.
			if( TextUtils.isEmpty(alreadyDateText.getText().toString())){
				showAlertWithButton(getString(R.string.text_select_house_already_date), "", getString(R.string.continue_enter), null, true);
				return;
			}
			pickingTarget = DatePickerTarget.pullDate - 1;

			// Moves the initial selection to the day after the already date when it is earlier.
			// For example, already 10 March with pull still at today opens the picker on 11 March.
			if( pullCalendar.before(alreadyCalendar)){
				pullCalendar.set(Calendar.YEAR, alreadyCalendar.get(Calendar.YEAR));
				pullCalendar.set(Calendar.MONTH, alreadyCalendar.get(Calendar.MONTH));
				pullCalendar.set(Calendar.DAY_OF_MONTH, alreadyCalendar.get(Calendar.DAY_OF_MONTH));
				pullCalendar.add(Calendar.DAY_OF_MONTH, 1);
			}

			DatePickerDialog datePickerDialog2 = new DatePickerDialog(this, dateSetListener,
					pullCalendar.get(Calendar.YEAR), pullCalendar.get(Calendar.MONTH), pullCalendar.get(Calendar.DAY_OF_MONTH));
			// 3600*24*1000 = 86,400,000 ms, one day. So the pull date must fall at least a full
			// day after the already date's stored moment.
			datePickerDialog2.getDatePicker().setMinDate(alreadyCalendar.getTimeInMillis() + 3600*24*1000);
			datePickerDialog2.show();
			break;
		case R.id.textViewHouseStartDate:

			if( TextUtils.isEmpty(alreadyDateText.getText().toString())){
				showAlertWithButton(getString(R.string.text_select_house_already_date), "", getString(R.string.continue_enter), null, true);
				return;
			}
			if( TextUtils.isEmpty(pullDateText.getText().toString())){
				showAlertWithButton(getString(R.string.text_select_house_pull_date), "", getString(R.string.continue_enter), null, true);
				return;
			}
			pickingTarget = DatePickerTarget.startDate - 1;

			// Clamps the initial selection into the range from already to pull. The two checks run
			// in that order, so when the range is empty the pull date wins.
			if( startCalendar.before(alreadyCalendar)){
				startCalendar.set(Calendar.YEAR, alreadyCalendar.get(Calendar.YEAR));
				startCalendar.set(Calendar.MONTH, alreadyCalendar.get(Calendar.MONTH));
				startCalendar.set(Calendar.DAY_OF_MONTH, alreadyCalendar.get(Calendar.DAY_OF_MONTH));
			}

			if( startCalendar.after(pullCalendar)){
				startCalendar.set(Calendar.YEAR, pullCalendar.get(Calendar.YEAR));
				startCalendar.set(Calendar.MONTH, pullCalendar.get(Calendar.MONTH));
				startCalendar.set(Calendar.DAY_OF_MONTH, pullCalendar.get(Calendar.DAY_OF_MONTH));
			}

			DatePickerDialog datePickerDialog3 = new DatePickerDialog(this, dateSetListener,
					startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH));
			// The min and max bounds keep the start date between the already and pull dates.
			datePickerDialog3.getDatePicker().setMinDate(alreadyCalendar.getTimeInMillis());
			datePickerDialog3.getDatePicker().setMaxDate(pullCalendar.getTimeInMillis());

			datePickerDialog3.show();
			break;
		case R.id.textViewHouseEndDate:

			// Only the already and pull dates are required here. The end picker may open before a
			// start date is shown, in which case startCalendar still holds its default or restored
			// value.
			if( TextUtils.isEmpty(alreadyDateText.getText().toString())){
				showAlertWithButton(getString(R.string.text_select_house_already_date), "", getString(R.string.continue_enter), null, true);
				return;
			}
			if( TextUtils.isEmpty(pullDateText.getText().toString())){
				showAlertWithButton(getString(R.string.text_select_house_pull_date), "", getString(R.string.continue_enter), null, true);
				return;
			}

			pickingTarget = DatePickerTarget.endDate - 1;

			// Clamps the initial selection into the range from start to pull, with pull taking
			// precedence, as for the start date.
			if( endCalendar.before(startCalendar)){
				endCalendar.set(Calendar.YEAR, startCalendar.get(Calendar.YEAR));
				endCalendar.set(Calendar.MONTH, startCalendar.get(Calendar.MONTH));
				endCalendar.set(Calendar.DAY_OF_MONTH, startCalendar.get(Calendar.DAY_OF_MONTH));
			}

			if( endCalendar.after(pullCalendar)){
				endCalendar.set(Calendar.YEAR, pullCalendar.get(Calendar.YEAR));
				endCalendar.set(Calendar.MONTH, pullCalendar.get(Calendar.MONTH));
				endCalendar.set(Calendar.DAY_OF_MONTH, pullCalendar.get(Calendar.DAY_OF_MONTH));
			}


			DatePickerDialog datePickerDialog4 = new DatePickerDialog(this, dateSetListener,
					endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DAY_OF_MONTH));
			// The min and max bounds keep the end date between the start and pull dates.
			datePickerDialog4.getDatePicker().setMinDate(startCalendar.getTimeInMillis());
			datePickerDialog4.getDatePicker().setMaxDate(pullCalendar.getTimeInMillis());
			datePickerDialog4.show();
			break;
		}
	}

	/**
	 * Opens a single-column picker that shows 5 rows. It preselects index 10 for the am
	 * (check-out) list and index 2 for the pm (check-in) list. The indexes assume the string
	 * arrays have enough entries.
	 */
	private void showTimePicker(String title, String[] values) {
		timePicker = ValuePickerDialog.newInstance();
		timePicker.title = title;
		timePicker.cancelable = true;
		timePicker.values = values;
		timePicker.visibleCount = 5;
		if (title.equals(getString(R.string.am))) {
			timePicker.selectedIndex = 10;
		} else {
			timePicker.selectedIndex = 2;
		}
		// commitAllowingStateLoss lets the dialog be added even if the activity's state has
		// already been saved.
		getFragmentManager().beginTransaction().add(timePicker, ValuePickerDialog.class.getSimpleName()).commitAllowingStateLoss();
		// The listener is assigned after the commit. This works because it is read only when the
		// user confirms a value.
		timePicker.confirmListener = new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (title.equals(getString(R.string.am))) {
					checkOutText.setText(timePicker.selectedValue);
					checkOutTime = timePicker.selectedValue + ":00";
				} else {
					checkInText.setText(timePicker.selectedValue);
					checkInTime = timePicker.selectedValue + ":00";
				}
			}
		};
	}


	/**
	 * Writes the picked day into the Calendar named by pickingTarget and refreshes its text. It
	 * then blanks any dependent dates that may now be out of order, so the submit check forces
	 * them to be re-picked.
	 */
	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

			if (pickingTarget == DatePickerTarget.alreadyDate - 1) {
				alreadyCalendar.set(Calendar.YEAR, year);
				alreadyCalendar.set(Calendar.MONTH, monthOfYear);
				alreadyCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				alreadyDateText.setText(formatDate(alreadyCalendar.getTime()));
				// When the pull date is earlier than the new already date, pullCalendar is pushed
				// to the next day and its text cleared. The start and end dates are cleared on
				// every already-date change, because their valid range moved.
				if( pullCalendar.before(alreadyCalendar)) {
					pullCalendar.set(Calendar.YEAR, alreadyCalendar.get(Calendar.YEAR));
					pullCalendar.set(Calendar.MONTH, alreadyCalendar.get(Calendar.MONTH));
					pullCalendar.set(Calendar.DAY_OF_MONTH, alreadyCalendar.get(Calendar.DAY_OF_MONTH));
					pullCalendar.add(Calendar.DAY_OF_MONTH, 1);
					pullDateText.setText("");
				}
				startDateText.setText("");
				endDateText.setText("");
			}else if (pickingTarget == DatePickerTarget.pullDate - 1) {
				pullCalendar.set(Calendar.YEAR, year);
				pullCalendar.set(Calendar.MONTH, monthOfYear);
				pullCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				pullDateText.setText(formatDate(pullCalendar.getTime()));
				// A pull date earlier than the current start or end date invalidates those dates,
				// so only they are blanked.
				if( startCalendar.after(pullCalendar)){
					startDateText.setText("");
				}
				if( endCalendar.after(pullCalendar)){
					endDateText.setText("");
				}
			}else if (pickingTarget == DatePickerTarget.startDate - 1) {
				startCalendar.set(Calendar.YEAR, year);
				startCalendar.set(Calendar.MONTH, monthOfYear);
				startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				startDateText.setText(formatDate(startCalendar.getTime()));
				// An end date before the new start date is blanked. The pull-date bound was
				// already enforced by the picker.
				if( endCalendar.before(startCalendar)){
					endDateText.setText("");
				}
			}else if (pickingTarget == DatePickerTarget.endDate - 1) {
				endCalendar.set(Calendar.YEAR, year);
				endCalendar.set(Calendar.MONTH, monthOfYear);
				endCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				endDateText.setText(formatDate(endCalendar.getTime()));
			}
		}
	};

	/**
	 * Display-only format with zero-padded month and day between the CJK year, month and day
	 * markers. Locale.ENGLISH fixes the digit formatting.
	 */
	private static String formatDate(Date date) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年 MM月 dd日", Locale.ENGLISH);
		return dateFormat.format(date);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The exceptions JSON is replaced only on RESULT_OK, so a cancelled child screen keeps the
		// previous value for the next submit.
		if (requestCode == 6 && resultCode == RESULT_OK) {
			roomExceptionJson = data.getStringExtra("KEY_JSON_STRING");
		}
	}
}
