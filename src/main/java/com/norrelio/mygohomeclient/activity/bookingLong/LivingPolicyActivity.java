/*
 * Shows the living rules of a long-rent listing, taken from its public contract. onCreate reads
 * the product id, user id and landlord UUID from the launching intent, and closes the screen if
 * any of them is missing. It then binds the views and enqueues a contract request with a progress
 * indicator. The success callback splits the comma-separated rule text into rows for RuleAdapter.
 * It then shows the custom rule text, a grey placeholder when there are rules but no custom text,
 * or the empty layout when neither is present.
 */
package com.norrelio.mygohomeclient.activity.bookingLong;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.api.ApiAdapter.LongRentApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.request.LongRentContract;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;

public class LivingPolicyActivity extends BaseActivity {

    RecyclerView ruleList;
    TextView selfDefinitionTitle;
    TextView selfDefinition;
    LinearLayout allEmptyLayout;

    private int productId;
    private int userId;
    private String landlordUuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarDrawable(LivingPolicyActivity.this, R.drawable.background_gradient);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_living_policy);

        // A value of -1 marks an extra that was not supplied; the guard below relies on this
        // sentinel for both integer ids.
        productId = getIntent().getIntExtra("productID", -1);
        userId = getIntent().getIntExtra("userId", -1);
        landlordUuid = getIntent().getStringExtra("landlordUUID");

        // finish() does not end onCreate, so the return is needed to stop the view lookups and the
        // network request for an incomplete intent.
        if(productId == -1 || userId == -1 || TextUtils.isEmpty(landlordUuid))
        {finish(); return;}

        ((TextView) findViewById(R.id.textViewTitle)).setText(R.string.text_living_convention);

        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ruleList = (RecyclerView) findViewById(R.id.recyclerViewRule);
        ruleList.setLayoutManager(new LinearLayoutManager(this));
        // The rule list does not run its own nested scrolling, so its scrolling is left to the
        // surrounding layout.
        ruleList.setNestedScrollingEnabled(false);

        selfDefinitionTitle = (TextView) findViewById(R.id.textViewSelfDefinitionTitle);
        selfDefinition = (TextView) findViewById(R.id.textViewSelfDefinition);
        allEmptyLayout = (LinearLayout) findViewById(R.id.linearLayoutAllEmpty);

        // The request passes productId and landlordUuid; userId is only used in the guard above.
        LongRentApiAdapter.rentContract_1("publicContract", productId, landlordUuid)
                .enqueue(new MyGoLiveClientApiCallback(LivingPolicyActivity.this){
            @Override
            protected void onSuccess(BaseResponse response) {
                boolean isEmptyRule = false;
                boolean isEmptySelfDefinition = false;

                LongRentContract longRentContract = (LongRentContract) response;

                // A null contract content counts as empty for both flags, so getContractContent()
                // is dereferenced later only when the matching flag shows it is non-null.
                if (longRentContract.getContractContent() == null || TextUtils.isEmpty(longRentContract.getContractContent().getLivingRule()))
                {
                    isEmptyRule = true;
                }

                if(longRentContract.getContractContent() == null || TextUtils.isEmpty(longRentContract.getContractContent().getLivingInputRule()))
                {
                    isEmptySelfDefinition = true;
                }

                // The self-definition title is shown and hidden together with the rule list, so it
                // appears only when there are rules.
                if(!isEmptyRule){
                    ruleList.setVisibility(View.VISIBLE);
                    selfDefinitionTitle.setVisibility(View.VISIBLE);
                    // For example, "no pets,quiet at night" gives two rows. Java's split drops
                    // trailing empty strings, so "a,b," also gives two rows, while ",a" gives an
                    // empty first row.
                    String[] ruleArray = longRentContract.getContractContent().getLivingRule().split(",");
                    RuleAdapter ruleAdapter = new RuleAdapter(ruleArray);
                    ruleList.setAdapter(ruleAdapter);
                } else {
                    ruleList.setVisibility(View.GONE);
                    selfDefinitionTitle.setVisibility(View.GONE);
                }

                if (!isEmptySelfDefinition) {
                    selfDefinition.setText(longRentContract.getContractContent().getLivingInputRule());
                } else {
                    // Rules exist but no custom text: show placeholder; nothing at all: show the empty view
                    if (!isEmptyRule) {
                        selfDefinition.setText(getString(R.string.booking_long_s49));
                        selfDefinition.setTextColor(getResources().getColor(R.color.grey_dddddd));
                    } else {
                        // This is the only place the empty layout is made visible; the other
                        // branches leave it in its layout-defined state.
                        allEmptyLayout.setVisibility(View.VISIBLE);
                    }
                }

            }
        }.showProgress());

    }

    /**
     * Binds each element of the rules array to one row, so the row count equals the array length.
     */
    public final class RuleAdapter extends RecyclerView.Adapter<RuleAdapter.RuleViewHolder> {

        private String[] rules;

        public RuleAdapter(String[] rules) {
            this.rules = rules;
        }

        @Override
        public final RuleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_living_policy, viewGroup, false);
            return new RuleViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RuleViewHolder fundConvertViewHolder, int i) {
            // i ranges from 0 to rules.length - 1, because getItemCount reports the array length.
            final String rule = rules[i];

            fundConvertViewHolder.policyText.setText(rule);
        }

        @Override
        public final int getItemCount() {
            return rules.length;
        }



        public final class  RuleViewHolder extends RecyclerView.ViewHolder {

            TextView policyText;

            private View itemView;

            public RuleViewHolder(View itemView) {
                super(itemView);

                this.itemView = itemView;

                policyText = (TextView) itemView.findViewById(R.id.textViewPolicy);
            }
        }
    }



}
