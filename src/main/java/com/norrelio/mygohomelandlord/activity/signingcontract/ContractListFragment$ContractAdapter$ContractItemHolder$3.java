package com.norrelio.mygohomelandlord.activity.signingcontract;

import android.content.Intent;
import android.view.View;

import com.norrelio.mygohomeclient.api.pojo.response.ContactListResponse;

final class ContractListFragment$ContractAdapter$ContractItemHolder$3 implements View.OnClickListener {
    final ContractListFragment.ContractAdapter.ContractItemHolder this$1;
    final ContactListResponse.Contract val$contractItem;
    final int val$position;
    
    ContractListFragment$ContractAdapter$ContractItemHolder$3(ContractListFragment.ContractAdapter.ContractItemHolder holder, ContactListResponse.Contract contractItem, int position) {
        super();
        this.this$1 = holder;
        this.val$contractItem = contractItem;
        this.val$position = position;
    }
    
    public final void onClick(android.view.View view) {
        // intValue() on a null status throws NullPointerException. The statuses listed here open
        // the identity detail, 35 opens the upload screen, and every other status falls through to
        // the small detail.
        if (this.val$contractItem.getStatus().intValue() == 26 || this.val$contractItem.getStatus().intValue() == 27 || this.val$contractItem.getStatus().intValue() == 29 || this.val$contractItem.getStatus().intValue() == 31 || this.val$contractItem.getStatus().intValue() == 33 || this.val$contractItem.getStatus().intValue() == 34 || this.val$contractItem.getStatus().intValue() == 38 || this.val$contractItem.getStatus().intValue() == 39) {
            this.this$1.adapter.fragment.alertIdentityDetail(this.val$contractItem.getOrderUuid(), this.val$contractItem.getStatus(), this.val$position);
        } else if (this.val$contractItem.getStatus().intValue() == 35) {
            Intent intent = new Intent();
            intent.setClass(this.this$1.adapter.fragment.activity, UploadAgreementDocumentActivity.class);
            // Extra keys, including the "bayerUuid" spelling, must match what
            // UploadAgreementDocumentActivity reads.
            intent.putExtra("orderUUID", this.val$contractItem.getOrderUuid());
            intent.putExtra("productID", this.val$contractItem.getProduct().getProductId());
            intent.putExtra("tenantID", this.val$contractItem.getTenant().getUserId());
            intent.putExtra("bayerUuid", this.val$contractItem.getTenant().getUserUuid());
            intent.putExtra("propertyUuid", this.val$contractItem.getProduct().getPropertyUuid());
            intent.putExtra("startDate", this.val$contractItem.getStartDate());
            intent.putExtra("endDate", this.val$contractItem.getEndDate());
            intent.putExtra("Status", this.val$contractItem.getStatus());
            // Request code 111 is also used by the other item buttons, so the code alone does not
            // show which screen returned.
            this.this$1.adapter.fragment.startActivityForResult(intent, 111);
        } else {
            this.this$1.adapter.fragment.alertSmallDetail(this.val$contractItem.getStatus(), this.val$contractItem.getOrderUuid(), this.val$position);
        }
    }
}
