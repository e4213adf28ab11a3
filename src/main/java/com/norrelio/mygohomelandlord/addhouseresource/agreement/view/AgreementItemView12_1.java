/*
 * An expandable agreement section for the key compensation amount. It inflates agreement_item_7
 * and loads a format template from the string resources. After every edit of the digits-only
 * input, it renders the clause as HTML with the amount underlined. setData pushes a stored amount
 * into the input, which triggers the same render, and getContent returns the raw input text.
 */
package com.norrelio.mygohomelandlord.addhouseresource.agreement.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.UiUtil;

public class AgreementItemView12_1  extends ExpandableLayout {

    private Context context;

    TextView contentView;
    public EditText amountInput;

    String contentTemplate;

    String amount;

    public AgreementItemView12_1(Context context) {
        super(context);
    }

    public AgreementItemView12_1(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.agreement_item_7, this, true);
        // Newlines become <br> because the text is rendered as HTML, where plain newlines would
        // collapse. The template is filled with a single argument through String.format.
        contentTemplate = context.getString(R.string.terms_of_agreement_Content12).replace("\n", "<br>");

        super.initViews();

        titleView.setText(context.getString(R.string.terms_of_agreement_title12));
        setExpand(true);
        this.context = context;

        contentView = (TextView) findViewById(R.id.textViewContent);
        amountInput = (EditText) findViewById(R.id.editText);
        amountInput.setHint("請輸入金額");
        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Only the digits 0 to 9 are accepted, so the input is either empty or an unsigned integer
        // string.
        amountInput.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
        ((TextView) findViewById(R.id.textView)).setText("鑰匙賠償金額");


        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                amount = amountInput.getText().toString();
                // An empty input is rendered as "0" in the clause, but getContent still returns
                // "".
                if (TextUtils.isEmpty(amount))
                    amount = "0";

                UiUtil.setHtmlText(contentView, String.format(contentTemplate,"<u>" + amount + "</u>")
                );

            }
        });
    }


    public void setData(String data) {
        amount = data;
        // setText goes through the watcher, so the clause is rendered from the stored value here
        // as well.
        amountInput.setText(amount);

    }

    public String getContent() {

        return amountInput.getText().toString();

    }
}
