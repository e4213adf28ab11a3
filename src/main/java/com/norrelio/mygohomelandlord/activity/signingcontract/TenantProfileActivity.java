/*
 * Shows a tenant's profile for a contract passed in as JSON under the "Result" extra, and lets the
 * landlord block the tenant or open a chat with them. onCreate parses the extra once into the
 * contract field and fills the views from it. onClick then reads that same field to build the
 * block dialog and the chat intent. Which block dialog appears depends on the contract status, and
 * only the two-button path sends a block request to the server. The join time shown on screen goes
 * through formatJoinTime first.
 */
package com.norrelio.mygohomelandlord.activity.signingcontract;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.FormatUtil;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.api.ApiAdapter.LongRentApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.request.LongRentContract;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.ContactListResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;
import com.norrelio.mygohomelandlord.dialog.FourButtonDialog;
import com.norrelio.mygohomelandlord.dialog.TwoButtonDialog;
import com.yuntongxun.activity.ChatActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TenantProfileActivity extends BaseActivity implements View.OnClickListener {

    private CircleImageView headPicture;
    private TextView nameText;
    private TextView finishText;
    private TextView depositText;
    private TextView peopleText;
    private TextView phoneText;
    private TextView signInDateText;
    private TextView noteText;
    private ConstraintLayout dataLayout;
    private TextView depositDateText;

    /**
     * Parsed from the "Result" extra in onCreate, and stays null when that extra is missing, in
     * which case none of the data views are filled.
     */
    ContactListResponse.Contract contract;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarGradient(this);
        setContentView(R.layout.activity_tenant_profile);
        contract = new Gson().fromJson(this.getIntent().getStringExtra("Result"), ContactListResponse.Contract.class);

        new StringBuilder("*** ").append(this.getIntent().getStringExtra("Result"));
        Logger.logDebug();
        TextView title = findViewById(R.id.textViewTitle);
        title.setText("房客資料");
        // The title bar's image view is reused as the block button: it gets the block icon, is
        // made visible, and its clicks go to the block case of onClick.
        ImageView loading = findViewById(R.id.imageViewLoading);
        loading.setImageResource(R.drawable.inc_blockade);
        findViewById(R.id.imageViewLoading).setVisibility(View.VISIBLE);

        headPicture = findViewById(R.id.circleImageViewHeadPicture);
        nameText = findViewById(R.id.textViewName);
        finishText =findViewById(R.id.textViewFinish);
        dataLayout = findViewById(R.id.constraintLayoutData);
        depositText = findViewById(R.id.textViewDepositVal);
        depositDateText = findViewById(R.id.textViewDepositDateVal);
        peopleText = findViewById(R.id.textViewPeopleVal);
        phoneText = findViewById(R.id.textViewPhoneVal);
        signInDateText = findViewById(R.id.textViewSignInDate);
        noteText = findViewById(R.id.textViewNote);
        noteLayout = findViewById(R.id.linearLayoutNote);


        findViewById(R.id.imageViewBackButton).setOnClickListener(this);
        findViewById(R.id.imageViewLoading).setOnClickListener(this);
        findViewById(R.id.textViewSendMessageButton).setOnClickListener(this);
        if (contract != null) {
            // The note row is shown only when the tenant has a non-empty motto; otherwise it keeps
            // whatever visibility the layout gives it.
            if (!TextUtils.isEmpty(contract.getTenant().getMotto())){
                noteLayout.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(contract.getTenant().getAvatar())) {
                ImageLoader2.loadImageSize3(this, headPicture, contract.getTenant().getAvatar());
            }

            // Last name comes before first name with no separator, so "Lin" and "Mei" give
            // "LinMei".
            nameText.setText(contract.getTenant().getLastname() + contract.getTenant().getFirstname());

            // Only a value of exactly 1 counts as having seen the house; any other value shows the
            // undone text.
            finishText.setText(contract.getTenant().getSeenTheHouse() ==1 ?getString(R.string.make_appointment_status_complete):getString(R.string.make_appointment_status_undone));



            // Without a start date the block holding deposit, period, headcount and phone is
            // hidden, so those four fields are filled only when a start date exists.
            if (TextUtils.isEmpty(contract.getStartDate())) {
                dataLayout.setVisibility(View.GONE);
            } else {
                // The default-locale NumberFormat adds grouping, so a down payment of 25000 shows
                // as "TWD 25,000" under an English or Chinese locale.
                depositText.setText("TWD " + NumberFormat.getInstance().format(contract.getDownPayment()));
                depositDateText.setText(String.format(getString(R.string.test_period), contract.getStartDate(), contract.getEndDate()));
                peopleText.setText(String.format(getString(R.string.customer_person), contract.getNumOfTenant()));
                // The country of the device locale is passed as the region used to format the
                // mobile number.
                phoneText.setText(FormatUtil.formatPhoneE164(contract.getTenant().getPhoneMobile(),
                        getResources().getConfiguration().locale.getCountry()));
            }

            // The label and the formatted join month are joined directly, and if parsing fails the
            // label appears alone because formatJoinTime then returns an empty string.
            signInDateText.setText(getString(R.string.join_mygolive_time) + formatJoinTime(contract.getTenant().getJoinTime()));

            noteText.setText(contract.getTenant().getMotto());
        }

    }
    LinearLayout noteLayout;
    /**
     * Handles the three listeners registered in onCreate: the back button closes the screen, the
     * block image opens a dialog, and the send-message button opens the chat screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageViewBackButton:
                finish();
                break;
            case R.id.imageViewLoading:
                String message1 = getString(R.string.appointment_schedule_content_landlord_s6);
                String message2 = getString(R.string.appointment_schedule_content_landlord_s7);
                // Default dialog text, used for any status not listed below: the first string plus
                // a full-width question mark as the title, and the second string as the body.
                String titleText = message1 + "？";
                String contentText = message2;
                // 已付訂或已付首租的房客無法列入黑名單
                switch (contract.getStatus()) {
                    case 28:
                    case 32:
                        titleText = "房客已付訂\n無法列入黑名單";
                        contentText = "房客目前於簽約流程中，若要將此房客列入黑名單，須先中止簽約";
                        break;
                    case 35:
                    case 37:
                    case 38:
                    case 39:
                    case 40:
                        titleText = "房客已付首租\n無法列入黑名單";
                        contentText = "房客目前已付首租與您進行線上簽約，無法列入黑名單，若您要將其列入黑名單，須等此房客退租後才可執行";
                        break;
                    default:
                        break;
                }

                // For these statuses only a single-button notice is shown, so no request is sent.
                switch (contract.getStatus()) {
                    case 28:
                    case 32:
                    case 35:
                    case 37:
                    case 38:
                    case 39:
                    case 40:
                        OneButtonDialog confirmDialog = OneButtonDialog.newInstance();
                        confirmDialog.setTitle(titleText)
                                .setMessage(contentText)
                                .setButton(getString(R.string.i_know), null)
                                .setCancelable(true);
                        // commitAllowingStateLoss lets the dialog be added even after the
                        // activity's state has been saved, where a plain commit would throw.
                        getFragmentManager().beginTransaction()
                                .add(confirmDialog, OneButtonDialog.class.getSimpleName())
                                .commitAllowingStateLoss();
                        break;
                    default:
                        TwoButtonDialog deleteDialog = TwoButtonDialog.newInstance();
                        TwoButtonDialog blockDialog = deleteDialog.setTitle(titleText)
                                .setMessage(contentText)
                                .setPositiveButton(getString(R.string.confirm), v1 -> {
                                    LongRentContract longRentContract = new LongRentContract();
                                    longRentContract.setType("block");
                                    longRentContract.setBlockedUUID(contract.getTenant().getUserUuid());
                                    LongRentApiAdapter.block(longRentContract)
                                            .enqueue(new MyGoLiveClientApiCallback(this) {
                                                @Override
                                                protected void onSuccess(BaseResponse response) {

                                                }
                                            });
                                });
                        blockDialog.negativeListener = null;
                        blockDialog.setCancelable(true);
                        getFragmentManager().beginTransaction()
                                .add(deleteDialog, FourButtonDialog.class.getSimpleName())
                                .commitAllowingStateLoss();
                        break;
                }
                break;
            case R.id.textViewSendMessageButton:

                // The chat screen gets first name before last name here. County and district are
                // joined by a comma to form the city, for example "Taipei,Daan".
                String tenantName = contract.getTenant().getFirstname()+ contract.getTenant().getLastname();
                String tenantUUid = contract.getTenant().getImid();
                String tenantImage = contract.getTenant().getAvatar();

                String productUuid= contract.getProduct().getProductUuid();
                String productImage= contract.getProduct().getImage();
                String city =contract.getProduct().getCounty()+","+contract.getProduct().getDistrict();
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("identity", "landlord");
                intent.putExtra("uid", tenantImage); //房客大頭貼
                intent.putExtra("nickname", tenantName); //房客姓名
                intent.putExtra("sessionId", tenantUUid); //房客IM ID
                intent.putExtra("productid", productUuid); // 房屋uuid
                intent.putExtra("productphotourl", productImage); //房屋縮圖
                intent.putExtra("city", city);  // 地址
                startActivity(intent);
                break;
        }
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string read as UTC and returns its year and month as
     * "yyyy年MM月". The output formatter has no time zone set, so it uses the device default. For
     * example, "2020-03-31 20:00:00" on a UTC+8 device becomes 2020-04-01 04:00 local time and
     * prints "2020年04月".
     */
    private static String formatJoinTime(String joinTime) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy年MM月", Locale.CHINA);

        Date date;
        try {
            date = inputFormat.parse(joinTime);
        } catch (ParseException e) {
            return "";
        }
        return outputFormat.format(date);
    }


}
