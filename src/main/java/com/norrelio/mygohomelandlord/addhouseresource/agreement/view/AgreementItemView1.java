/*
 * An expandable agreement section that shows the property summary from a ContractContent: address,
 * property type, room type, area, age, layout and five facility groups. setData stores the raw
 * values in public fields and writes labelled text into each TextView, showing "無" for empty
 * facility groups. The "other facilities" line merges the stored list with the free-text input
 * through joinFacilities. This happens once in setData and again on every text change in
 * otherFacilitiesInput, so the line follows the typing live. The free-text field is hidden for
 * users who are not landlords.
 */
package com.norrelio.mygohomelandlord.addhouseresource.agreement.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.api.pojo.model.ContractContent;
import com.norrelio.mygohomeclient.data.UserPrefs;

public class AgreementItemView1 extends ExpandableLayout{
    public Context context;

    public TextView addressView;
    public TextView houseTypeView;
    public TextView roomTypeView;
    public TextView areaView;
    public TextView yearBuiltView;
    public TextView patternView;
    public TextView generalFacilitiesView;
    public TextView childFacilitiesView;
    public TextView accessFreeFacilitiesView;
    public TextView securityFacilitiesView;
    public TextView otherFacilitiesView;

    public EditText otherFacilitiesInput;

    public String address;
    public String propertyType;
    public String roomType;
    public String lot;
    public int houseAge;
    public String propertyStructure;
    public String normalFacility;//一般設施
    public String kidFacility;//嬰幼童
    public String accessFreeFacility;//無障礙
    public String houseFacility;//居家安全
    public String otherFacilityList;//其他清單


    public AgreementItemView1(Context context) {
        super(context);
    }

    public AgreementItemView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Assigned before initViews runs, because initViews reads this field to get the title
        // string.
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is attached to this view before initViews, so the findViewById lookups there
        // can find its children.
        inflater.inflate(R.layout.agreement_item_1, this, true);



        initViews();
    }

    /**
     * super.initViews runs first because titleView, used right after it, belongs to the base
     * class.
     */
    @Override
    public final void initViews() {
        super.initViews();


        titleView.setText(context.getString(R.string.terms_of_agreement_title1));
        setExpand(true);

        addressView = (TextView) findViewById(R.id.textViewAddress);
        houseTypeView = (TextView) findViewById(R.id.textViewHouseType);
        roomTypeView = (TextView) findViewById(R.id.textViewRoomType);
        areaView = (TextView) findViewById(R.id.textViewArea);
        yearBuiltView = (TextView) findViewById(R.id.textViewYearBuilt);
        patternView = (TextView) findViewById(R.id.textViewPattern);
        generalFacilitiesView = (TextView) findViewById(R.id.textViewGeneralFacilities);
        childFacilitiesView = (TextView) findViewById(R.id.textViewChildFacilities);
        accessFreeFacilitiesView = (TextView) findViewById(R.id.textViewAccessFreeFacilities);
        securityFacilitiesView = (TextView) findViewById(R.id.textViewSecurityFacilities);
        otherFacilitiesView = (TextView) findViewById(R.id.textViewOtherFacilities);
        otherFacilitiesInput = (EditText) findViewById(R.id.editTextOtherFacilities);

        otherFacilitiesInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Combines otherFacilityList, as last stored by setData, with the current text.
                // Before setData runs, that list is null, which TextUtils.isEmpty treats as empty.
                String otherFacility = joinFacilities(otherFacilityList, s.toString());
                otherFacilitiesView.setText(String.format("其他設施：%s", otherFacility));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Only landlords see the free-text field; for everyone else it is GONE, while
        // otherFacilitiesView still shows the stored list.
        if(!UserPrefs.isLandlord())
            otherFacilitiesInput.setVisibility(GONE);


    }

    public final void enableOtherInput() {
        otherFacilitiesInput.setEnabled(true);
    }

    public final void disableOtherInput() {
        otherFacilitiesInput.setEnabled(false);
    }




    public void setData(ContractContent content) {
        // Setting the input first fires the watcher with the previous otherFacilityList. The
        // other-facilities text it writes is replaced at the end of this method, using the freshly
        // stored values.
        otherFacilitiesInput.setText(content.getOtherInputFacility());

        address = content.getPropertyAddress();
        addressView.setText(address);
        propertyType = content.getPropertyType();
        roomType = content.getRoomType();
        lot = content.getLot();
        houseAge = content.getHouseAge();
        propertyStructure = content.getPropertyStructure();
        // A null or empty group is shown as "無" rather than a blank after its label.
        normalFacility = TextUtils.isEmpty(content.getNormalFacility())? "無" :content.getNormalFacility();
        kidFacility = TextUtils.isEmpty(content.getKidFacility())? "無" :content.getKidFacility();
        accessFreeFacility = TextUtils.isEmpty(content.getAccessFreeFacility())? "無" :content.getAccessFreeFacility();
        houseFacility = TextUtils.isEmpty(content.getHouseFacility())? "無" :content.getHouseFacility();
        otherFacilityList= content.getOtherFacility();
        // Applies the same merge the watcher uses, so the initial line matches what typing would
        // produce.
        String otherFacility = joinFacilities(otherFacilityList, content.getOtherInputFacility() );

        houseTypeView.setText("房源類型：" + propertyType);
        roomTypeView.setText("房間類型：" + roomType);
        areaView.setText(String.format("面積： %s",lot));
        // houseAge is an int, so a missing age shows as "0", not "無".
        yearBuiltView.setText("屋齡：" + houseAge);
        patternView.setText(String.format("格局：%s", propertyStructure));
        generalFacilitiesView.setText(String.format("一般設施：%s",normalFacility));
        childFacilitiesView.setText(String.format("嬰幼童設施：%s",kidFacility));
        accessFreeFacilitiesView.setText(String.format("無障礙設施：%s",accessFreeFacility));
        securityFacilitiesView.setText(String.format("居家安全設施：%s",houseFacility));
        otherFacilitiesView.setText(String.format("其他設施：%s",otherFacility));
    }

    /**
     * Joins two facility strings with "、". If both are empty it returns "無"; if one side is empty,
     * the other is returned alone. For example, ("A", "") gives "A" and ("A", "B") gives "A、B".
     */
    public static String joinFacilities(String facility1, String facility2) {
        String otherFacility;
        if (TextUtils.isEmpty(facility1) && TextUtils.isEmpty(facility2))
            otherFacility = "無";
        else if (TextUtils.isEmpty(facility1))
            otherFacility = facility2;
        else if (TextUtils.isEmpty(facility2))
            otherFacility = facility1;
        else
            otherFacility = facility1 + "、" + facility2;
        return otherFacility;
    }
}
