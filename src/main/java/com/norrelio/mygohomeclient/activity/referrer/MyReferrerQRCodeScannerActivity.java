/*
 * Scans QR codes continuously with the camera view and accepts only texts that contain the client
 * server's "api/qrcode/" path. The rest of the text goes to ReferrerApiAdapter.addReferrer to
 * register the scanned member as the user's referrer. Every outcome is shown through
 * showMessageDialog. On success the dialog gives the referrer's name and the partnership period,
 * built with formatDate from the first relation's creation and expiry dates, and its button opens
 * RecommendedRewardActivity. Scanning starts in onCreate and is paused and resumed with the
 * activity's lifecycle.
 */
package com.norrelio.mygohomeclient.activity.referrer;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.api.ApiAdapter.ReferrerApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClient;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.response.AddReferrerResponse;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;

public class MyReferrerQRCodeScannerActivity extends BaseActivity {

    private DecoratedBarcodeView barcodeView;

    /**
     * Text of the most recent scan. Continuous decoding reports the same code again and again
     * while it stays in view, so a result equal to this one is ignored.
     */
    private String lastScannedText;
    private BarcodeCallback barcodeCallback = new BarcodeCallback(){
        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints){
        }

        @Override
        public void barcodeResult(BarcodeResult result){
            if (result.getText() == null || result.getText().equals(lastScannedText)) {
                // Prevent duplicate scans
                return;
            }

            // Recorded before validation, so an invalid or rejected code does not raise its dialog
            // again until a different code has been scanned in between.
            lastScannedText = result.getText();
            // The prefix may appear anywhere in the text, and replace removes every occurrence of
            // it. A scan of server + "api/qrcode/" + "abc" therefore sends "abc".
            if (!lastScannedText.contains(MyGoLiveClient.getServer() + "api/qrcode/")) {
                showMessageDialog("無效會員碼", "請掃描 MyGoLive 會員的專屬會員碼", false);
                return;
            }

            ReferrerApiAdapter.addReferrer(
                    lastScannedText.replace(MyGoLiveClient.getServer() + "api/qrcode/", "")
            ).enqueue(new MyGoLiveClientApiCallback(MyReferrerQRCodeScannerActivity.this){
                @Override
                protected void onSuccess(BaseResponse baseResponse){
                    // The cast assumes this call delivers an AddReferrerResponse. Only the first
                    // relation entry supplies the period dates.
                    AddReferrerResponse response = (AddReferrerResponse) baseResponse;
                    String  message = String.format("%s已成為您的邀請人了！\n你們的夥伴關係期間為\n%s - %s",
                            response.getFrom().getFirstname() + response.getFrom().getLastname(),
                            formatDate(((AddReferrerResponse.ArangoRelation) response.getArangoRelation().get(0)).getCdate()),
                            formatDate(((AddReferrerResponse.ArangoRelation) response.getArangoRelation().get(0)).getExpiredDate())
                            );
                    showMessageDialog("歡迎您加入夥伴！", message, true);
                }

                @Override
                protected void onFail(Call call, double errorCode, String errorMessage){
                    // Each known error code gets its own title and message, and any other failure
                    // falls through to the generic internet error dialog. None of these dialogs
                    // open the reward screen.
                    if (errorCode == (500.4)) {
                        showMessageDialog("您已有邀請人", "一次只能有一位邀請人，無法再增加", false);
                    } else if (errorCode == (500.6)) {
                        showMessageDialog("您已是對方的邀請人", "您已是對方的邀請人了，無法同時互相成為邀請人喔", false);
                    } else if (errorCode == (500.3)) {
                        showMessageDialog("無效會員碼", "請掃描 MyGoLive 會員的專屬會員碼", false);
                    } else {
                        showMessageDialog(
                                MyReferrerQRCodeScannerActivity.this.getString(R.string.internet_error),
                                MyReferrerQRCodeScannerActivity.this.getString(R.string.check_internet),
                                false
                        );
                    }
                }
            }.showProgress());
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setFullScreen();
        setContentView(R.layout.activity_referrer_qr_code_scanner);

        barcodeView = (DecoratedBarcodeView) findViewById(R.id.zxing_barcode_scanner);
        // Decoding keeps running after each result, which is why barcodeResult filters repeats
        // itself.
        barcodeView.decodeContinuous(barcodeCallback);

        findViewById(R.id.imageViewCancel).setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                finish();
            }
        });
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Camera preview and decoding run only while the activity is in the foreground, between
        // onResume and onPause.
        barcodeView.resume();
    }

    @Override
    protected void onPause(){
        super.onPause();
        barcodeView.pause();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // The scanner view gets the key first. The activity handles it only when the view does not
        // consume it.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /**
     * openRecommendedReward is true only on the success path, so just that dialog's button starts
     * RecommendedRewardActivity.
     */
    public void showMessageDialog(String title, String message, final boolean openRecommendedReward){
        OneButtonDialog newFragment = OneButtonDialog.newInstance();
        OneButtonDialog dialog = newFragment
                .setTitle(title)
                .setMessage(message);
        dialog.textColor = UiUtil.getColorCompat(this, R.color.grey_6c6965);
        dialog.setButton(getString(R.string.i_know),
                        new View.OnClickListener(){
                            @Override
                            public void onClick(View v){
                                if (openRecommendedReward) {
                                    startActivity(new Intent(MyReferrerQRCodeScannerActivity.this, RecommendedRewardActivity.class));
                                }
                            }
                        }
                )
                .setCancelable(true);
        // commitAllowingStateLoss lets the dialog be added even when the network reply arrives
        // after the activity state has been saved, where a plain commit would throw.
        getFragmentManager().beginTransaction().add(newFragment, OneButtonDialog.class.getSimpleName()).commitAllowingStateLoss();
    }

    /**
     * Parses a UTC timestamp in yyyy-MM-dd'T'HH:mm:ss.SSS form and prints it as yyyy/MM/dd in the
     * device's default time zone, so near midnight the shown day can differ from the UTC day. Text
     * that does not match the pattern is returned unchanged.
     */
    private static String formatDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ss.SSS", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        try {
            return sdf2.format(sdf.parse(date));
        } catch (ParseException e) {
            // Fall back to the raw value
        }
        return date;
    }
}
