/*
 * Lets a landlord set short-stay pricing: one nightly price or, with the switch on, up to three
 * night-count tiers, plus a cleaning cost, a nightly price for specific dates and a list of
 * per-date prices. onCreate restores a PricingSettingShortBean from the JSON extra
 * "TypePricingSettingShort", attaches the formatting watchers and fills the fields. The arrow
 * clicks go through onClick to showPricePicker, whose confirm listener rewrites the tier bounds
 * nightPriceType2 and nightPriceType3 and their labels. The next-step click validates the fields,
 * copies them back into the bean and returns it as JSON under the same key with RESULT_OK, while
 * SpecificPriceAdapter edits the shared per-date list in place.
 */
package com.norrelio.mygohomelandlord.addhouseresource;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.Utility.ThousandsSeparatorWatcher;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.dialog.ValuePickerDialog;
import com.norrelio.mygohomelandlord.addhouseresource.data.SpecificPriceBean;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.PricingSettingShortBean;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Handles clicks only for the three tier arrows; every other button gets its own anonymous
 * listener in onCreate.
 */
public class PricingSettingShortActivity extends BaseActivity implements View.OnClickListener {

    private Switch flexiblePricingSwitch;
    /**
     * Replaced by the bean's list when one is present, and shared by reference with
     * specificPriceAdapter, so the rows added, edited or deleted there are what the next-step
     * click saves.
     */
    private ArrayList<SpecificPriceBean> specificPriceList = new ArrayList<>();
    private RecyclerView specificPriceRecycler;
    SpecificPriceAdapter specificPriceAdapter;
    private TextView nightPriceText1;
    private TextView nightPriceText2;
    private TextView nightPriceText3;
    private ImageView nightPriceArrow1;
    private ImageView nightPriceArrow2;
    private ImageView nightPriceArrow3;
    private ThousandsSeparatorWatcher priceWatcher;
    private ThousandsSeparatorWatcher cleanCostWatcher;
    private ThousandsSeparatorWatcher nightPrice1Watcher;
    private ThousandsSeparatorWatcher nightPrice2Watcher;
    private ThousandsSeparatorWatcher nightPrice3Watcher;
    private ThousandsSeparatorWatcher specificNightlyPriceWatcher;
    /**
     * Which tier's picker is open: 0 for the first arrow, 1 for the second, 2 for the third. The
     * picker's confirm listener reads it to decide which bounds and labels to change.
     */
    private int selectedPriceIndex = 0;
    PricingSettingShortBean pricingBean;
    /**
     * Kept as a double from the bean but shown with its fraction dropped, so a stored 150.0
     * appears as 150.
     */
    private double cleanCost;
    EditText priceEdit;
    EditText cleanCostEdit;
    EditText specificNightlyPriceEdit;
    EditText nightPrice1Edit;
    EditText nightPrice2Edit;
    EditText nightPrice3Edit;
    View flexiblePricingLayout;
    LinearLayout priceDayLayout;
    /**
     * Mirrors the switch and decides which fields the next-step validation requires.
     */
    boolean flexiblePricing;
    /**
     * Tier bounds: tier one covers 1 to nightPriceType2 - 1 nights, tier two starts at
     * nightPriceType2, and tier three starts at nightPriceType3, where -1 means there is no third
     * tier. nightPriceType1 is only read, in the start-up label index and in the arrow guards.
     */
    int nightPriceType1 = 1;
    int nightPriceType2 = 3;
    int nightPriceType3 = 5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarGradient(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pricing_setting_short);
        // This fresh bean is the fallback when no JSON extra is passed; it is replaced below when
        // one is.
        pricingBean = new PricingSettingShortBean();
        ((TextView) findViewById(R.id.textViewChangeLanguage)).setText(getString(R.string.text_pricing_setting));
        findViewById(R.id.buttonLanguageBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nightPriceText1 = (TextView) findViewById(R.id.textViewBookingNightPrice1);
        nightPriceText2 = (TextView) findViewById(R.id.textViewBookingNightPrice2);
        nightPriceText3 = (TextView) findViewById(R.id.textViewBookingNightPrice3);
        nightPriceArrow1 = (ImageView) findViewById(R.id.imageViewBookingNightPrice1);
        nightPriceArrow2 = (ImageView) findViewById(R.id.imageViewBookingNightPrice2);
        nightPriceArrow3 = (ImageView) findViewById(R.id.imageViewBookingNightPrice3);
        UiUtil.setHtmlText((TextView) findViewById(R.id.textViewPings), getString(R.string.price_aday));
        priceEdit = (EditText) findViewById(R.id.editTextPrice);
        priceWatcher = new ThousandsSeparatorWatcher(priceEdit, 999999);
        cleanCostEdit = (EditText) findViewById(R.id.editTextCleanCost);
        cleanCostWatcher = new ThousandsSeparatorWatcher(cleanCostEdit, 999999);
        flexiblePricingSwitch = (Switch) findViewById(R.id.switchFlexiblePricing);
        flexiblePricingLayout = findViewById(R.id.include_flexible_pricing);
        priceDayLayout = (LinearLayout) findViewById(R.id.linearLayoutPriceDay);
        nightPrice1Edit = (EditText) findViewById(R.id.editTextAmount_1);
        nightPrice2Edit = (EditText) findViewById(R.id.editTextAmount_2);
        nightPrice3Edit = (EditText) findViewById(R.id.editTextAmount_3);
        nightPrice1Watcher = new ThousandsSeparatorWatcher(nightPrice1Edit, 999999);
        nightPrice2Watcher = new ThousandsSeparatorWatcher(nightPrice2Edit, 999999);
        nightPrice3Watcher = new ThousandsSeparatorWatcher(nightPrice3Edit, 999999);
        specificNightlyPriceEdit = (EditText) findViewById(R.id.editTextSpecificNightlyPrice);
        specificNightlyPriceWatcher = new ThousandsSeparatorWatcher(specificNightlyPriceEdit, 999999);
        findViewById(R.id.textViewNextStep).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                // Only the fields the current mode shows are required: three tier prices when a
                // third tier exists, two when nightPriceType3 is -1, otherwise the single nightly
                // price.
                if (flexiblePricing) {
                    if (nightPriceType3 >= 0) {
                        if (TextUtils.isEmpty(nightPrice1Edit.getText().toString())
                                || TextUtils.isEmpty(nightPrice2Edit.getText().toString())
                                || TextUtils.isEmpty(nightPrice3Edit.getText().toString())) {
                            showMissingFieldAlert();
                            return;
                        }
                    } else {
                        if (TextUtils.isEmpty(nightPrice1Edit.getText().toString())
                                || TextUtils.isEmpty(nightPrice2Edit.getText().toString())) {
                            showMissingFieldAlert();
                            return;
                        }
                    }
                } else if (TextUtils.isEmpty(priceEdit.getText().toString())) {
                    showMissingFieldAlert();
                    return;
                }
                Intent intent = new Intent();
                pricingBean.setInputConfirm(true);
                pricingBean.setbFlexiblePricing(flexiblePricing);
                pricingBean.setNightPriceType1(nightPriceType1);
                pricingBean.setNightPriceType2(nightPriceType2);
                pricingBean.setNightPriceType3(nightPriceType3);
                // Every amount is saved, including those of the hidden mode. Commas are stripped
                // before parsing, so "12,500" is stored as 12500, and an empty field is stored as
                // 0.
                pricingBean.setNightPrice1(!TextUtils.isEmpty(nightPrice1Edit.getText().toString()) ? Integer.parseInt(nightPrice1Edit.getText().toString().replace(",", "")) : 0);
                pricingBean.setNightPrice2(!TextUtils.isEmpty(nightPrice2Edit.getText().toString()) ? Integer.parseInt(nightPrice2Edit.getText().toString().replace(",", "")) : 0);
                pricingBean.setNightPrice3(!TextUtils.isEmpty(nightPrice3Edit.getText().toString()) ? Integer.parseInt(nightPrice3Edit.getText().toString().replace(",", "")) : 0);
                pricingBean.setPrice(!TextUtils.isEmpty(priceEdit.getText().toString()) ? Integer.parseInt(priceEdit.getText().toString().replace(",", "")) : 0);
                pricingBean.setCleanCost(!TextUtils.isEmpty(cleanCostEdit.getText().toString()) ? Integer.parseInt(cleanCostEdit.getText().toString().replace(",", "")) : 0);
                pricingBean.setSpecificNightlyPrice(!TextUtils.isEmpty(specificNightlyPriceEdit.getText().toString()) ? Integer.parseInt(specificNightlyPriceEdit.getText().toString().replace(",", "")) : 0);
                // The adapter's list is the same object as specificPriceList; each row's price is
                // kept as the formatted text typed into that row.
                pricingBean.setSpecificPriceList(specificPriceAdapter.specificPrices);
                // Uses the same key the activity reads its input from, so the caller can pass the
                // result straight back in next time.
                intent.putExtra("TypePricingSettingShort", new Gson().toJson(pricingBean));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        specificPriceRecycler = (RecyclerView) findViewById(R.id.recyclerViewSpecificPrice);
        specificPriceRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The watchers are attached before the restored values are written below, so those values
        // also pass through them.
        priceEdit.addTextChangedListener(priceWatcher);
        cleanCostEdit.addTextChangedListener(cleanCostWatcher);
        nightPrice1Edit.addTextChangedListener(nightPrice1Watcher);
        nightPrice2Edit.addTextChangedListener(nightPrice2Watcher);
        nightPrice3Edit.addTextChangedListener(nightPrice3Watcher);
        specificNightlyPriceEdit.addTextChangedListener(specificNightlyPriceWatcher);
        // The two layouts are mutually exclusive: flexible pricing shows the tier block and hides
        // the single-price row.
        flexiblePricingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                flexiblePricing = b;
                if (b) {
                    flexiblePricingLayout.setVisibility(View.VISIBLE);
                    priceDayLayout.setVisibility(View.GONE);
                } else {
                    flexiblePricingLayout.setVisibility(View.GONE);
                    priceDayLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        nightPriceArrow1.setOnClickListener(this);
        nightPriceArrow2.setOnClickListener(this);
        nightPriceArrow3.setOnClickListener(this);
        Gson gson = new Gson();
        String jsonStr = getIntent().getStringExtra("TypePricingSettingShort");
        if (jsonStr != null) {
            pricingBean = gson.fromJson(jsonStr, PricingSettingShortBean.class);
        }
        flexiblePricing = pricingBean.isbFlexiblePricing();
        cleanCost = pricingBean.getCleanCost();
        // From here on the tier bounds come from the bean, overriding the 1, 3 and 5 initial field
        // values.
        nightPriceType1 = pricingBean.getNightPriceType1();
        nightPriceType2 = pricingBean.getNightPriceType2();
        nightPriceType3 = pricingBean.getNightPriceType3();
        // Only positive amounts are written back, so a stored 0 leaves its field empty, and
        // validation then treats it as missing.
        if (pricingBean.getNightPrice1() > 0) {
            nightPrice1Edit.setText(String.valueOf(pricingBean.getNightPrice1()));
        }
        if (pricingBean.getNightPrice2() > 0) {
            nightPrice2Edit.setText(String.valueOf(pricingBean.getNightPrice2()));
        }
        if (pricingBean.getNightPrice3() > 0) {
            nightPrice3Edit.setText(String.valueOf(pricingBean.getNightPrice3()));
        }
        if (pricingBean.getPrice() > 0) {
            priceEdit.setText(String.valueOf(pricingBean.getPrice()));
        }
        if (pricingBean.getSpecificNightlyPrice() > 0) {
            specificNightlyPriceEdit.setText(String.valueOf(pricingBean.getSpecificNightlyPrice()));
        }
        if (cleanCost > 0) {
            cleanCostEdit.setText(String.valueOf((int) cleanCost));
        }
        // setChecked fires the listener above, which swaps the layouts; when the stored mode is
        // off the layouts stay as inflated.
        if (flexiblePricing) {
            flexiblePricingSwitch.setChecked(flexiblePricing);
        }
        ArrayList<SpecificPriceBean> specificPriceBeens = pricingBean.getSpecificPriceList();
        if (specificPriceBeens != null) {
            specificPriceList = specificPriceBeens;
        }
        specificPriceAdapter = new SpecificPriceAdapter(specificPriceList);
        specificPriceRecycler.setAdapter(specificPriceAdapter);
        // Lease options are "1~1" to "1~30", so index nightPriceType2 - 2 gives
        // "1~(nightPriceType2 - 1)"; with nightPriceType2 = 3 it picks index 1, "1~2".
        String text1 = String.format(getString(R.string.text_booking_night_price_html),
                "<u>" + buildLeaseOptions()[nightPriceType2 - 2] + "</u>");
        UiUtil.setHtmlText(nightPriceText1, text1);
        // text2 holds tier three's start and ends up in nightPriceText3, while text3 holds tier
        // two's range and goes to nightPriceText2.
        String text2 = String.format(getString(R.string.text_booking_night_price),
                "<u>" + buildSingleNightOptions()[0] + "</u>");
        String text3;
        // With no third tier, tier two shows only its start and tier three's label is blanked.
        if (nightPriceType3 == -1) {
            text3 = String.format(getString(R.string.text_booking_night_price),
                    "<u>" + buildNightRangeOptions()[0] + "</u>");
            text2 = String.format(getString(R.string.text_booking_night_price),
                    "<u>&nbsp;&nbsp;&nbsp;</u>");
        } else {
            // The index reverses the confirm formula nightPriceType3 = index + nightPriceType2 + 1
            // when nightPriceType1 is 1: with 1, 3 and 5 it is 5 - 3 - 1 = 1, which gives "3~4".
            text3 = String.format(getString(R.string.text_booking_night_price),
                    "<u>" + buildNightRangeOptions()[nightPriceType3 - nightPriceType2 - nightPriceType1] + "</u>");
        }
        UiUtil.setHtmlText(nightPriceText2, text3);
        UiUtil.setHtmlText(nightPriceText3, text2);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageViewBookingNightPrice1:
                selectedPriceIndex = 0;
                showPricePicker();
                break;
            case R.id.imageViewBookingNightPrice2:
                // Tier two can be picked only when tier one has a bound.
                if (nightPriceType1 < 0) {
                    return;
                }
                selectedPriceIndex = 1;
                showPricePicker();
                break;
            case R.id.imageViewBookingNightPrice3:
                if (nightPriceType1 < 0 || nightPriceType2 < 0 || nightPriceType3 < 0) {
                    return;
                }
                // nightPriceType2 + 1 is what index 0 of the tier-two picker would yield, and the
                // confirm handler stores -1 in that case; a stored value like this also keeps the
                // tier-three picker closed.
                if (nightPriceType3 == nightPriceType2 + 1) {
                    return;
                }
                selectedPriceIndex = 2;
                showPricePicker();
                break;
        }
    }

    private void showPricePicker() {
        hideKeyboard();
        // The tier-three list holds a single value, so confirming it only restates that tier's
        // label as open-ended.
        String[] strings = selectedPriceIndex == 0 ?
                buildLeaseOptions() :
                selectedPriceIndex == 1 ? buildNightRangeOptions() : buildSingleNightOptions();
        final ValuePickerDialog picker = ValuePickerDialog.newInstance();
        picker.title = getString(R.string.text_shortest_lease);
        picker.values = strings;
        picker.visibleCount = 3;
        // The picker always starts on its first option, not on the current bound.
        picker.selectedIndex = 0;
        // commitAllowingStateLoss lets the dialog be added even after the activity state has been
        // saved, instead of throwing.
        getFragmentManager().beginTransaction()
                .add(picker, ValuePickerDialog.class.getSimpleName())
                .commitAllowingStateLoss();
        picker.confirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedPriceIndex == 0) {
                    // 变更预约最短天数，重置后两档策略
                    nightPriceType2 = picker.selectedIndex + 2;
                    String text = String.format(getString(R.string.text_booking_night_price_html),
                            "<u>" + picker.selectedValue + "</u>");
                    UiUtil.setHtmlText(nightPriceText1, text);
                    text = String.format(getString(R.string.text_booking_night_price),
                            "<u>" + buildNightRangeOptions()[0] + "</u>");
                    UiUtil.setHtmlText(nightPriceText2, text);
                    // 重置策略3
                    text = String.format(getString(R.string.text_booking_night_price),
                            "<u>&nbsp;&nbsp;&nbsp;</u>");
                    UiUtil.setHtmlText(nightPriceText3, text);
                    nightPriceType3 = -1;
                }
                if (selectedPriceIndex == 1) {
                    // Option i reads "n~n+i" for n = nightPriceType2, so tier three starts at n +
                    // i + 1; with n = 3 and index 1 ("3~4") it becomes 5.
                    nightPriceType3 = picker.selectedIndex + nightPriceType2 + 1;
                    String text = String.format(getString(R.string.text_booking_night_price),
                            "<u>" + picker.selectedValue + "</u>");
                    String text3 = String.format(getString(R.string.text_booking_night_price_up),
                            "<u>" + buildSingleNightOptions()[0] + "</u>");
                    // Index 0 is the bare start n, which turns tier two into an open-ended tier
                    // and removes tier three.
                    if (picker.selectedIndex == 0) {
                        text = String.format(getString(R.string.text_booking_night_price_up),
                                "<u>" + picker.selectedValue + "</u>");
                        text3 = String.format(getString(R.string.text_booking_night_price),
                                "<u>&nbsp;&nbsp;&nbsp;</u>");
                        nightPriceType3 = -1;
                    }
                    UiUtil.setHtmlText(nightPriceText2, text);
                    UiUtil.setHtmlText(nightPriceText3, text3);
                }
                if (selectedPriceIndex == 2) {
                    String text = String.format(getString(R.string.text_booking_night_price_up),
                            "<u>" + picker.selectedValue + "</u>");
                    UiUtil.setHtmlText(nightPriceText3, text);
                }
                // After any choice, the third price field follows whether tier three exists;
                // clearing it makes the next step store 0 for that price.
                if (nightPriceType3 < 0) {
                    nightPrice3Edit.setText("");
                    nightPrice3Edit.setEnabled(false);
                } else {
                    nightPrice3Edit.setEnabled(true);
                }
            }
        };
    }

    /**
     * Static and fixed at thirty entries, indexed so that entry i covers 1 to i + 1 nights.
     */
    private static String[] buildLeaseOptions() {
        final String[] options = new String[30];
        for (int i = 0; i < options.length; i++)
            options[i] = "1~" + (i + 1);
        return options;
    }

    /**
     * Depends on the current nightPriceType2, so it must be built after that bound changes. Entry
     * 0 is the bare start and entry i is "start~start+i".
     */
    private String[] buildNightRangeOptions() {
        final String[] options = new String[30];
        for (int i = 0; i < options.length; i++) {
            if (i == 0) {
                options[i] = nightPriceType2 + "";
            } else {
                options[i] = nightPriceType2 + "~" + (nightPriceType2 + i);
            }
        }
        return options;
    }

    /**
     * One entry, nightPriceType3 as text; onClick never opens this picker while that value is -1.
     */
    private String[] buildSingleNightOptions() {
        final String[] options = {nightPriceType3 + ""};
        return options;
    }

    /**
     * Shown by the next-step check when a required price field is empty; the activity stays open.
     */
    final void showMissingFieldAlert() {
        showAlertWithButton(getString(R.string.oops),
                getString(R.string.must_enter),
                getString(R.string.continue_enter),
                null, true);
    }

    /**
     * Shows one editable row per SpecificPriceBean plus a trailing row that appends a new, empty
     * bean.
     */
    public final class SpecificPriceAdapter extends RecyclerView.Adapter {

        ArrayList<SpecificPriceBean> specificPrices;

        SpecificPriceAdapter(ArrayList<SpecificPriceBean> specificPriceBeens) {
            this.specificPrices = specificPriceBeens;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.list_item_specific_price, parent, false);
            return new SpecificPriceViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof SpecificPriceViewHolder) {
                final SpecificPriceViewHolder item = (SpecificPriceViewHolder) holder;
                // Detaches the watcher left from an earlier bind, so a recycled view stops writing
                // into its old row, and the setText below does not fire it.
                if (item.priceEdit.getTag() instanceof TextWatcher) {
                    item.priceEdit.removeTextChangedListener((TextWatcher) item.priceEdit.getTag());
                }
                // The position equal to the list size is the extra add row that getItemCount
                // counts.
                if (position == specificPrices.size()) {
                    item.addLayout.setVisibility(View.VISIBLE);
                    item.dataLayout.setVisibility(View.GONE);
                    item.addLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Appends an empty bean and refreshes everything, so the add row moves
                            // down by one.
                            specificPrices.add(new SpecificPriceBean());
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    item.addLayout.setVisibility(View.GONE);
                    item.dataLayout.setVisibility(View.VISIBLE);
                    // The position is captured at bind time; the full refresh after removal
                    // rebinds the remaining rows with their new positions.
                    item.deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            specificPrices.remove(position);
                            notifyDataSetChanged();
                        }
                    });
                    item.dateText.setText(specificPrices.get(position).getSpecificDate());
                    // Restored before the new watcher is attached, so showing a stored price does
                    // not rewrite the bean.
                    item.priceEdit.setText(specificPrices.get(position).getPrice());
                    item.priceWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // The watcher removes itself while it rewrites the text, since its own
                            // setText would call it again; it is re-added at the end.
                            item.priceEdit.removeTextChangedListener(item.priceWatcher);
                            // A position captured before a deletion can be past the end of the
                            // list; such an edit is not stored.
                            if (position < specificPrices.size()) {
                                NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
                                if (!TextUtils.isEmpty(editable.toString())) {
                                    String digits = editable.toString().replace(",", "");
                                    // More than 18 digits could overflow a long, so they are
                                    // capped directly. For example, "1234567" parses, is capped to
                                    // 999999 and shows "999,999", while "12345" shows "12,345".
                                    long amount = digits.length() > 18 ? 999999 : Long.parseLong(digits);
                                    if (amount > 999999) amount = 999999;
                                    item.priceEdit.setText(numberFormat.format(amount));
                                    if (item.priceEdit.getText().toString().length() > 0) {
                                        // Moves the cursor to the end, since replacing the text
                                        // would otherwise leave it elsewhere.
                                        item.priceEdit.setSelection(item.priceEdit.getText().toString().length());
                                    }
                                }
                                // Stores the formatted text, commas included; a field that was
                                // emptied stores "".
                                SpecificPriceBean bean = specificPrices.get(position);
                                bean.setPrice(item.priceEdit.getText().toString());
                                specificPrices.set(position, bean);
                            }
                            item.priceEdit.addTextChangedListener(item.priceWatcher);
                        }
                    };
                    item.priceEdit.addTextChangedListener(item.priceWatcher);
                    // The tag lets the next bind of this view find this watcher and remove it.
                    item.priceEdit.setTag(item.priceWatcher);
                    final DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                            // DatePicker months and Calendar.MONTH are both zero-based, so the
                            // picked values are passed straight through. Both the label and the
                            // bean get the yyyy-MM-dd form.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                            Calendar cal = Calendar.getInstance();
                            cal.set(Calendar.YEAR, i);
                            cal.set(Calendar.MONTH, i1);
                            cal.set(Calendar.DAY_OF_MONTH, i2);
                            item.dateText.setText(dateFormat.format(cal.getTime()));
                            SpecificPriceBean bean = specificPrices.get(position);
                            bean.setSpecificDate(dateFormat.format(cal.getTime()));
                            specificPrices.set(position, bean);
                        }
                    };
                    item.dateText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog always opens on the current date, not on the row's stored
                            // date.
                            Calendar calendar = Calendar.getInstance();
                            DatePickerDialog dialog = new DatePickerDialog(
                                    PricingSettingShortActivity.this,
                                    listener,
                                    calendar.get(Calendar.YEAR),
                                    calendar.get(Calendar.MONTH),
                                    calendar.get(Calendar.DAY_OF_MONTH));
                            dialog.show();
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            // One more than the list size, for the add row.
            return specificPrices.size() + 1;
        }

        @Override
        public long getItemId(int position) {
            // Uses the row position as the item id.
            return position;
        }

        /**
         * Keeps the row views together with the watcher currently attached to this row's price
         * field.
         */
        final class SpecificPriceViewHolder extends RecyclerView.ViewHolder {

            LinearLayout dataLayout;
            LinearLayout addLayout;
            ImageView deleteButton;
            TextView dateText;
            EditText priceEdit;
            TextWatcher priceWatcher;

            SpecificPriceViewHolder(View itemView) {
                super(itemView);
                dataLayout = (LinearLayout) itemView.findViewById(R.id.linearLayoutData);
                addLayout = (LinearLayout) itemView.findViewById(R.id.linearLayoutAdd);
                deleteButton = (ImageView) itemView.findViewById(R.id.imageViewDel);
                dateText = (TextView) itemView.findViewById(R.id.textViewEnterDate);
                priceEdit = (EditText) itemView.findViewById(R.id.editTextPrice);
            }
        }
    }
}
