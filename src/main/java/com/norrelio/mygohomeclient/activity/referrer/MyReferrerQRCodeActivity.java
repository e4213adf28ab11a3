/*
 * Shows the user's own referrer code and its QR image, and links to the two ways of adding a
 * referrer: scanning a code or typing one in. Landlord accounts get a different status bar and
 * toolbar background from other users. The code text comes from userProfile, and the QR image is
 * read from an internal file named referrerCode.png through QrCodeUtil.
 */
package com.norrelio.mygohomeclient.activity.referrer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.QrCodeUtil;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;

public class MyReferrerQRCodeActivity extends BaseActivity {
    private ImageView qrCodeImageView;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // UserPrefs.isLandlord() chooses the status bar style here and the toolbar background
        // further down, so both follow the same theme.
        if (UserPrefs.isLandlord()) {
            StatusBarUtil.setStatusBarGradient(this);
        } else {
            StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referrer_qr_code);
        context = this;

        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        qrCodeImageView = (ImageView) findViewById(R.id.imageViewQRCode);
        // When userProfile carries no qrcode, the code text view keeps whatever text the layout
        // gives it.
        if (userProfile.getResults().getQrcode() != null) {
            ((TextView) findViewById(R.id.textViewReferrerCode)).setText(userProfile.getResults().getQrcode());
        }
        // The scan and manual-entry buttons each hide the keyboard and then open their own screen,
        // leaving this one on the back stack.
        findViewById(R.id.textViewScan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                startActivity(new Intent(MyReferrerQRCodeActivity.this, MyReferrerQRCodeScannerActivity.class));
            }
        });

        findViewById(R.id.textViewCode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                startActivity(new Intent(MyReferrerQRCodeActivity.this, MyReferrerQRCodeInputActivity.class));
            }
        });
        if (UserPrefs.isLandlord()) {
            findViewById(R.id.toolbar).setBackgroundResource(R.drawable.background_gradient_provider);
        }

        Bitmap bitmap = QrCodeUtil.loadBitmapFromInternal(context, "referrerCode.png");
        // If the image file can't be loaded, the bitmap is null and the image view keeps its
        // layout default; nothing here creates the file.
        if (bitmap != null) {
            qrCodeImageView.setImageBitmap(bitmap);
        }

    }
}
