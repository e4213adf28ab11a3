/*
 * Renders an agree/disagree clause as an expandable section backed by the flag fileChecked, where
 * true selects the first option and false the second. Clicks on the two option rows and setData
 * both set the flag and call updateTypeViews. That method swaps the two images and fills the
 * clause template with the matching underlined phrase. Users who are not landlords per UserPrefs
 * do not see the option rows, and clearTypeClickListeners detaches the clicks to make the choice
 * read-only.
 */
package com.norrelio.mygohomelandlord.addhouseresource.agreement.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.data.UserPrefs;

public class AgreementItemView5 extends ExpandableLayout implements View.OnClickListener {
    String contentTemplate;
    TextView contentView;

    LinearLayout inputTypeLayout;
    LinearLayout type1Layout;
    LinearLayout type2Layout;

    ImageView type1Image;
    ImageView type2Image;

    public boolean fileChecked;

    public AgreementItemView5(Context context) {
        super(context);
    }

    public AgreementItemView5(Context context, AttributeSet attrs) {
        super(context, attrs);

        //load view from xml
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.agreement_item_5, this, true);

        contentTemplate = context.getString(R.string.terms_of_agreement_Content5_1);
        initViews();

        titleView.setText(context.getString(R.string.terms_of_agreement_title5));
        setExpand(true);


        inputTypeLayout = (LinearLayout) findViewById(R.id.linearLayoutInputType);
        // Only the row container is hidden; the click listeners attached below stay in place.
        if (!UserPrefs.isLandlord()) {
            inputTypeLayout.setVisibility(GONE);
        }

        contentView = (TextView) findViewById(R.id.textViewContent);

        type1Layout = (LinearLayout) findViewById(R.id.linearLayoutType1);
        type2Layout = (LinearLayout) findViewById(R.id.linearLayoutType2);

        type1Image = (ImageView)findViewById(R.id.imageViewType1);
        type2Image = (ImageView)findViewById(R.id.imageViewType2);

        //set click listeners
        setTypeClickListeners();
    }

    /**
     * Renders straight away, so the clause text appears without any click.
     */
    public void setData(boolean fileChecked) {
        this.fileChecked = fileChecked;
        updateTypeViews();
    }

    public final void setTypeClickListeners() {
        type1Layout.setOnClickListener(this);
        type2Layout.setOnClickListener(this);
    }

    public final void clearTypeClickListeners() {
        type1Layout.setOnClickListener(null);
        type2Layout.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id){
            case R.id.linearLayoutType1: {
                fileChecked = true;
                updateTypeViews();
                }
                break;

            case R.id.linearLayoutType2: {
                fileChecked = false;
                updateTypeViews();
            }
            break;
        }
    }

    /**
     * Until this first runs, the clause text view shows whatever the layout gave it.
     */
    private void updateTypeViews() {
        if (fileChecked) {
            type1Image.setImageResource(R.drawable.btn_allow_nor);
            type2Image.setImageResource(R.drawable.checkbox_background_circle_grey2);
            setTextViewContent("<u>同意</u>");
        }
        else {
            type1Image.setImageResource(R.drawable.checkbox_background_circle_grey2);
            type2Image.setImageResource(R.drawable.btn_allow_nor);
            setTextViewContent("<u>不同意</u>");
        }
    }

    private void setTextViewContent(String content) {
        // Rewrites the stored template in place. After the first call no newlines remain, so later
        // calls leave it unchanged.
        contentTemplate = contentTemplate.replace("\n", "<br>");
        UiUtil.setHtmlText(contentView, String.format(contentTemplate, content));
    }
}
