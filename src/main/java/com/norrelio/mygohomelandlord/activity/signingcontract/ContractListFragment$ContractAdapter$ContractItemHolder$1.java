package com.norrelio.mygohomelandlord.activity.signingcontract;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.norrelio.mygohomeclient.api.pojo.response.ContactListResponse;

final class ContractListFragment$ContractAdapter$ContractItemHolder$1 implements View.OnClickListener {
    final ContractListFragment.ContractAdapter.ContractItemHolder this$1;
    final ContactListResponse.Contract val$contractItem;
    
    ContractListFragment$ContractAdapter$ContractItemHolder$1(ContractListFragment.ContractAdapter.ContractItemHolder holder, ContactListResponse.Contract contractItem) {
        super();
        this.this$1 = holder;
        this.val$contractItem = contractItem;
    }
    
    public final void onClick(android.view.View view) {
        Intent intent = new Intent();
        // The fragment's activity is the Intent context, but the launch goes through the fragment.
        intent.setClass(this.this$1.adapter.fragment.activity, TenantProfileActivity.class);
        // The whole contract travels as JSON under "Result". The profile screen has to parse it
        // back with a matching model.
        intent.putExtra("Result", new Gson().toJson(this.val$contractItem));
        this.this$1.adapter.fragment.startActivity(intent);
    }
}
