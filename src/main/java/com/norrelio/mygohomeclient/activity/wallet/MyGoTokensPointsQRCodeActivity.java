/*
 * Shows the user's wallet address as text and as a QR code, with a button that copies it and
 * another that opens an asset chooser dialog. The address is read from createUserIdResponse in
 * onCreate before the views are set up. The QR bitmap is built on a background thread and handed
 * back with runOnUiThread, because views may only be touched on the UI thread.
 */
package com.norrelio.mygohomeclient.activity.wallet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.DensityUtils;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.activity.wallet.dialog.ChooserDialogFragment;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;

import java.util.EnumMap;
import java.util.Map;

public class MyGoTokensPointsQRCodeActivity extends BaseActivity {
    private ImageView qrCodeView;
    /**
     * Set in onCreate before the QR thread starts, so Thread.start guarantees the thread sees it.
     */
    String address;

    /**
     * Kept so the anonymous Runnable can pass the activity to dpToPx.
     */
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (UserPrefs.isLandlord()) {
            StatusBarUtil.setStatusBarGradient(this);
        } else {
            StatusBarUtil.setStatusBarDrawable(MyGoTokensPointsQRCodeActivity.this,
                    R.drawable.background_gradient);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mygo_tokens_qrcode_transfer);

        new StringBuilder("*** QRC   ").append(createUserIdResponse.getResult().getAddress());
        Logger.logWarn();

        address = createUserIdResponse.getResult().getAddress();

        context = this;

        TextView title = (TextView) findViewById(R.id.textViewTitle);
        title.setText("MyGo Tokens通證數量");

        findViewById(R.id.imageViewBackButton).setOnClickListener(v -> finish());

        final TextView user_block_id = (TextView) findViewById(R.id.textViewUserBlockId);
        user_block_id.setText(address);

        // Copies the label text, which holds the same address.
        findViewById(R.id.imageViewMgtCopy).setOnClickListener(v -> {
            copyToClipboard(user_block_id.getText().toString());
        });

        qrCodeView = (ImageView) findViewById(R.id.imageViewQRCode);

        // render the wallet address as a QR code off the UI thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                new StringBuilder().append(qrCodeView.getWidth()).append("*** ").append(qrCodeView.getHeight());
                Logger.logWarn();

                // Converts 230dp to pixels for both sides, so the matrix is requested at the
                // bitmap's exact size.
                final int QR_WIDTH = DensityUtils.dpToPx(context, 230.0F);
                final int QR_HEIGHT = DensityUtils.dpToPx(context, 230.0F);

                Map<EncodeHintType, Object> hintMap = new EnumMap<EncodeHintType, Object>( EncodeHintType.class);
                hintMap.put( EncodeHintType.CHARACTER_SET, "UTF-8");
                try {
                    // Level H lets a scanner recover the code with about 30% of it damaged; the
                    // UTF-8 hint sets how the address text is encoded.
                    hintMap.put( EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
                    BitMatrix matrix = new QRCodeWriter().encode( address, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hintMap);
                    // RGB_565 has no alpha channel, which is enough for a black and white image.
                    Bitmap bitmap = Bitmap.createBitmap( QR_WIDTH, QR_HEIGHT, Bitmap.Config.RGB_565);
                    for (int y = 0; y < QR_HEIGHT; y++) {
                        for (int x = 0; x < QR_WIDTH; x++) {
                            // A true matrix cell is a dark module and becomes a black pixel; all
                            // other cells become white.
                            bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                        }
                    }

                    // The bitmap is finished off the UI thread and only attached to the ImageView
                    // on it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            qrCodeView.setImageBitmap(bitmap);
                        }
                    });

                } catch (WriterException e) {
                }
            }
        }).start();

        findViewById(R.id.textViewSwitchAssets).setOnClickListener(v -> {
            ChooserDialogFragment chooser = ChooserDialogFragment.newInstance();
            // Sets the icon on the chooser before its transaction is committed; the fragment is
            // tagged with OneButtonDialog's class name.
            chooser.iconResId = R.drawable.ic_btn_choose_pre_red;

            getFragmentManager().beginTransaction().add(
                    chooser, OneButtonDialog.class.getSimpleName())
                    .commitAllowingStateLoss();
        });
    }
}
