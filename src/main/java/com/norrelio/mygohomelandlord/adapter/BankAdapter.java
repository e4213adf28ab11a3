/*
 * Lists bank accounts from BankResponse results in a RecyclerView and opens AccountActivity for
 * the tapped one. The caller fills the public banks list. Each row shows the account name and bank
 * name together, with the account number below, and a tap hands the whole result to the next
 * screen under the "BankInfo" extra.
 */
package com.norrelio.mygohomelandlord.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.api.pojo.response.BankResponse;
import com.norrelio.mygohomelandlord.activity.AccountActivity;

import java.util.List;

public final class BankAdapter extends RecyclerView.Adapter
{
    public List<BankResponse.Result> banks;

    Activity activity;

    public BankAdapter(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public int getItemCount()
    {
        // banks stays null until a caller assigns it, so a null list counts as empty instead of
        // failing.
        return banks == null ? 0 : banks.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bank, parent, false);

        return new BankViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        BankViewHolder ViewHolder = (BankViewHolder)holder;

        final BankResponse.Result result = banks.get(position);

        // The two names are joined with two spaces, so holder "A" at bank "B" shows as "A  B".
        ViewHolder.nameText.setText(result.getBankAccountName() + "  " + result.getBankName());

        ViewHolder.accountText.setText(result.getBankAccount());

        ViewHolder.view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();

                // The result object itself travels in the intent, so AccountActivity reads it back
                // from the "BankInfo" key. The activity given to the constructor launches it.
                intent.putExtra("BankInfo", result);
                intent.setClass(activity, AccountActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    public final class BankViewHolder extends RecyclerView.ViewHolder
    {
        View view;

        TextView nameText;

        TextView accountText;

        public BankViewHolder(View view)
        {
            super(view);

            this.view = view;

            nameText = (TextView)view.findViewById(R.id.textViewBankName);
            accountText = (TextView)view.findViewById(R.id.textViewBankAccount);
        }
    }
}
