/*
 * Lets the user type a referrer's member code and submit it with ReferrerApiAdapter.addReferrer. A
 * successful response becomes a welcome dialog that names the referrer and the partnership period.
 * Known failure codes map to specific explanatory dialogs, and all other failures to a generic
 * internet-error dialog. Every outcome goes through showResultDialog, and only the success
 * dialog's button goes on to RecommendedRewardActivity.
 */
package com.norrelio.mygohomeclient.activity.referrer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.api.ApiAdapter.ReferrerApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.response.AddReferrerResponse;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;

public class MyReferrerQRCodeInputActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (UserPrefs.isLandlord()) {
            StatusBarUtil.setStatusBarGradient(this);
        } else {
            StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_referrer_qr_code_input);

        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        EditText text = (EditText) findViewById(R.id.editTextReferrerCode);
        findViewById(R.id.textViewSwitchAssets).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field sends nothing and shows nothing. Any non-empty text, including
                // text made only of spaces, is sent exactly as typed.
                if (!TextUtils.isEmpty(text.getText().toString())) {
                    // Make network request here
                    ReferrerApiAdapter.addReferrer(text.getText().toString())
                            .enqueue(new MyGoLiveClientApiCallback(MyReferrerQRCodeInputActivity.this) {
                                @Override
                                protected void onSuccess(BaseResponse baseResponse) {
                                    // The cast requires the callback to deliver an
                                    // AddReferrerResponse. The period shown comes from the first
                                    // entry of getArangoRelation, whose creation date and expiry
                                    // date are each passed through formatDate.
                                    AddReferrerResponse response = (AddReferrerResponse) baseResponse;
                                    // The first name and last name are joined with no separator
                                    // before they are placed in the message.
                                    String message = String.format("%s已成為您的邀請人了！\n你們的夥伴關係期間為\n%s - %s", response.getFrom().getFirstname() + response.getFrom().getLastname(),
                                            formatDate(((AddReferrerResponse.ArangoRelation) response.getArangoRelation().get(0)).getCdate()),
                                            formatDate(((AddReferrerResponse.ArangoRelation) response.getArangoRelation().get(0)).getExpiredDate()));
                                    showResultDialog("歡迎您加入夥伴！", message, true);
                                }

                                @Override
                                protected void onFail(Call call, double errorCode, String msg) {
                                    // Error codes are matched by exact equality: 500.4 shows the
                                    // already-has-a-referrer dialog, 500.6 the
                                    // already-their-referrer dialog and 500.3 the
                                    // invalid-member-code dialog. None of these dialogs opens the
                                    // reward page.
                                    if (errorCode == 500.4) {
                                        showResultDialog("您已有邀請人", "一次只能有一位邀請人，無法再增加", false);
                                    } else if (errorCode == 500.6) {
                                        showResultDialog("您已是對方的邀請人", "您已是對方的邀請人了，無法同時互相成為邀請人喔", false);
                                    } else if (errorCode == 500.3) {
                                        showResultDialog("無效會員碼", "請掃描 DemoHome 會員的專屬會員碼", false);
                                    } else {
                                        // Any other error code falls back to the generic
                                        // internet-error and check-internet strings.
                                        showResultDialog(MyReferrerQRCodeInputActivity.this.getString(R.string.internet_error),
                                                MyReferrerQRCodeInputActivity.this.getString(R.string.check_internet), false);
                                    }
                                }
                            }.showProgress());
                }
            }
        });
    }

    /**
     * Builds and shows a one-button dialog with grey message text. gotoRewardPage decides whether
     * tapping the button also starts RecommendedRewardActivity, and only the success path asks for
     * that.
     */
    public void showResultDialog(String title, String message, boolean gotoRewardPage) {
        OneButtonDialog dialog = OneButtonDialog.newInstance();
        OneButtonDialog textDialog = dialog.setTitle(title).setMessage(message);
        textDialog.textColor = UiUtil.getColorCompat(this, R.color.grey_6c6965);
        textDialog.setButton(getString(R.string.i_know), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (gotoRewardPage) {
                            startActivity(new Intent(MyReferrerQRCodeInputActivity.this, RecommendedRewardActivity.class));
                        }
                    }
                }).setCancelable(true);

        // commitAllowingStateLoss lets the dialog be added even when the network reply arrives
        // after the activity has saved its state, at the cost that the dialog may not be restored
        // afterwards.
        getFragmentManager().beginTransaction().add(dialog, OneButtonDialog.class.getSimpleName()).commitAllowingStateLoss();
    }

    /**
     * Parses timestamps shaped like yyyy-MM-dd'T'HH:mm:ss.SSS as UTC and prints only the date, as
     * yyyy/MM/dd, in the device's default time zone. A time late in the UTC day can therefore show
     * as the next day in a zone east of UTC. Parsing reads from the start of the string, so a
     * trailing zone letter is ignored. If the start doesn't match the pattern, the input string is
     * returned unchanged.
     */
    private static String formatDate(String dateString) {
        final String OLD_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS";
        final String NEW_FORMAT = "yyyy/MM/dd";
        SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT, Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat outputFormat = new SimpleDateFormat(NEW_FORMAT, Locale.ENGLISH);
        try {
            dateString = outputFormat.format(sdf.parse(dateString));
        } catch (ParseException e) {
        }
        return dateString;
    }
}
