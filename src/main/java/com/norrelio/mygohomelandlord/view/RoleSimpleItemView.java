/*
 * Extends the certificate section with two company fields registered through addField, so they
 * count toward the section's state and are copied into and out of PhotoGroup along with the
 * inherited fields.
 */
package com.norrelio.mygohomelandlord.view;

import android.app.Activity;
import android.widget.EditText;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomelandlord.model.realname.PhotoGroup;

/**
 * The agent's role section (type 5): the certificate file, number and expiry date plus the
 * company's name and number.
 */
public class RoleSimpleItemView extends RoleTypeItemView {
    private final EditText companyName, companyNumber;

    public RoleSimpleItemView(Activity activity, String title, Listener listener) {
        // Uses the fixed role type 5, which also becomes this section's file-pick request code,
        // and a layout that must contain the inherited certificate views as well as both company
        // fields.
        super(activity, title, 5, listener, R.layout.layout_role_simple_item);
        companyName = (EditText) findViewById(R.id.editTextCompanyName);
        companyNumber = (EditText) findViewById(R.id.editTextCompanyNumber);
        // Registering both fields raises the count that getState needs for COMPLETE from 3 to 5:
        // one file plus four texts.
        addField(companyName);
        addField(companyNumber);
    }

    @Override
    public PhotoGroup getData() {
        // Starts from the parent's group, so type, mode, record id, files and certificate fields
        // are already set before the company fields are added.
        PhotoGroup data = super.getData();
        data.companyName = companyName.getText().toString();
        data.companyNumber = companyNumber.getText().toString();
        return data;
    }

    @Override
    public void setData(PhotoGroup data) {
        // The company texts are set before super.setData, whose last step turns the done mark off,
        // so the watcher calls fired here cannot leave it on.
        companyName.setText(data.companyName);
        companyNumber.setText(data.companyNumber);
        super.setData(data);
    }
}
