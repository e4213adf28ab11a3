/*
 * A form row that asks whether the landlord is the owner (type 1) or not (type 2), with a
 * sub-checkbox that applies only under type 2, plus an editable landlord name. The state lives in
 * selectedType and fileChecked: setData loads it from a ContractContent, clicks change it, and
 * updateCheckboxes redraws the three images from it. enableSelection and disableSelection switch
 * row clicks and name editing on or off together. Only the two-argument constructor inflates the
 * layout and looks up the views; the one-argument one leaves every view field null.
 */
package com.norrelio.mygohomelandlord.addhouseresource.agreement.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.api.pojo.model.ContractContent;

public class AgreementItemView0 extends LinearLayout implements View.OnClickListener {
    private Context context;

    // 1: 屋主本人，2: 非屋主本人
    public int selectedType = 1;

    /**
     * The sub-option under type 2. It can only be toggled while selectedType is 2, and it is
     * cleared whenever type 1 is drawn.
     */
    public boolean fileChecked;


    public TextView clientNameView;
    public EditText landlordNameInput;


    public LinearLayout typeOneLayout;
    public LinearLayout typeTwoLayout;
    public LinearLayout typeTwoSubLayout;

    private ImageView typeOneImage;
    private ImageView typeTwoImage;
    private ImageView typeTwoSubImage;


    public AgreementItemView0(Context context) {
        super(context);
    }

    public AgreementItemView0(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.agreement_item_0, this, true);

        landlordNameInput = (EditText) findViewById(R.id.editTextLandlordName);
        clientNameView = (TextView) findViewById(R.id.textViewClientName);


        typeOneLayout = (LinearLayout) findViewById(R.id.linearLayoutType1);
        typeTwoLayout = (LinearLayout) findViewById(R.id.linearLayoutType2);
        typeTwoSubLayout = (LinearLayout) findViewById(R.id.linearLayoutType2_1);

        typeOneImage = (ImageView) findViewById(R.id.imageViewType1);
        typeTwoImage = (ImageView) findViewById(R.id.imageViewType2);
        typeTwoSubImage = (ImageView) findViewById(R.id.imageViewType2_1);

        // The row starts interactive; disableSelection turns it into a read-only display.
        enableSelection();
    }

    public final void enableSelection() {
        typeOneLayout.setOnClickListener(this);
        typeTwoLayout.setOnClickListener(this);
        typeTwoSubLayout.setOnClickListener(this);

        landlordNameInput.setEnabled(true);

    }

    public final void disableSelection() {
        // With the listeners removed, taps on the rows do nothing, so only setData can change the
        // state.
        typeOneLayout.setOnClickListener(null);
        typeTwoLayout.setOnClickListener(null);
        typeTwoSubLayout.setOnClickListener(null);


        landlordNameInput.setEnabled(false);
    }


    public void setData(ContractContent content) {
        // An owner maps to type 1; anything else maps to type 2.
        if(content.getIsOwner())
            selectedType = 1;
        else
            selectedType = 2;

        // Read before updateCheckboxes, which resets it to false when the type is 1. A stored true
        // is therefore kept only for non-owners.
        fileChecked = content.getFileCheck();

        landlordNameInput.setText(content.getLandlordName());

        updateCheckboxes();
    }

    private void updateCheckboxes() {

        // A selectedType other than 1 or 2 matches no case, so nothing is redrawn.
        switch (selectedType) {
            case 1:
                typeOneImage.setImageResource(R.drawable.btn_allow_nor);

                typeTwoImage.setImageResource(R.drawable.checkbox_background_circle_grey2);
                typeTwoSubImage.setImageResource(R.drawable.checkbox_background_circle_grey2);

                // Clearing the flag stops it carrying over: checking the sub-option under type 2,
                // switching to type 1, then back to type 2 shows it unchecked.
                fileChecked = false;
                break;

            case 2:

                typeOneImage.setImageResource(R.drawable.checkbox_background_circle_grey2);
                typeTwoImage.setImageResource(R.drawable.btn_allow_nor);

                if (fileChecked) {
                    typeTwoSubImage.setImageResource(R.drawable.btn_allow_nor);
                } else {
                    typeTwoSubImage.setImageResource(R.drawable.checkbox_background_circle_grey2);
                }

                break;
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.linearLayoutType1:
                selectedType = 1;
                updateCheckboxes();
                break;

            case R.id.linearLayoutType2:
                selectedType = 2;
                updateCheckboxes();
                break;

            case R.id.linearLayoutType2_1:

                // Taps on the sub-option are ignored unless type 2 is already selected.
                if (selectedType == 2) {
                    fileChecked = !fileChecked;
                    updateCheckboxes();
                }
                break;
        }
    }
}
