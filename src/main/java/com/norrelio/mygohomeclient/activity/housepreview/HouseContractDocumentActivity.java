/*
 * Shows which house documents are on record, driven only by intent extras read once in onCreate.
 * Three boolean extras and an integer contract count decide which document rows stay visible. The
 * back button closes the screen.
 */
package com.norrelio.mygohomeclient.activity.housepreview;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;

public class HouseContractDocumentActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_document);

        boolean hasOwnershipCertificate = getIntent().getBooleanExtra("hasOwnershipCertificate", false);
        boolean hasLandRegisteredDocument = getIntent().getBooleanExtra("hasLandRegisteredDocument", false);
        boolean hasHouseTaxDocument = getIntent().getBooleanExtra("hasHouseTaxDocument", false);
        int hasContract = getIntent().getIntExtra("hasContract", 0);

        // If no document is present, the whole document layout is hidden; otherwise each absent
        // document's row is hidden on its own and the rest stay.
        if (hasOwnershipCertificate || hasLandRegisteredDocument || hasHouseTaxDocument || hasContract != 0) {
            if (!hasOwnershipCertificate) {
                findViewById(R.id.frameLayoutHouseCertificate).setVisibility(View.GONE);
            }

            if (!hasLandRegisteredDocument) {
                findViewById(R.id.frameLayoutCadastreCertificate).setVisibility(View.GONE);
            }

            if (!hasHouseTaxDocument) {
                findViewById(R.id.frameLayoutHousingTaxForm).setVisibility(View.GONE);
            }

            // The contract extra is a count, not a flag: 0 (also the default when the extra is
            // missing) hides the row, and a positive value is appended to the existing label, so 3
            // turns the label text into that text followed by "(3)". A negative value leaves the
            // row shown and unchanged.
            if (hasContract == 0) {
                findViewById(R.id.frameLayoutContract).setVisibility(View.GONE);
            } else if (hasContract > 0) {
                TextView textViewContract = (TextView) findViewById(R.id.textViewContract);
                textViewContract.setText(textViewContract.getText().toString() + "(" + hasContract + ")");
            }
        } else {
            findViewById(R.id.linearLayoutDocument).setVisibility(View.GONE);
        }

        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
