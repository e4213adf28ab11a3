package com.norrelio.mygohomelandlord.activity.signingcontract;

import android.content.Intent;
import android.view.View;

import com.norrelio.mygohomeclient.api.pojo.response.ContactListResponse;
import com.norrelio.mygohomelandlord.activity.longRent.PotentialCustomerActivity;

final class ContractListFragment$ContractAdapter$ContractItemHolder$5 implements View.OnClickListener {
    final ContractListFragment.ContractAdapter.ContractItemHolder this$1;
    final ContactListResponse.Contract val$contractItem;
    
    ContractListFragment$ContractAdapter$ContractItemHolder$5(ContractListFragment.ContractAdapter.ContractItemHolder holder, ContactListResponse.Contract contractItem) {
        super();
        this.this$1 = holder;
        this.val$contractItem = contractItem;
    }
    
    public final void onClick(android.view.View view) {
        // Statuses 37 and 38 open the upload screen with the same extras that status 35 uses in
        // the status-button handler. Any other status shows potential customers for the product.
        if (this.val$contractItem.getStatus().intValue() == 37 || this.val$contractItem.getStatus().intValue() == 38) {
            Intent intent = new Intent();
            intent.setClass(this.this$1.adapter.fragment.activity, UploadAgreementDocumentActivity.class);
            intent.putExtra("orderUUID", this.val$contractItem.getOrderUuid());
            intent.putExtra("productID", this.val$contractItem.getProduct().getProductId());
            intent.putExtra("tenantID", this.val$contractItem.getTenant().getUserId());
            intent.putExtra("bayerUuid", this.val$contractItem.getTenant().getUserUuid());
            intent.putExtra("propertyUuid", this.val$contractItem.getProduct().getPropertyUuid());
            intent.putExtra("startDate", this.val$contractItem.getStartDate());
            intent.putExtra("endDate", this.val$contractItem.getEndDate());
            intent.putExtra("Status", this.val$contractItem.getStatus());
            this.this$1.adapter.fragment.startActivityForResult(intent, 111);
        } else {
            Intent intent = new Intent(this.this$1.adapter.fragment.activity, PotentialCustomerActivity.class);
            intent.putExtra("productUUID", this.val$contractItem.getProduct().getProductUuid());
            // This launch goes through the activity rather than the fragment and has no request
            // code, so no result comes back to the fragment.
            this.this$1.adapter.fragment.activity.startActivity(intent);
        }
    }
}
