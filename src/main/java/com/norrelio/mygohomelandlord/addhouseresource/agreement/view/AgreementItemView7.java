/*
 * Renders the clause on returning the premises as an expandable section, filling the template with
 * a text supplied through setData. When the returnEdit field is non-empty, it also appends the
 * user's notes. The text watcher switches between these two renderings on every change, and
 * enableReturnEdit and disableReturnEdit toggle the field while re-rendering. Users who are not
 * landlords per UserPrefs do not see the additional input layout.
 */
package com.norrelio.mygohomelandlord.addhouseresource.agreement.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.data.UserPrefs;

public class AgreementItemView7 extends ExpandableLayout {
    private String contentTemplate;
    private TextView contentView;

    private LinearLayout additionalLayout;

    public EditText returnEdit;

    /**
     * Main clause text supplied by setData. If a render happens before setData, String.format
     * writes "null" in its place.
     */
    public String setContentText;

    public Context context;

    public int[] defaultOptions = new int[]{0, R.string.return_as_it_is, R.string.return_according_to_the_status_quo};

    public AgreementItemView7(Context context) {
        super(context);
    }

    public AgreementItemView7(Context context, AttributeSet attrs) {
        super(context, attrs);

        //load view from xml
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.agreement_item_7, this, true);

        contentTemplate = context.getString(R.string.terms_of_agreement_Content7).replace("\n", "<br>");
        initViews();

        titleView.setText(context.getString(R.string.terms_of_agreement_title7));
        setExpand(true);

        this.context = context;

        contentView = (TextView) findViewById(R.id.textViewContent);

        additionalLayout = (LinearLayout) findViewById(R.id.linearLayoutAdditional);
        if (!UserPrefs.isLandlord()) {
            additionalLayout.setVisibility(GONE);
        }

        returnEdit = (EditText) findViewById(R.id.editText);
        returnEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including programmatic setText, so clearing the field
                // falls back to the default clause.
                if (!TextUtils.isEmpty(s.toString())) {
                    showReturnContent();
                }
                else {
                    showDefaultContent();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Stores the text before rendering, because both render methods read it.
     */
    public void setData(String inputText) {
        setContentText = inputText;
        showDefaultContent();
    }

    public final void showDefaultContent() {
        UiUtil.setHtmlText(contentView, String.format(contentTemplate,
                "<u>" + setContentText + "</u> 。"));
    }

    /**
     * Appends the user's notes after the main text, joined by a fixed phrase, with each part
     * underlined.
     */
    public final void showReturnContent() {
        UiUtil.setHtmlText(contentView, String.format(contentTemplate,
                "<u>" + setContentText + "</u> 。返還時應注意事項："
                        + "<u>" + returnEdit.getText().toString() + "</u>"));
    }

    public String getContent() {
        return returnEdit.getText().toString();
    }

    /**
     * Shows the default clause even when the field already holds text; the full version returns on
     * the next edit.
     */
    public final void enableReturnEdit() {
        returnEdit.setEnabled(true);
        showDefaultContent();
    }

    /**
     * If the disabled field has text, its notes stay in the clause, so locking the field does not
     * hide them.
     */
    public final void disableReturnEdit() {
        returnEdit.setEnabled(false);
        if (TextUtils.isEmpty(returnEdit.getText().toString())) {
            showDefaultContent();
        }
        else {
            showReturnContent();
        }
    }
}
