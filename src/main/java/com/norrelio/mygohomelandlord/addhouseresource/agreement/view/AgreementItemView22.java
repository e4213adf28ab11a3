/*
 * Shows and edits the landlord's section of a rental agreement: personal details, a registered
 * address and a mailing address, filled from a ContractContent by setData. Country, city and
 * district are picked from lists instead of typed. Tapping one of them opens a ValuePickerDialog
 * through showPicker, and the dialog's confirm listener writes the chosen value into the field
 * named by a PickerField key. The city and district lists come from country data loaded once in
 * initViews, looked up under the country whose English name is "Taiwan". A check row can copy the
 * registered address into the mailing fields, and enableFields and disableFields switch the
 * section between editable and read-only.
 */
package com.norrelio.mygohomelandlord.addhouseresource.agreement.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ResourceLoader;
import com.norrelio.mygohomeclient.api.pojo.model.ContractContent;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.dialog.ValuePickerDialog;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.model.Area;
import com.norrelio.mygohomeclient.model.City;
import com.norrelio.mygohomeclient.model.Countries;
import com.norrelio.mygohomeclient.model.Country;

import java.util.ArrayList;

public class AgreementItemView22 extends ExpandableLayout implements View.OnClickListener {
    private Context context;

    public TextView note;
    public EditText landlordName, landlordId, landlordPhone, landlordEmail;
    public TextView landlordCountry, landlordCity, landlordZip;
    public EditText landlordStreet, landlordNumber, landlordFloor, landlordDash;
    private LinearLayout sameLayout;
    private ImageView sameImage;
    /**
     * Records only the state of the toggle. The copy happens once, when the toggle turns true, and
     * later edits to either address are not mirrored.
     */
    public boolean mailingSame;
    public TextView mailingCountry, mailingCity, mailingZip;
    public EditText mailingStreet, mailingNumber, mailingFloor, mailingDash;
    private Countries countries;
    /**
     * The only choice offered by both country pickers. The city lists do not depend on the picked
     * country; they always come from the country looked up in getCityArray.
     */
    String[] countryNames = {"台灣"};
    /**
     * Filled by getCityArray, which the constructor calls, so it holds the city names before the
     * first click. The registered-city picker reads this array, while the mailing-city picker
     * rebuilds it on each click.
     */
    String[] cityNames;

    /**
     * Supplies strings, keyboard hiding and the fragment manager. setActivity must be called
     * before any picker field is tapped, because every picker branch of onClick reads it.
     */
    private BaseActivity activity;

    /**
     * Only calls super: no layout is inflated and every view field stays null, so the other
     * methods here need the two-argument constructor.
     */
    public AgreementItemView22(Context context) {
        super(context);
    }

    public AgreementItemView22(Context c, AttributeSet attrs) {
        super(c, attrs);
        context = c;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the layout's children to this view, which initViews needs before it can find
        // them. bindClickListeners then needs those views, and getCityArray needs the countries
        // that initViews loads, so these calls must stay in this order.
        inflater.inflate(R.layout.agreement_item_22, this, true);
        initViews();
        bindClickListeners();
        getCityArray();
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void initViews() {
        super.initViews();
        titleView.setText("出租人");
        setExpand(true);

        note = (TextView) findViewById(R.id.textViewNote);

        landlordName = (EditText) findViewById(R.id.editTextName);
        landlordId = (EditText) findViewById(R.id.editTextId);
        landlordPhone = (EditText) findViewById(R.id.editTextPhone);
        landlordEmail = (EditText) findViewById(R.id.editTextEmail);
        landlordCountry = (TextView) findViewById(R.id.textViewCountry);
        landlordCity = (TextView) findViewById(R.id.textViewCity);
        landlordZip = (TextView) findViewById(R.id.textViewZip);
        landlordStreet = (EditText) findViewById(R.id.editTextStreet);
        landlordNumber = (EditText) findViewById(R.id.editTextNumber);
        landlordFloor = (EditText) findViewById(R.id.editTextFloor);
        landlordDash = (EditText) findViewById(R.id.editTextDash);
        sameLayout = (LinearLayout) findViewById(R.id.linearLayoutSame);
        sameImage = (ImageView) findViewById(R.id.imageViewSame);
        mailingCountry = (TextView) findViewById(R.id.textViewMailingCountry);
        mailingCity = (TextView) findViewById(R.id.textViewMailingCity);
        mailingZip = (TextView) findViewById(R.id.textViewMailingZip);
        mailingStreet = (EditText) findViewById(R.id.editTextMailingStreet);
        mailingNumber = (EditText) findViewById(R.id.editTextMailingNumber);
        mailingFloor = (EditText) findViewById(R.id.editTextMailingFloor);
        mailingDash = (EditText) findViewById(R.id.editTextMailingDash);

        // Loaded once here and shared by every city and district lookup below.
        countries = ResourceLoader.loadCountries(context);
    }

    public void setTitle(String t) {
        titleView.setText(t);
    }

    private void bindClickListeners() {
        landlordCountry.setOnClickListener(this);
        landlordCity.setOnClickListener(this);
        landlordZip.setOnClickListener(this);
        sameLayout.setOnClickListener(this);
        mailingCountry.setOnClickListener(this);
        mailingCity.setOnClickListener(this);
        mailingZip.setOnClickListener(this);
    }

    /**
     * Copies stored contract values into the fields one to one. The same-address toggle and its
     * image are left as they were, so mailingSame need not match the loaded addresses.
     */
    public void setData(ContractContent contractContent) {
        landlordName.setText(contractContent.getLandlordName());
        landlordId.setText(contractContent.getLandlordPersonalID());
        landlordPhone.setText(contractContent.getLandlordPhone());
        landlordEmail.setText(contractContent.getLandlordMail());
        landlordCountry.setText(contractContent.getLandlordRegisterCountry());
        landlordCity.setText(contractContent.getLandlordRegisterCity());
        landlordZip.setText(contractContent.getLandlordRegisterDistrict());
        landlordStreet.setText(contractContent.getLandlordRegisterRoad());
        landlordNumber.setText(contractContent.getLandlordRegisterNumber());
        landlordFloor.setText(contractContent.getLandlordRegisterFloor());
        landlordDash.setText(contractContent.getLandlordRegisterDash());
        mailingCountry.setText(contractContent.getLandlordContactCountry());
        mailingCity.setText(contractContent.getLandlordContactCity());
        mailingZip.setText(contractContent.getLandlordContactDistrict());
        mailingStreet.setText(contractContent.getLandlordContactRoad());
        mailingNumber.setText(contractContent.getLandlordContactNumber());
        mailingFloor.setText(contractContent.getLandlordContactFloor());
        mailingDash.setText(contractContent.getLandlordContactDash());
    }

    // Keys telling which field a picked value is written to
    static final class PickerField {
        public static final int landlordCountry = 1, landlordCity = 2, landlordZip = 3, mailingCountry = 4, mailingCity = 5, mailingZip = 6;
        /**
         * values() returns a copy of this array, so callers cannot change the keys kept here.
         */
        private static final int[] allKeys = {landlordCountry, landlordCity, landlordZip, mailingCountry, mailingCity, mailingZip};
        public static int[] values() {
            return allKeys.clone();
        }
        protected PickerField() {}
    }

    @Override
    public void onClick(View view) {
        // The checked image for the same-address row depends on whether the user is a landlord.
        // Only the toggle branch uses it.
        int id = UserPrefs.isLandlord() ? R.drawable.btn_allow_nor : R.drawable.btn_allow_80ed3c48_nor;
        switch (view.getId()) {
            case R.id.linearLayoutSame:
                // Toggle "mailing address same as registered address" and copy the fields over
                mailingSame = !mailingSame;
                if (mailingSame) {
                    sameImage.setImageResource(id);
                    mailingCountry.setText(landlordCountry.getText().toString());
                    mailingCity.setText(landlordCity.getText().toString());
                    mailingZip.setText(landlordZip.getText().toString());
                    mailingStreet.setText(landlordStreet.getText().toString());
                    mailingNumber.setText(landlordNumber.getText().toString());
                    mailingFloor.setText(landlordFloor.getText().toString());
                    mailingDash.setText(landlordDash.getText().toString());
                } else {
                    // Unchecking only swaps the image back; the mailing values copied earlier stay
                    // in place.
                    sameImage.setImageResource(R.drawable.checkbox_background_circle_grey2);
                }
                break;
            case R.id.textViewCountry:
                showPicker(activity.getString(R.string.chose_country2), PickerField.landlordCountry, countryNames);
                break;
            case R.id.textViewCity:
                // The district belongs to the city, so it is cleared before a new city is picked,
                // even if the picker is then cancelled.
                landlordZip.setText("");
                showPicker(activity.getString(R.string.chose_city2), PickerField.landlordCity, cityNames);
                break;
            case R.id.textViewZip:
                // No district list is offered until a city is set. A city name with no areas in
                // the data, or one that is not found, gives a zero-length array, and then no
                // picker opens.
                if (!TextUtils.isEmpty(landlordCity.getText().toString())) {
                    String[] array = getAreaNames(landlordCity.getText().toString());
                    if (array.length > 0) {
                        showPicker(activity.getString(R.string.chose_area), PickerField.landlordZip, array);
                    }
                }
                break;
            case R.id.textViewMailingCountry:
                showPicker(activity.getString(R.string.chose_country2), PickerField.mailingCountry, countryNames);
                break;
            case R.id.textViewMailingCity:
                mailingZip.setText("");
                showPicker(activity.getString(R.string.chose_city2), PickerField.mailingCity, getCityArray());
                break;
            case R.id.textViewMailingZip:
                if (!TextUtils.isEmpty(mailingCity.getText().toString())) {
                    String[] array = getAreaNames(mailingCity.getText().toString());
                    if (array.length > 0) {
                        showPicker(activity.getString(R.string.chose_area), PickerField.mailingZip, array);
                    }
                }
                break;
        }
    }

    /**
     * Builds a cancelable picker that shows three rows and adds it through the activity's fragment
     * manager. commitAllowingStateLoss lets the transaction go through even after the activity
     * state has been saved. On confirm, the listener copies the dialog's selectedValue into the
     * field named by key; a key outside PickerField writes nothing.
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
                    case PickerField.landlordCountry:
                        landlordCountry.setText(dialog.selectedValue);
                        break;
                    case PickerField.landlordCity:
                        landlordCity.setText(dialog.selectedValue);
                        break;
                    case PickerField.landlordZip:
                        landlordZip.setText(dialog.selectedValue);
                        break;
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
     * Takes the cities of the first country whose English name equals "Taiwan", or none if there
     * is no such country, which gives an empty array. As a side effect it stores their names in
     * cityNames, and it returns a separate array with the same names.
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
        cityNames = cityNameArray.toArray(new String[cityNameArray.size()]);

        return cityNameArray.toArray(new String[cityNameArray.size()]);

    }

    /**
     * Returns the area list of the city whose name equals cityName. The loop does not stop early,
     * so with duplicate names the last match wins. An unknown name returns a new empty list.
     */
    private ArrayList<Area> getAreas(String cityName) {
        ArrayList<City> cities = new ArrayList<>();
        ArrayList<Area> areas = new ArrayList<>();
        for (Country country : countries.getCountries()) {
            if (country.geteName().equals("Taiwan")) {
                cities = country.getCities();
                break;
            }
        }

        for (City city : cities) {
            if (city.getName().equals(cityName)) {
                areas = city.getArea();
            }
        }
        return areas;
    }

    /**
     * Maps getAreas to area names in the same order, so an unknown or empty city gives a
     * zero-length array.
     */
    private String[] getAreaNames(String city) {
        ArrayList<String> areaName = new ArrayList<>();
        for (Area area : getAreas(city)) {
            areaName.add(area.getName());
        }
        return areaName.toArray(new String[areaName.size()]);
    }

    /**
     * Turns the typed fields back on and rebinds the listeners for the picker fields and the
     * same-address row. The picker fields are TextViews that are never disabled, so only their
     * listeners make them editable.
     */
    public final void enableFields() {
        landlordName.setEnabled(true);
        landlordId.setEnabled(true);
        landlordPhone.setEnabled(true);
        landlordEmail.setEnabled(true);
        landlordStreet.setEnabled(true);
        landlordNumber.setEnabled(true);
        landlordFloor.setEnabled(true);
        landlordDash.setEnabled(true);
        mailingStreet.setEnabled(true);
        mailingNumber.setEnabled(true);
        mailingFloor.setEnabled(true);
        mailingDash.setEnabled(true);

        bindClickListeners();
    }

    public final void disableFields() {
        landlordName.setEnabled(false);
        landlordId.setEnabled(false);
        landlordPhone.setEnabled(false);
        landlordEmail.setEnabled(false);
        landlordStreet.setEnabled(false);
        landlordNumber.setEnabled(false);
        landlordFloor.setEnabled(false);
        landlordDash.setEnabled(false);
        mailingStreet.setEnabled(false);
        mailingNumber.setEnabled(false);
        mailingFloor.setEnabled(false);
        mailingDash.setEnabled(false);

        // Detaching the listeners makes the picker fields and the same-address row ignore taps
        // until enableFields binds them again.
        landlordCountry.setOnClickListener(null);
        landlordCity.setOnClickListener(null);
        landlordZip.setOnClickListener(null);
        sameLayout.setOnClickListener(null);
        mailingCountry.setOnClickListener(null);
        mailingCity.setOnClickListener(null);
        mailingZip.setOnClickListener(null);
    }
}
