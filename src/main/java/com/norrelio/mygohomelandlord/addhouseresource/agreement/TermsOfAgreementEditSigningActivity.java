/*
 * Shows a contract's agreement terms, filled in from two server calls made one after the other.
 * onCreate reads the product and landlord ids from the intent. It fills the generic expandable
 * items from three parallel string arrays and sets fixed titles on the items whose content needs
 * loaded data. It then loads the public contract for the product, falling back to an empty
 * ContractContent if none comes back. Only after that does it load the house data. On success the
 * second call fills every item; on error it closes the screen. Colors and the status bar depend on
 * whether the user is a landlord.
 */
package com.norrelio.mygohomelandlord.addhouseresource.agreement;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.api.ApiAdapter.LongRentApiAdapter;
import com.norrelio.mygohomeclient.api.ApiAdapter.ShopApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.model.ContractContent;
import com.norrelio.mygohomeclient.api.pojo.request.LongRentContract;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.HouseDataResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomelandlord.addhouseresource.agreement.view.AgreementItemView1;
import com.norrelio.mygohomelandlord.addhouseresource.agreement.view.AgreementItemView2;
import com.norrelio.mygohomelandlord.addhouseresource.agreement.view.AgreementItemView3;
import com.norrelio.mygohomelandlord.addhouseresource.agreement.view.AgreementItemView5;
import com.norrelio.mygohomelandlord.addhouseresource.agreement.view.AgreementItemView7;
import com.norrelio.mygohomelandlord.addhouseresource.data.ShortestLeaseType;
import com.norrelio.mygohomelandlord.view.ItemTextExpand;

import retrofit2.Call;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TermsOfAgreementEditSigningActivity extends BaseActivity implements View.OnClickListener {
    private int userId;
    private String landlordUuid;
    private int productId;
    private String startDate;
    private String endDate;
    String productUuid;
    private String tenantName;
    HouseDataResponse houseDataResponse;
    private ImageView backButton;
    ContractContent contractContent;
    private ScrollView scrollView;
    TextView titleView;
    private TextView agreementTitleView;
    ItemTextExpand itemExpand4;
    ItemTextExpand itemExpand11;
    ItemTextExpand itemExpand12;
    AgreementItemView1 itemView1;
    private AgreementItemView2 itemView2;
    AgreementItemView3 itemView3;
    AgreementItemView5 itemView5;
    AgreementItemView7 itemView7;
    TextView updateTimeView;
    ArrayList<ItemTextExpand> expandItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (UserPrefs.isLandlord()) {
            StatusBarUtil.setStatusBarGradient(this);
        } else {
            StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_of_agreement_view_tenant);

        productUuid = getIntent().getStringExtra("productUUID");
        productId = getIntent().getIntExtra("productID", -1);
        userId = getIntent().getIntExtra("userId", -1);
        landlordUuid = getIntent().getStringExtra("landlordUUID");
        // A negative id, coming from the -1 defaults, or an empty landlordUuid means a required
        // extra was not sent.
        if (productId < 0 || userId < 0 || TextUtils.isEmpty(landlordUuid)) {
            finish();
        }

        tenantName = getIntent().getStringExtra("tenantName");
        startDate = getIntent().getStringExtra("startDate");
        endDate = getIntent().getStringExtra("endDate");

        // The three arrays are parallel. Entry i of ids is a view id name resolved at run time,
        // and titles[i] and contents[i] go into that view. titles and contents must be at least as
        // long as ids. Each name must match a view in this layout, or the item is null and
        // setTextViewTitle throws.
        String[] titles = getResources().getStringArray(R.array.terms_of_agreement_title);
        String[] contents = getResources().getStringArray(R.array.terms_of_agreement_Content);
        String[] ids = getResources().getStringArray(R.array.terms_of_agreement_id);

        for (int i = 0; i < ids.length; i++) {
            ItemTextExpand item = findViewById(getResources().getIdentifier(ids[i], "id", this.getPackageName()));
            item.setTextViewTitle(titles[i]);
            item.setTextViewContent(contents[i]);
            // Kept in a list so the house-data callback can make all of them visible in one loop.
            expandItems.add(item);
        }


        if (!UserPrefs.isLandlord()) {
            findViewById(R.id.frameLayoutBackground).setBackgroundResource(R.drawable.background_gradient);
        }
        titleView = findViewById(R.id.textViewTitle);
        agreementTitleView = findViewById(R.id.textViewAgreementTitle);
        agreementTitleView.setTextColor(getResources().getColor(UserPrefs.isLandlord() ? R.color.grey_f8f8f8 : R.color.red_ed3c48));
        backButton = findViewById(R.id.imageViewBackButton);
        scrollView = findViewById(R.id.scrollView);
        itemView1 = findViewById(R.id.agreementItem1);
        itemView2 = findViewById(R.id.agreementItem2);
        itemView3 = findViewById(R.id.agreementItem3);
        itemView5 = findViewById(R.id.agreementItem5);
        itemExpand4 = findViewById(R.id.agreementItem4);
        // Items 4, 11 and 12 get only a fixed title here. Their content is set later, because it
        // needs values from the loaded contract and house data.
        itemExpand4.setExpand(true);
        itemExpand4.setTextViewTitle(getString(R.string.terms_of_agreement_title4));
        itemView7 = findViewById(R.id.agreementItem7);
        itemExpand11 = findViewById(R.id.agreementItem11);
        itemExpand11.setExpand(true);
        itemExpand11.setTextViewTitle(getString(R.string.terms_of_agreement_title11));
        itemExpand12 = findViewById(R.id.agreementItem12);
        itemExpand12.setExpand(true);
        itemExpand12.setTextViewTitle(getString(R.string.terms_of_agreement_title12));
        updateTimeView = findViewById(R.id.textViewUpdateTime);

        backButton.setOnClickListener(this);

        titleView.setText("編寫議定書條款");
        // The house-data call is started inside this callback, so contractContent is already set
        // when the second success handler reads it.
        LongRentApiAdapter.rentContract_1("publicContract", productId, landlordUuid).enqueue((new MyGoLiveClientApiCallback(TermsOfAgreementEditSigningActivity.this) {
            @Override
            protected void onSuccess(BaseResponse baseResponse) {
                LongRentContract longRentContract = ((LongRentContract) baseResponse);

                // A missing contract becomes an empty ContractContent, so the getters below run on
                // its default values instead of on null.
                if (longRentContract.getContractContent() != null) {
                    contractContent = longRentContract.getContractContent();
                } else {
                    contractContent = new ContractContent();
                }

                ShopApiAdapter.shop_Part2(productUuid).enqueue(new MyGoLiveClientApiCallback(TermsOfAgreementEditSigningActivity.this) {
                    @Override
                    protected void onSuccess(BaseResponse baseResponse) {
                        houseDataResponse = ((HouseDataResponse) baseResponse);


                        // The item views are configured here before they are filled with data
                        // further down.
                        titleView.setText("議定書條款");
                        itemView1.disableOtherInput();
                        itemView3.disableInputs();
                        itemView5.clearTypeClickListeners();
                        itemView7.disableReturnEdit();


                        for (ItemTextExpand expandItem : expandItems) {
                            expandItem.setVisibility(View.VISIBLE);
                        }


                        itemView1.setData(contractContent);
                        itemView3.setData(contractContent);

                        // depositAmount is the deposit as a multiple of monthly rent. It is
                        // matched exactly against depositRatios to pick the label at the same
                        // index, so 1.5 matches index 2. These ratios are exact in float, so ==
                        // against the double works for them. A value with no match keeps the
                        // default label, which is also the label used for ratio 0.
                        depositTotal = contractContent.getDepositTotal();
                        depositAmount = contractContent.getDepositAmount();
                        String depositMonth = "<u>零個月</u>";
                        for (int i = 0; i < depositRatios.length; i++) {
                            float depositRatio = depositRatios[i];
                            if (depositRatio == depositAmount) {
                                depositMonth = "<u>" + depositLabels[i] + "</u>";
                            }
                        }
                        // Newlines in the template become <br> because the content is rendered as
                        // HTML. The first placeholder takes the month label and the second the
                        // deposit total, both underlined.
                        itemExpand4.setTextViewContentHtml(String.format(getString(R.string.terms_of_agreement_Content4).replace("\n", "<br>"),
                                depositMonth,
                                "<u>" +
                                        String.valueOf(depositTotal) + "</u>"));

                        itemView5.setData(contractContent.getCanRent());
                        itemView7.setData(contractContent.getCurrentState() ? "現狀返還" : "應負責回復原狀");
                        itemView7.returnEdit.setText(contractContent.getPrecautions());


                        // getEarlyContact is checked for null before the > 0 test, so a null value
                        // is never unboxed. A value n picks entry n − 1 of the notify array, so 1
                        // maps to the first entry. A value of 0 or null shows the alternative
                        // text, which has no placeholders.
                        if (houseDataResponse.getResult().getRules().getEarlyContact() != null &&
                                houseDataResponse.getResult().getRules().getEarlyContact() > 0) {
                            itemExpand11.setTextViewContentHtml(String.format(getString(R.string.terms_of_agreement_Content11).replace("\n", "<br>"),
                                    "<u>" + ShortestLeaseType.getNotifyArray()[houseDataResponse.getResult().getRules().getEarlyContact() - 1] + "</u>",
                                    "<u>" + contractContent.getCompensate() + "</u>"
                            ));
                        } else {
                            itemExpand11.setTextViewContent(getString(R.string.terms_of_agreement_Content11_1));
                        }
                        // Unlike items 4 and 11, this template's newlines are not converted to
                        // <br>.
                        itemExpand12.setTextViewContentHtml(String.format(getString(R.string.terms_of_agreement_Content12),
                                "<u>" +
                                        String.valueOf(contractContent.getPropertyMissingFee()) + "</u>"));

                        // The modified date goes through formatDate, so a value it cannot parse is
                        // shown exactly as received.
                        updateTimeView.setText(getString(R.string.check_agreement_doc_s4, formatDate(contractContent.getMdate())));
                    }

                    @Override
                    protected void onErrorMessageAccept(Call call, double status_code, String message) {
                        // Clears the progress indicator shown for the first call, then closes the
                        // screen.
                        dismissLoading();
                        finish();
                    }
                });
            }
        }).showProgress());
    }


    /**
     * Set by the house-data callback from the loaded contract.
     */
    double depositTotal;
    /**
     * depositRatios and depositLabels are parallel: ratio i is shown as label i, so both must keep
     * the same order and length.
     */
    float[] depositRatios = new float[]{(float) (0.5), (float) (1), (float) (1.5), (float) (2), (float) (0)};
    String[] depositLabels = new String[]{"半個月", "一個月", "一個半月", "二個月", "零個月"};
    double depositAmount;

    // Converts a UTC timestamp into local "yyyy/MM/dd HH:mm"
    private static String formatDate(String str) {
        // The input is read as UTC in this pattern. parse(String) ignores text after the
        // milliseconds, but a shorter string, such as one with no milliseconds, throws
        // ParseException and is returned unchanged.
        final String OLD_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS";
        final String NEW_FORMAT = "yyyy/MM/dd HH:mm";

        String newDateString;
        SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT, Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        // No time zone is set on the output format, so it uses the device's default zone. This is
        // what turns the UTC time into local time.
        SimpleDateFormat newSdf = new SimpleDateFormat(NEW_FORMAT, Locale.ENGLISH);
        try {
            Date d = sdf.parse(str);
            newDateString = newSdf.format(d);
            return newDateString;
        } catch (ParseException e) {
            // keep the original text when it can't be parsed
        }
        return str;
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; any other id does nothing.
        switch (v.getId()) {
            case R.id.imageViewBackButton:
                finish();
                break;
        }
    }
}
