/*
 * Shows the user's invite QR code and lets them save it or start a scanner. onCreate reads the
 * address from the shared BaseActivity.createUserIdResponse, so that response must already hold a
 * result before this screen opens. A background thread encodes the address into a bitmap, keeps it
 * in qrBitmap and posts it to the ImageView on the UI thread. The save button writes qrBitmap to a
 * PNG and closes the screen, and tapping the loading image starts a ZXing scan whose result
 * returns through onActivityResult.
 */
package com.norrelio.mygohomeclient.activity.wallet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.DensityUtils;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.PhotoUtil;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.AppPaths;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.view.CaptureActivityPortrait;

import java.util.EnumMap;
import java.util.Map;

public class MyGoMyNumberQRCodeActivity extends BaseActivity{

    private ImageView qrCodeView;
    /**
     * Replaced in onCreate by the address from the user-id response before the worker thread
     * starts, so that address is what gets encoded.
     */
    String address = "http://www.acme.example";
    private ImageView loadingView;
    Bitmap qrBitmap;
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (UserPrefs.isLandlord()) {
            StatusBarUtil.setStatusBarGradient(this);
        } else {
            StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);

        new StringBuilder("*** QRC   ").append(BaseActivity.createUserIdResponse.getResult().getAddress());
        Logger.logWarn();
        address = BaseActivity.createUserIdResponse.getResult().getAddress();
        context = this;
        ((TextView)findViewById(R.id.textViewTitle)).setText("邀請好友");

        findViewById(R.id.imageViewBackButton).setOnClickListener(v -> finish());

        loadingView = ((ImageView) findViewById(R.id.imageViewLoading));
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setImageResource(R.drawable.icn_scanner);

        qrCodeView = (ImageView) findViewById(R.id.imageViewQRCode);
        // A final local copy so the anonymous Runnables below can capture the view.
        final ImageView qrCodeImageView = qrCodeView;



        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                new StringBuilder().append(qrCodeImageView.getWidth()).append("*** ").append(qrCodeImageView.getHeight());
                Logger.logWarn();
                // Both sides come from the same DensityUtils.dpToPx(context, 230) value, so the
                // bitmap is square and does not depend on the ImageView's size, which may still be
                // zero when this thread runs.
                int width = DensityUtils.dpToPx(context, (float) 230);
                int height = DensityUtils.dpToPx(context, (float) 230);

                Map<EncodeHintType, Object> hintMap = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
                hintMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");
                try {
                    // UTF-8 lets non-ASCII text be encoded, and level H keeps the code readable
                    // with about 30% of it damaged, at the cost of a denser pattern.
                    hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
                    BitMatrix bitMatrix = new QRCodeWriter().encode(address, BarcodeFormat.QR_CODE, width, height, hintMap);
                    final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    // Copies the matrix pixel by pixel: i walks the rows (y) and j the columns
                    // (x), giving black where a module is set and white elsewhere; RGB_565 is
                    // enough because only two colours appear.
                    for (int i = 0; i < height; i++) {
                        for (int j = 0; j < width; j++) {
                            bitmap.setPixel(j, i, bitMatrix.get(j, i) ? Color.BLACK : Color.WHITE);
                        }
                    }
                    qrBitmap = bitmap;
                    // Views may only be touched on the UI thread, so the finished bitmap is handed
                    // over with runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            qrCodeImageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (WriterException e) {
                    // the QR code could not be generated; the placeholder stays
                }
            }
        });

        thread.start();

        // Saves qrBitmap as a PNG under a newly created file name in AppPaths.qrDir, then closes
        // the screen.
        findViewById(R.id.textViewSwitchAssets).setOnClickListener(v -> {

            String path = PhotoUtil.createPngFileName(AppPaths.qrDir);
            PhotoUtil.saveBitmapAsPngSafe(qrBitmap, path);
            finish();
        });

        loadingView.setOnClickListener(v -> {
            // Starts the ZXing scanner for QR codes only, in the portrait capture activity, with
            // no beep and with the scanned image kept.
            IntentIntegrator integrator = new IntentIntegrator(MyGoMyNumberQRCodeActivity.this);
            integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
            integrator.setPrompt("Scan a QR Code");
            integrator.setBeepEnabled(false);
            integrator.setBarcodeImageEnabled(true);
            integrator.setCaptureActivity(CaptureActivityPortrait.class);
            integrator.initiateScan();
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult returns null for results that are not a scan, and those go to super;
        // a scan with no contents, such as a cancelled one, simply returns.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if(result!=null){
            if(result.getContents() == null) {
                return;
            }
        }else{
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }


}
