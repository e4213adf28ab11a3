package com.norrelio.mygohomelandlord.activity.signingcontract;

import android.content.Intent;
import android.view.View;

import com.norrelio.mygohomeclient.api.pojo.response.ContactListResponse;
import com.norrelio.mygohomelandlord.addhouseresource.agreement.TermsOfAgreementHtmlActivity;

final class ContractListFragment$ContractAdapter$ContractItemHolder$4 implements View.OnClickListener {
    final ContractListFragment.ContractAdapter.ContractItemHolder this$1;
    final ContactListResponse.Contract val$contractItem;
    
    ContractListFragment$ContractAdapter$ContractItemHolder$4(ContractListFragment.ContractAdapter.ContractItemHolder holder, ContactListResponse.Contract contractItem) {
        super();
        this.this$1 = holder;
        this.val$contractItem = contractItem;
    }
    
    public final void onClick(android.view.View view) {
        // For these statuses the contract is stored in fragment.selectedContract, and the extras
        // are then read back from that field. All other statuses open AgreeRentActivity.
        if (this.val$contractItem.getStatus().intValue() == 32 || this.val$contractItem.getStatus().intValue() == 35 || this.val$contractItem.getStatus().intValue() == 37 || this.val$contractItem.getStatus().intValue() == 38) {
            this.this$1.adapter.fragment.selectedContract = this.val$contractItem;
            Intent intent = new Intent();
            intent.setClass(this.this$1.adapter.fragment.activity, TermsOfAgreementHtmlActivity.class);
            intent.putExtra("productID", this.this$1.adapter.fragment.selectedContract.getProduct().getProductId());
            intent.putExtra("tenantID", this.this$1.adapter.fragment.selectedContract.getTenant().getUserId());
            intent.putExtra("AgreementType", TermsOfAgreementHtmlActivity.AGREEMENT_TYPE_CONTRACT);
            // Key casing differs between screens ("OrderUuid" here, "orderUUID" elsewhere). Each
            // key must match its own receiving activity.
            intent.putExtra("OrderUuid", this.this$1.adapter.fragment.selectedContract.getOrderUuid());
            intent.putExtra("tenantUUID", this.this$1.adapter.fragment.selectedContract.getTenant().getUserUuid());
            this.this$1.adapter.fragment.startActivityForResult(intent, 111);
        } else {
            Intent intent = new Intent();
            intent.setClass(this.this$1.adapter.fragment.activity, AgreeRentActivity.class);
            intent.putExtra("orderUUID", this.val$contractItem.getOrderUuid());
            intent.putExtra("DownPayment", this.val$contractItem.getDownPayment());
            intent.putExtra("productUUID", this.val$contractItem.getProduct().getProductUuid());
            this.this$1.adapter.fragment.startActivityForResult(intent, 111);
        }
    }
}
