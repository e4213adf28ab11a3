/*
 * Shows a screen of plus and minus counters for a listing's layout: bedrooms, bathrooms,
 * balconies, kitchens, living rooms, single, double and extra beds, plus the number of occupants
 * and an extra-bed price. onCreate binds the views, loads any PatternBean passed as JSON in the
 * "TypePattern" intent extra into the int fields, and calls refreshCountView so each row's colors,
 * icon and minus button match its count. Each tap in onClick changes one field by one and calls
 * refreshCountView again, so the int fields hold the current state while the screen is open. The
 * next-step handler copies the fields into patternBean and returns it as JSON under the same
 * "TypePattern" key with RESULT_OK, so a caller can pass that result back in to reopen the screen
 * with the same values.
 */
package com.norrelio.mygohomelandlord.addhouseresource;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.PatternBean;

/**
 * A single onClick implementation serves every plus and minus button; it tells them apart by view
 * id.
 */
public class PatternActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each counted row has a label, a count text and an icon, which refreshCountView restyles
     * together whenever that row's count changes.
     */
    private TextView bathroomCountText;
    private TextView kitchenCountText;
    private TextView livingRoomCountText;
    private TextView bedroomCountText;
    private TextView livingPopulationText;
    private TextView doubleBedCountText;
    private TextView singleBedCountText;
    private TextView balconyCountText;
    /**
     * Only minus buttons are ever enabled or disabled, and that is how each count's lower limit is
     * kept; no plus button has an upper limit.
     */
    private Button bedroomLessButton;
    private Button balconyMoreButton;
    private Button singleBedLessButton;
    private Button doubleBedLessButton;
    private Button kitchenLessButton;
    private Button livingPopulationLessButton;
    private Button livingPopulationMoreButton;

    private Button livingRoomLessButton;
    private Button extraBedLessButton;
    private Button bedroomMoreButton;
    private Button singleBedMoreButton;
    private Button balconyLessButton;
    private Button extraBedMoreButton;
    private Button doubleBedMoreButton;
    private Button bathroomLessButton;

    private Button livingRoomMoreButton;
    private Button kitchenMoreButton;
    private Button bathroomMoreButton;
    private TextView extraBedLabel;
    private TextView extraBedCountText;
     private TextView bedroomLabel;
    private TextView doubleBedLabel;
    private TextView singleBedLabel;
    private TextView balconyLabel;
    private TextView bathroomLabel;
    private TextView kitchenLabel;
    private TextView livingRoomLabel;
    private ImageView extraBedIcon;

    private ImageView bedroomIcon;
    private ImageView doubleBedIcon;
    private ImageView singleBedIcon;
    private ImageView balconyIcon;
    private ImageView bathroomIcon;
    private ImageView kitchenIcon;
    private ImageView livingRoomIcon;
    /**
     * Extra-bed price input, capped while typing by the TextWatcher in onCreate and read only when
     * the next step is tapped.
     */
    EditText extraBedPriceField;
    /**
     * These starting values are overwritten in onCreate by the bean's getters, whether or not a
     * "TypePattern" extra was supplied.
     */
    int livingPopulation = 1;
    int singleBedCount = 0;
    int doubleBedCount = 0;
    int extraBedCount = 0;
    int bedroomCount = 1;
    int bathroomCount = 0;
    int balconyCount = 0;
    int kitchenCount = 0;
    int livingRoomCount = 0;
    /**
     * Holds the price loaded from the bean, and is replaced only when the next step finds
     * non-empty input and at least one extra bed.
     */
    int extraBedPrice = 0;
/**
 * Both the next-step listener and the restore code use this field rather than a local variable.
 * Swapping it for the deserialized bean later in onCreate therefore also changes the bean that
 * gets returned.
 */
PatternBean patternBean;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarGradient(this);
          super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pattern);
        // This empty bean is used only when no "TypePattern" extra arrives; otherwise the
        // deserialized bean replaces it further down.
        patternBean=new PatternBean();
        TextView toolbarTitleText = findViewById(R.id.textViewChangeLanguage);
        toolbarTitleText.setText(getString(R.string.pattern));
        // Back finishes without calling setResult, so the caller gets Android's default
        // RESULT_CANCELED and no data, and none of the edits made here are returned.
        findViewById(R.id.buttonLanguageBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bedroomIcon = findViewById(R.id.imageViewAddBedroom);
        singleBedIcon = findViewById(R.id.imageViewSingleBed);
        doubleBedIcon = findViewById(R.id.imageViewDoubleBed);
        extraBedIcon = findViewById(R.id.imageViewExtraBed);
        bathroomIcon = findViewById(R.id.imageViewAddBathroom);
        balconyIcon = findViewById(R.id.imageViewBalcony);
        kitchenIcon = findViewById(R.id.imageViewKitchen);
        livingRoomIcon = findViewById(R.id.imageViewLivingRoom);
        bedroomLabel = findViewById(R.id.textViewBedroom);
        singleBedLabel = findViewById(R.id.textViewSingleBed);
        doubleBedLabel = findViewById(R.id.textViewDoubleBed);
        bathroomLabel = findViewById(R.id.textViewBathroom);
        balconyLabel = findViewById(R.id.textViewBalcony);
        kitchenLabel = findViewById(R.id.textViewKitchen);
        livingRoomLabel = findViewById(R.id.textViewLivingRoom);
        extraBedLabel = findViewById(R.id.textViewExtraBed);

        livingPopulationLessButton = findViewById(R.id.buttonLivingPopulationLess);
        singleBedLessButton = findViewById(R.id.buttonSingleBedLess);
        doubleBedLessButton = findViewById(R.id.buttonDoubleBedLess);
        bedroomLessButton = findViewById(R.id.buttonBedroomLess);
        bathroomLessButton = findViewById(R.id.buttonBathroomLess);
        balconyLessButton = findViewById(R.id.buttonBalconyLess);
        kitchenLessButton = findViewById(R.id.buttonKitchenLess);
        livingRoomLessButton = findViewById(R.id.buttonLivingRoomLess);
        extraBedLessButton = findViewById(R.id.buttonExtraBedLess);

        livingPopulationText = findViewById(R.id.textViewLivingPopulationNo);
        singleBedCountText = findViewById(R.id.textViewSingleBedNo);
        doubleBedCountText = findViewById(R.id.textViewDoubleBedNo);
        bedroomCountText = findViewById(R.id.textViewBedroomNo);
        bathroomCountText = findViewById(R.id.textViewBathroomNo);
        balconyCountText = findViewById(R.id.textViewBalconyNo);
        kitchenCountText = findViewById(R.id.textViewKitchenNo);
        livingRoomCountText = findViewById(R.id.textViewLivingRoomNo);
        extraBedCountText = findViewById(R.id.textViewExtraBedNo);


        livingPopulationMoreButton = findViewById(R.id.buttonLivingPopulationMore);
        singleBedMoreButton = findViewById(R.id.buttonSingleBedMore);
        doubleBedMoreButton = findViewById(R.id.buttonDoubleBedMore);

        bedroomMoreButton = findViewById(R.id.buttonBedroomMore);
        bathroomMoreButton = findViewById(R.id.buttonBathroomMore);
        balconyMoreButton = findViewById(R.id.buttonBalconyMore);
        kitchenMoreButton = findViewById(R.id.buttonKitchenMore);
        livingRoomMoreButton = findViewById(R.id.buttonLivingRoomMore);
        doubleBedMoreButton = findViewById(R.id.buttonDoubleBedMore);
        extraBedMoreButton = findViewById(R.id.buttonExtraBedMore);
        extraBedPriceField = findViewById(R.id.editTextExtraBed);
        // Hiding the occupant row and price field changes only what is visible. The next step
        // still writes livingPopulation and extraBedPrice into the result, using whatever values
        // were loaded from the bean.
        if (!HouseProfileActivity.isShortMode()) {
            findViewById(R.id.relativeLayoutLivingPopulation).setVisibility(View.GONE);
            extraBedPriceField.setVisibility(View.GONE);
        }
        // Every count is copied from its field into patternBean here, so nothing typed or tapped
        // reaches the bean before this point.
        findViewById(R.id.textViewNextStep).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                Intent data = new Intent();
                patternBean.setLivingPopulationNumber(livingPopulation);
               patternBean.setDoubleBedNumber(doubleBedCount);
                patternBean.setSingleBedNumber(singleBedCount);
                patternBean.setExtraBedNumber(extraBedCount);
                // The price is re-read only when the field has text and extraBedCount is above
                // zero. Otherwise the value loaded in onCreate is kept. For example, with a loaded
                // price of 50 and extra beds reduced to 0, the result still carries 50. With two
                // extra beds and input "80", the result carries 80.
                if (extraBedPriceField.getText().toString().length() > 0 &&
                        extraBedCount > 0) {
                    extraBedPrice = Integer.parseInt(extraBedPriceField.getText().toString());
                }
                patternBean.setExtraBedPrice(extraBedPrice);

                patternBean.setBedRoomNumber(bedroomCount);
                patternBean.setBathroomNumber(bathroomCount);
                patternBean.setBalconyNumber(balconyCount);
                patternBean.setKitchenNumber(kitchenCount);
                 patternBean.setLivingRoomNumber(livingRoomCount);
                // The key matches the extra read in onCreate, so this JSON can be fed straight
                // back in to restore the screen.
                data.putExtra("TypePattern", new Gson().toJson(patternBean));
                // RESULT_OK and this data are set before finish so that they reach the caller's
                // result handler.
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // Each minus and plus button is routed to this activity's onClick, where the switch on
        // view id picks the counter.
        livingPopulationLessButton.setOnClickListener(this);
        doubleBedLessButton.setOnClickListener(this);
         singleBedLessButton.setOnClickListener(this);
        bedroomLessButton.setOnClickListener(this);
        bathroomLessButton.setOnClickListener(this);
        balconyLessButton.setOnClickListener(this);
        kitchenLessButton.setOnClickListener(this);
        livingRoomLessButton.setOnClickListener(this);
        extraBedLessButton.setOnClickListener(this);


        livingPopulationMoreButton.setOnClickListener(this);
        singleBedMoreButton.setOnClickListener(this);
        doubleBedMoreButton.setOnClickListener(this);

        bedroomMoreButton.setOnClickListener(this);
        bathroomMoreButton.setOnClickListener(this);
        balconyMoreButton.setOnClickListener(this);
        kitchenMoreButton.setOnClickListener(this);
        livingRoomMoreButton.setOnClickListener(this);
        extraBedMoreButton.setOnClickListener(this);
        // Only afterTextChanged does work; the other two callbacks are required by TextWatcher and
        // left empty.
        extraBedPriceField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Cap the extra bed price at 100000
                if (extraBedPriceField.getText().length() > 0) {
                    if (Integer.parseInt(extraBedPriceField.getText().toString()) > 100000) {
                        // This setText fires afterTextChanged again. "100000" no longer exceeds
                        // the cap, so the second pass changes nothing and the loop stops. For
                        // example, typing "150000" leaves "100000".
                        extraBedPriceField.setText("100000");
                        // Moves the cursor back to the end of the replaced text, so typing
                        // continues after the last digit.
                        extraBedPriceField.setSelection(extraBedPriceField.getText().length());
                    }
                }

            }
        });
        // Restores a previous selection. When the extra is absent, the empty bean from above
        // supplies every count.
        Gson gson = new Gson();
        String typePattern = getIntent().getStringExtra("TypePattern");
        if (typePattern != null) {
            patternBean = gson.fromJson(typePattern, PatternBean.class);
        }
        // The occupant text and its minus button are updated only when the count is above 1. At 1
        // or below, both views keep the state they already had.
        livingPopulation = patternBean.getLivingPopulationNumber();
        if (livingPopulation > 1) {
            livingPopulationText.setText(String.valueOf(livingPopulation));
            livingPopulationLessButton.setEnabled(true);
        }
        doubleBedCount = patternBean.getDoubleBedNumber();
        singleBedCount = patternBean.getSingleBedNumber();
        extraBedCount = patternBean.getExtraBedNumber();
        extraBedPrice = patternBean.getExtraBedPrice();

        // Room counts come straight from the bean with no range check, and refreshCountView then
        // styles each row from these values.
        bedroomCount = patternBean.getBedRoomNumber();
        bathroomCount = patternBean.getBathroomNumber();
        balconyCount = patternBean.getBalconyNumber();
        kitchenCount = patternBean.getKitchenNumber();
        new StringBuilder("*** mPatternBean.getKitchenNumber() ").append(patternBean.getKitchenNumber());
        Logger.logWarn();
        livingRoomCount = patternBean.getLivingRoomNumber();
        // Each call restyles one row and writes its count text, keyed by that row's plus-button
        // id.
        refreshCountView(singleBedCount, R.id.buttonSingleBedMore);
        refreshCountView(doubleBedCount, R.id.buttonDoubleBedMore);
        refreshCountView(bedroomCount, R.id.buttonBedroomMore);
        // This must run after the refreshCountView call above, because that call enables the
        // bedroom minus button for any positive count. With a stored count of 1, refresh enables
        // the button and this line disables it again, so bedrooms cannot go below 1.
        if(bedroomCount==1){
            bedroomLessButton.setEnabled(false);
        }
        refreshCountView(bathroomCount, R.id.buttonBathroomMore);
        refreshCountView(balconyCount, R.id.buttonBalconyMore);
        refreshCountView(kitchenCount, R.id.buttonKitchenMore);
        refreshCountView(livingRoomCount, R.id.buttonLivingRoomMore);
        refreshCountView(extraBedCount, R.id.buttonExtraBedMore);
        // A price of 0 leaves the field empty. That keeps the next-step rule above from re-reading
        // it and makes it reuse the loaded 0.
        if (extraBedPrice > 0) {
            extraBedPriceField.setText(String.valueOf(extraBedPrice));
        }
    }

    /**
     * Each case changes one counter by exactly one and then updates its views. Minus taps cannot
     * push a count below its floor, because the floor disables that minus button and disabled
     * views do not deliver clicks.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Occupants have a floor of 1: reaching 1 disables this minus button, and any plus tap
            // enables it again.
            case R.id.buttonLivingPopulationLess:
                livingPopulation--;
                livingPopulationText.setText(String.valueOf(livingPopulation));
                refreshCountView(livingPopulation, R.id.buttonLivingPopulationMore);
                if (livingPopulation == 1) {
                    livingPopulationLessButton.setEnabled(false);
                }
                break;
            case R.id.buttonLivingPopulationMore:
                // The occupant count only updates its text and minus button here, without the
                // color and icon changes the other rows get.
                livingPopulation++;
                livingPopulationText.setText(String.valueOf(livingPopulation));
                livingPopulationLessButton.setEnabled(true);
                break;
            // Single, double and extra beds have a floor of 0. refreshCountView disables their
            // minus buttons when the count reaches 0 and enables them above 0.
            case R.id.buttonSingleBedLess:
                singleBedCount--;
                refreshCountView(singleBedCount, R.id.buttonSingleBedMore);
                break;
            case R.id.buttonSingleBedMore:
                singleBedCount++;
                refreshCountView(singleBedCount, R.id.buttonSingleBedMore);
                break;
            case R.id.buttonDoubleBedLess:
                doubleBedCount--;
                refreshCountView(doubleBedCount, R.id.buttonDoubleBedMore);
                break;
            case R.id.buttonDoubleBedMore:
                doubleBedCount++;
                refreshCountView(doubleBedCount, R.id.buttonDoubleBedMore);
                break;
            case R.id.buttonExtraBedLess:
                extraBedCount--;
                refreshCountView(extraBedCount, R.id.buttonExtraBedMore);
                break;
            case R.id.buttonExtraBedMore:
                extraBedCount++;
                refreshCountView(extraBedCount, R.id.buttonExtraBedMore);
                break;
            // As in onCreate, the disable has to follow refreshCountView. Going from 2 to 1,
            // refresh enables the minus button because 1 > 0, and then the check here turns it
            // off.
            case R.id.buttonBedroomLess:
                bedroomCount--;
                refreshCountView(bedroomCount, R.id.buttonBedroomMore);
                if (bedroomCount == 1) {
                    bedroomLessButton.setEnabled(false);
                }
                break;
            case R.id.buttonBedroomMore:
                bedroomCount++;
                refreshCountView(bedroomCount, R.id.buttonBedroomMore);
                break;
            // Bathrooms, balconies, kitchens and living rooms follow the same floor-0 rule as the
            // beds. Their minus buttons are managed only by refreshCountView.
            case R.id.buttonBathroomLess:
                bathroomCount--;
                refreshCountView(bathroomCount, R.id.buttonBathroomMore);

                break;
            case R.id.buttonBathroomMore:
                bathroomCount++;
                refreshCountView(bathroomCount, R.id.buttonBathroomMore);

                break;
            case R.id.buttonBalconyLess:
                balconyCount--;
                refreshCountView(balconyCount, R.id.buttonBalconyMore);

                break;
            case R.id.buttonBalconyMore:
                balconyCount++;
                refreshCountView(balconyCount, R.id.buttonBalconyMore);

                break;
            case R.id.buttonKitchenLess:
                kitchenCount--;
                refreshCountView(kitchenCount, R.id.buttonKitchenMore);

                break;
            case R.id.buttonKitchenMore:
                kitchenCount++;

                refreshCountView(kitchenCount, R.id.buttonKitchenMore);

                break;
            case R.id.buttonLivingRoomLess:
                livingRoomCount--;
                refreshCountView(livingRoomCount, R.id.buttonLivingRoomMore);
                break;
            case R.id.buttonLivingRoomMore:
                livingRoomCount++;
                refreshCountView(livingRoomCount, R.id.buttonLivingRoomMore);

                break;
        }
    }

    /**
     * currentID picks the row and number picks its style. The count text is always written from
     * the row's own field; every caller passes that same field as number, so the two agree. Above
     * zero the row is highlighted and its minus button enabled. At zero it is greyed, gets its
     * "_nor" icon and its minus button is disabled. A negative number matches neither branch, so
     * only the text changes. An id with no case changes nothing.
     */
    private void refreshCountView(int number, int currentID) {
        // The color held in whiteColor goes on count texts of active rows, textColor on their
        // labels, and greyColor on both label and count of empty rows. All three are fetched again
        // on every call.
        int whiteColor = UiUtil.getColorCompat(getApplication(), R.color.orange_f88008);
        int textColor = UiUtil.getColorCompat(getApplication(), R.color.change_password_dialog);
        int greyColor = UiUtil.getColorCompat(getApplication(), R.color.grey_b4b1ad);
        switch (currentID) {
            case R.id.buttonSingleBedMore:
                if (number > 0) {
                    singleBedLessButton.setEnabled(true);
                    singleBedLabel.setTextColor(textColor);
                    singleBedCountText.setTextColor(whiteColor);
                    singleBedIcon.setBackgroundResource(R.mipmap.ic_singlebed_pre);
                } else if (number == 0) {
                    singleBedLessButton.setEnabled(false);
                    singleBedLabel.setTextColor(greyColor);
                    singleBedCountText.setTextColor(greyColor);
                    singleBedIcon.setBackgroundResource(R.mipmap.ic_singlebed_nor);
                }
                singleBedCountText.setText(String.valueOf(singleBedCount));
                break;
            case R.id.buttonDoubleBedMore:
                if (number > 0) {
                    doubleBedLessButton.setEnabled(true);
                    doubleBedLabel.setTextColor(textColor);
                    doubleBedCountText.setTextColor(whiteColor);
                    doubleBedIcon.setBackgroundResource(R.mipmap.ic_doublebed_pre);
                } else if (number == 0) {
                    doubleBedLessButton.setEnabled(false);
                    doubleBedLabel.setTextColor(greyColor);
                    doubleBedCountText.setTextColor(greyColor);
                    doubleBedIcon.setBackgroundResource(R.mipmap.ic_doublebed_nor);
                }
                doubleBedCountText.setText(String.valueOf(doubleBedCount));
                break;
            case R.id.buttonExtraBedMore:
                if (number > 0) {
                    extraBedLessButton.setEnabled(true);
                    extraBedLabel.setTextColor(textColor);
                    extraBedCountText.setTextColor(whiteColor);
                    extraBedIcon.setBackgroundResource(R.drawable.ic_addbed_pre);
                } else if (number == 0) {
                    extraBedLessButton.setEnabled(false);
                    extraBedLabel.setTextColor(greyColor);
                    extraBedCountText.setTextColor(greyColor);
                    extraBedIcon.setBackgroundResource(R.drawable.ic_addbed_nor);
                }
                extraBedCountText.setText(String.valueOf(extraBedCount));

                break;
            // This branch enables the bedroom minus button for any positive count, including 1.
            // The 1-bedroom floor relies on callers disabling the button after this method
            // returns.
            case R.id.buttonBedroomMore:
                if (number > 0) {
                    bedroomLabel.setTextColor(textColor);
                    bedroomCountText.setTextColor(whiteColor);
                    bedroomIcon.setBackgroundResource(R.mipmap.ic_bedroom_pre);
                    bedroomLessButton.setEnabled(true);
                } else if (number == 0) {
                    bedroomLessButton.setEnabled(false);
                    bedroomLabel.setTextColor(greyColor);
                    bedroomCountText.setTextColor(greyColor);
                    bedroomIcon.setBackgroundResource(R.mipmap.ic_bedroom_nor);
                }
                bedroomCountText.setText(String.valueOf(bedroomCount));
                break;
            case R.id.buttonBathroomMore:
                if (number > 0) {
                    bathroomLessButton.setEnabled(true);
                    bathroomLabel.setTextColor(textColor);
                    bathroomCountText.setTextColor(whiteColor);
                    bathroomIcon.setBackgroundResource(R.mipmap.ic_bathroom_pre);
                } else if (number == 0) {
                    bathroomLessButton.setEnabled(false);
                    bathroomLabel.setTextColor(greyColor);
                    bathroomCountText.setTextColor(greyColor);
                    bathroomIcon.setBackgroundResource(R.mipmap.ic_bathroom_nor);
                }
                bathroomCountText.setText(String.valueOf(bathroomCount));

                break;
            case R.id.buttonBalconyMore:
                if (number > 0) {
                    balconyLessButton.setEnabled(true);
                    balconyLabel.setTextColor(textColor);
                    balconyCountText.setTextColor(whiteColor);
                    balconyIcon.setBackgroundResource(R.mipmap.ic_balcony_pre);
                } else if (number == 0) {
                    balconyLessButton.setEnabled(false);
                    balconyLabel.setTextColor(greyColor);
                    balconyCountText.setTextColor(greyColor);
                    balconyIcon.setBackgroundResource(R.drawable.icn_balcony_nor);
                }
                balconyCountText.setText(String.valueOf(balconyCount));

                break;
            case R.id.buttonKitchenMore:

                if (number > 0) {
                    kitchenLessButton.setEnabled(true);
                    kitchenLabel.setTextColor(textColor);
                    kitchenCountText.setTextColor(whiteColor);
                    kitchenIcon.setBackgroundResource(R.mipmap.ic_kitchen_pre);
                } else if (number == 0) {
                    kitchenLessButton.setEnabled(false);
                    kitchenLabel.setTextColor(greyColor);
                    kitchenCountText.setTextColor(greyColor);
                    kitchenIcon.setBackgroundResource(R.mipmap.ic_kitchen_nor);
                }
                kitchenCountText.setText(String.valueOf(kitchenCount));
                break;
            // The living room row is the last case. Any other id reaching this switch falls
            // through without changing any view.
            case R.id.buttonLivingRoomMore:

                if (number > 0) {
                    livingRoomLessButton.setEnabled(true);
                    livingRoomLabel.setTextColor(textColor);
                    livingRoomCountText.setTextColor(whiteColor);
                    livingRoomIcon.setBackgroundResource(R.mipmap.ic_livingroom_pre);
                } else if (number == 0) {
                    livingRoomLessButton.setEnabled(false);
                    livingRoomLabel.setTextColor(greyColor);
                    livingRoomCountText.setTextColor(greyColor);
                    livingRoomIcon.setBackgroundResource(R.mipmap.ic_livingroom_nor);
                }
                livingRoomCountText.setText(String.valueOf(livingRoomCount));

                break;
        }
    }




}
