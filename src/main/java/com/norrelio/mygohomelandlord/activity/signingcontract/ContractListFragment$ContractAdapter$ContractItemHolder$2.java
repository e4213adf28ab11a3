package com.norrelio.mygohomelandlord.activity.signingcontract;

import android.view.View;

import com.norrelio.mygohomeclient.api.pojo.response.ContactListResponse;

final class ContractListFragment$ContractAdapter$ContractItemHolder$2 implements View.OnClickListener {
    final ContractListFragment.ContractAdapter.ContractItemHolder this$1;
    final ContactListResponse.Contract val$contractItem;
    
    ContractListFragment$ContractAdapter$ContractItemHolder$2(ContractListFragment.ContractAdapter.ContractItemHolder holder, ContactListResponse.Contract contractItem) {
        super();
        this.this$1 = holder;
        this.val$contractItem = contractItem;
    }
    
    public final void onClick(android.view.View view) {
        // First and last name are joined with no separator, so "Wang" + "Ming" gives "WangMing".
        // Location is sent as "county,district". A null tenant or product throws
        // NullPointerException.
        this.this$1.adapter.fragment.onOpenChatButtonClick(this.val$contractItem.getTenant().getFirstname() + this.val$contractItem.getTenant().getLastname(), this.val$contractItem.getTenant().getImid(), this.val$contractItem.getTenant().getAvatar(), this.val$contractItem.getProduct().getProductUuid(), this.val$contractItem.getProduct().getImage(), this.val$contractItem.getProduct().getCounty() + "," + this.val$contractItem.getProduct().getDistrict());
    }
}
