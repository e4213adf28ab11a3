/*
 * Lists the user's bank accounts returned by UserApiAdapter.getBank() and lets the user pick one
 * to return as the "Account" extra. The response list is stored in both the activity and the
 * adapter, and selectedIndex is shared between them. Tapping a row sets selectedIndex and rebinds
 * every row so that only the chosen one is highlighted. The next-step button returns a result only
 * once a row has been chosen.
 */
package com.norrelio.mygohomelandlord.addhouseresource;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.api.ApiAdapter.UserApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.response.BankResponse;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class ChooseAccountActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarGradient(this);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_choose_account);
        final RecyclerView recyclerView = this.findViewById(R.id.recyclerViewBankList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new BankAccountAdapter();
        recyclerView.setAdapter(adapter);
        TextView textView = findViewById(R.id.textViewChangeLanguage);
        textView.setText(R.string.text_choose_account);
        findViewById(R.id.buttonLanguageBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.textViewNextStep).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedIndex stays -1 until a row is tapped, so pressing next before that does
                // nothing.
                if (selectedIndex >= 0) {
                    Intent data = new Intent();
                    data.putExtra("Account", (Serializable) bankList.get(selectedIndex));
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
        // The list stays empty until this call succeeds, because getItemCount returns 0 while
        // bankList is null.
        UserApiAdapter.getBank().enqueue(new MyGoLiveClientApiCallback(this) {
            @Override
            protected final void onSuccess(BaseResponse clientResp) {
                BankResponse bankResponse = (BankResponse) clientResp;
                // selectedIndex is not reset here, so a selection made before a later response
                // would still point at the same position in the new list.
                bankList = bankResponse.getResult();
                adapter.bankList = bankList;
                adapter.notifyDataSetChanged();
            }
        });
    }

    BankAccountAdapter adapter;
    /**
     * -1 means no account is chosen; any other value is a position in bankList.
     */
    int selectedIndex = -1;
    List<BankResponse.Result> bankList;

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The adapter is an inner class so that it can read and write the activity's selectedIndex.
     */
    public final class BankAccountAdapter extends RecyclerView.Adapter {
        List<BankResponse.Result> bankList;

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bank_2, parent, false);
            return new BankAccountViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final BankAccountViewHolder viewHolder = (BankAccountViewHolder) holder;
            BankResponse.Result bankResult = bankList.get(position);
            viewHolder.bankNameText.setText(bankResult.getBankAccountName() + "  " + bankResult.getBankName());
            viewHolder.bankAccountText.setText(bankResult.getBankAccount());
            // Both branches set visibility and background, because recycled views may still carry
            // the highlight from another row.
            if (getActivity().selectedIndex == position) {
                viewHolder.selectImage.setVisibility(View.VISIBLE);
                viewHolder.rootView.setBackgroundResource(R.drawable.background_white_and_f88008_stroke_r0);
            } else {
                viewHolder.selectImage.setVisibility(View.GONE);
                viewHolder.rootView.setBackgroundResource(R.color.white);
            }
            // The position is captured at bind time; notifyDataSetChanged rebinds every row, which
            // refreshes both the captured positions and the highlight.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().selectedIndex = position;
                    BankAccountAdapter.this.notifyDataSetChanged();
                }
            });
        }

        @Override
        public final int getItemCount() {
            // A null list counts as empty until the bank response arrives.
            if (bankList == null) {
                return 0;
            }
            return bankList.size();
        }

        private ChooseAccountActivity getActivity() {
            return ChooseAccountActivity.this;
        }

        public final class BankAccountViewHolder extends RecyclerView.ViewHolder {
            TextView bankNameText;
            TextView bankAccountText;
            ImageView selectImage;
            RelativeLayout rootView;
            /**
             * This field holds the same view that the ViewHolder constructor receives and hides
             * the inherited itemView field of the same name.
             */
            View itemView;

            public BankAccountViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                this.bankNameText = (TextView) itemView.findViewById(R.id.textViewBankName);
                this.bankAccountText = (TextView) itemView.findViewById(R.id.textViewBankAccount);
                this.selectImage = (ImageView) itemView.findViewById(R.id.imageViewSelect);
                this.rootView = (RelativeLayout) itemView.findViewById(R.id.relativeLayoutRootView);
            }
        }
    }


}
