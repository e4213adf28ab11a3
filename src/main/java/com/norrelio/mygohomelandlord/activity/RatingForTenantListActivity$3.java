package com.norrelio.mygohomelandlord.activity;

import com.norrelio.mygohomelandlord.dialog.RatingFilterDialog;

final class RatingForTenantListActivity$3 implements RatingFilterDialog.OnSortSelectedListener {

    final RatingForTenantListActivity this$0;

    @Override
    public final void onSortSelected(int i, RatingFilterDialog.SortType sorttype) {
        if(this$0.sortOrder == sorttype)
            return;
        this$0.sortOrder = sorttype;
        this$0.sortPosition = i;
        this$0.loadComments(true, true);
    }

    RatingForTenantListActivity$3(RatingForTenantListActivity ratingFortenantlistactivity) {
        this$0 = ratingFortenantlistactivity;
    }
}
