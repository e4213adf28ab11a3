package com.norrelio.mygohomelandlord.activity.signingcontract;

import android.view.View;

/**
 * Passes a click on an input-content item to the fragment, with the text and index captured when
 * this listener was created.
 */
final class ContractListFragment$1 implements View.OnClickListener {
    final com.norrelio.mygohomelandlord.activity.signingcontract.ContractListFragment this$0;
    final java.lang.String val$inputContent;
    final int val$inputContentIndex;
    
    ContractListFragment$1(com.norrelio.mygohomelandlord.activity.signingcontract.ContractListFragment fragment, String inputContent, int inputContentIndex) {
        super();
        this.this$0 = fragment;
        this.val$inputContent = inputContent;
        this.val$inputContentIndex = inputContentIndex;
    }
    
    public final void onClick(android.view.View view) {
        this.this$0.onInputContentClick(this.val$inputContent, this.val$inputContentIndex);
    }
}
