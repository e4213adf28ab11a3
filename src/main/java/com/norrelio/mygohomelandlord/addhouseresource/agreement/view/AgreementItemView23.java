/*
 * Shows and edits the rental-property manager's section of an agreement: name, contract ID, phone,
 * email and a mailing address, plus a last-update line built from the contract's mdate. setData
 * fills the fields. Country, city and district are chosen through ValuePickerDialog instances
 * created by showPicker, whose confirm listener writes the selected value into the field named by
 * a PickerField key. City and district lists are looked up in country data loaded by the
 * constructor, under the country whose English name is "Taiwan". enableFields and disableFields
 * switch between editable and read-only by toggling the EditTexts and binding or removing the
 * picker listeners.
 */
package com.norrelio.mygohomelandlord.addhouseresource.agreement.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ResourceLoader;
import com.norrelio.mygohomeclient.api.pojo.model.ContractContent;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.dialog.ValuePickerDialog;
import com.norrelio.mygohomeclient.model.Area;
import com.norrelio.mygohomeclient.model.City;
import com.norrelio.mygohomeclient.model.Countries;
import com.norrelio.mygohomeclient.model.Country;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class AgreementItemView23 extends ExpandableLayout implements View.OnClickListener {
    private Context context;

    public EditText managerName, managerContractId, managerPhone, managerEmail;
    public TextView mailingCountry, mailingCity, mailingZip;
    public EditText mailingStreet, mailingNumber, mailingFloor, mailingDash;

    private BaseActivity activity;
    /**
     * Replaced on every getAreaNames call with the areas of the city just looked up.
     */
    private ArrayList<Area> areas = new ArrayList<Area>();
    /**
     * Loaded at the end of the two-argument constructor, after initViews and bindClickListeners.
     * It must be set before a city or district picker opens, because both lookups iterate over it.
     */
    Countries countries;

    public TextView dateView;

    /**
     * Only calls super: no layout is inflated and every view field stays null, so the other
     * methods need the two-argument constructor.
     */
    public AgreementItemView23(Context context) {
        super(context);
    }

    public AgreementItemView23(Context c, AttributeSet attrs) {
        super(c, attrs);
        context = c;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.agreement_item_23, this, true);
        initViews();
        bindClickListeners();
        countries = ResourceLoader.loadCountries(context);
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void initViews() {
        super.initViews();
        titleView.setText("租賃住宅管理人員");
        setExpand(true);

        managerName = (EditText) findViewById(R.id.editTextName);
        managerContractId = (EditText) findViewById(R.id.editTextId);
        managerPhone = (EditText) findViewById(R.id.editTextPhone);
        managerEmail = (EditText) findViewById(R.id.editTextEmail);
        mailingCountry = (TextView) findViewById(R.id.textViewMailingCountry);
        mailingCity = (TextView) findViewById(R.id.textViewMailingCity);
        mailingZip = (TextView) findViewById(R.id.textViewMailingZip);
        mailingStreet = (EditText) findViewById(R.id.editTextMailingStreet);
        mailingNumber = (EditText) findViewById(R.id.editTextMailingNumber);
        mailingFloor = (EditText) findViewById(R.id.editTextMailingFloor);
        mailingDash = (EditText) findViewById(R.id.editTextMailingDash);
        dateView = (TextView) findViewById(R.id.textViewDate);
    }

    private void bindClickListeners() {
        mailingCountry.setOnClickListener(this);
        mailingCity.setOnClickListener(this);
        mailingZip.setOnClickListener(this);
    }

    public void setData(ContractContent contractContent) {
        managerName.setText(contractContent.getManagername());
        managerContractId.setText(contractContent.getManagerContractID());
        managerPhone.setText(contractContent.getManagerPhone());
        managerEmail.setText(contractContent.getManagerMail());
        mailingCountry.setText(contractContent.getManagerContactCountry());
        mailingCity.setText(contractContent.getManagerContactCity());
        mailingZip.setText(contractContent.getManagerContactDistrict());
        mailingStreet.setText(contractContent.getManagerContactRoad());
        mailingNumber.setText(contractContent.getManagerContactNumber());
        mailingFloor.setText(contractContent.getManagerContactFloor());
        mailingDash.setText(contractContent.getManagerContactDash());

        // With no mdate, the date line keeps whatever text it had. A value that fails to parse
        // shows the prefix followed by an empty string.
        if (contractContent.getMdate() != null) {
            dateView.setText("最後更新時間  " + formatDate(contractContent.getMdate()));
        }
    }

    // Keys telling which field a picked value is written to
    static final class PickerField {
        /**
         * Numbered separately from the landlord view's keys, so these values only have meaning
         * inside this class.
         */
        public static final int mailingCountry = 1, mailingCity = 2, mailingZip = 3;
        private static final int[] allKeys = {mailingCountry, mailingCity, mailingZip};
        public static int[] values() {
            return allKeys.clone();
        }
        protected PickerField() {}
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textViewMailingCountry:
                // A new one-entry array is built on each click. The city list below does not
                // depend on which country is chosen.
                String[] array = {"台灣"};
                showPicker(activity.getString(R.string.chose_country2), PickerField.mailingCountry, array);
                break;
            case R.id.textViewMailingCity:
                // The district belongs to the city, so it is cleared before the picker opens and
                // stays empty if the picker is cancelled.
                mailingZip.setText("");
                showPicker(activity.getString(R.string.chose_city2), PickerField.mailingCity, getCityArray());
                break;
            case R.id.textViewMailingZip:
                // Only a non-empty city opens the district picker. A city with no matching areas
                // hands the picker a zero-length list.
                if (mailingCity.getText().length() > 0) {
                    String[] areaName = getAreaNames(mailingCity.getText().toString());
                    showPicker(activity.getString(R.string.chose_area), PickerField.mailingZip, areaName);
                }
                break;
        }
    }

    /**
     * Hides the keyboard, then adds a cancelable three-row picker with commitAllowingStateLoss, so
     * the transaction does not fail once the activity state has been saved. On confirm, it copies
     * selectedValue into the field chosen by key; keys other than the three defined write nothing.
     */
    private void showPicker(String title, int key, String[] values) {
        activity.hideKeyboard();

        final ValuePickerDialog dialog = ValuePickerDialog.newInstance();
        dialog.title = title;
        dialog.cancelable = true;
        dialog.values = values;
        dialog.visibleCount = 3;
        activity.getFragmentManager().beginTransaction().add(dialog, ValuePickerDialog.class.getSimpleName()).commitAllowingStateLoss();
        dialog.confirmListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (key) {
                    case PickerField.mailingCountry:
                        mailingCountry.setText(dialog.selectedValue);
                        break;
                    case PickerField.mailingCity:
                        mailingCity.setText(dialog.selectedValue);
                        break;
                    case PickerField.mailingZip:
                        mailingZip.setText(dialog.selectedValue);
                        break;
                }
            }
        };
    }

    /**
     * Returns the city names under the first country whose English name is "Taiwan", in data
     * order. If there is no such country, the result is an empty array.
     */
    private String[] getCityArray() {
        ArrayList<City> cities = new ArrayList<>();
        for (Country country : countries.getCountries()) {
            if (country.geteName().equals("Taiwan")) {
                cities = country.getCities();
                break;
            }
        }

        ArrayList<String> cityNameArray = new ArrayList<>();
        for (City city : cities) {
            cityNameArray.add(city.getName());
        }
        return cityNameArray.toArray(new String[cityNameArray.size()]);

    }

    /**
     * Rebinding the listeners is what reopens the picker TextViews, since only the EditTexts are
     * ever disabled.
     */
    public final void enableFields() {
        managerName.setEnabled(true);
        managerContractId.setEnabled(true);
        managerPhone.setEnabled(true);
        managerEmail.setEnabled(true);
        mailingStreet.setEnabled(true);
        mailingNumber.setEnabled(true);
        mailingFloor.setEnabled(true);
        mailingDash.setEnabled(true);

        bindClickListeners();
    }

    /**
     * Disables the typed fields and detaches the picker listeners, so taps on country, city and
     * district do nothing until enableFields is called.
     */
    public final void disableFields() {
        managerName.setEnabled(false);
        managerContractId.setEnabled(false);
        managerPhone.setEnabled(false);
        managerEmail.setEnabled(false);
        mailingStreet.setEnabled(false);
        mailingNumber.setEnabled(false);
        mailingFloor.setEnabled(false);
        mailingDash.setEnabled(false);

        mailingCountry.setOnClickListener(null);
        mailingCity.setOnClickListener(null);
        mailingZip.setOnClickListener(null);
    }

    /**
     * Resets areas, then fills it from every city whose name equals city, so with duplicate names
     * the last match wins. With no match, areas stays empty and the result has zero length.
     */
    private String[] getAreaNames(String city) {
        ArrayList<City> cities = new ArrayList<>();
        for (Country country : countries.getCountries()) {
            if (country.geteName().equals("Taiwan")) {
                cities = country.getCities();
                break;
            }
        }
        this.areas = new ArrayList<Area>();
        for (City c : cities) {
            if (c.getName().equals(city)) {
                this.areas = c.getArea();
            }
        }
        ArrayList<String> areaName = new ArrayList<>();
        for (Area a : areas) {
            areaName.add(a.getName());
        }
        return areaName.toArray(new String[areaName.size()]);
    }

    /**
     * Parses the text as UTC with the pattern date, 'T', time and three-digit milliseconds, then
     * prints it to the minute in the device's default zone, since df2 has no zone set. Text whose
     * start does not match the pattern gives an empty string, while trailing text such as a zone
     * suffix is ignored by parse.
     */
    private static String formatDate(String dateStr) {
        SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
        df1.setTimeZone(TimeZone.getTimeZone("UTC"));

        SimpleDateFormat df2 = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH);
        Date date;
        try {
            date = df1.parse(dateStr);
        } catch (ParseException e) {
            return "";
        }
        return df2.format(date);
    }
}
