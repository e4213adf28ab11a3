package com.norrelio.mygohomelandlord.activity.signingcontract;

import android.content.Intent;
import android.view.View;

import com.norrelio.mygohomeclient.api.pojo.response.ContactListResponse;
import com.norrelio.mygohomelandlord.activity.housepreview.part3.LandlordHousePreviewActivity_3;

final class ContractListFragment$ContractAdapter$ContractItemHolder$6 implements View.OnClickListener {
    final ContractListFragment.ContractAdapter.ContractItemHolder this$1;
    final ContactListResponse.Contract val$contractItem;
    
    ContractListFragment$ContractAdapter$ContractItemHolder$6(ContractListFragment.ContractAdapter.ContractItemHolder holder, ContactListResponse.Contract contractItem) {
        super();
        this.this$1 = holder;
        this.val$contractItem = contractItem;
    }
    
    public final void onClick(android.view.View view) {
        // Opens the house preview in edit mode for this contract's product, with no result
        // expected. The keys "HOUSE_PREVIEW_EDIT" and "PRODUCT_UUID" must match the receiving
        // activity.
        Intent intent = new Intent(this.this$1.adapter.fragment.activity, LandlordHousePreviewActivity_3.class);
        intent.putExtra("HOUSE_PREVIEW_EDIT", true);
        intent.putExtra("PRODUCT_UUID", this.val$contractItem.getProduct().getProductUuid());
        this.this$1.adapter.fragment.startActivity(intent);
    }
}
