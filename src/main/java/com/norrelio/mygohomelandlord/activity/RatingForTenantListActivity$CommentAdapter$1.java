package com.norrelio.mygohomelandlord.activity;

final class RatingForTenantListActivity$CommentAdapter$1 implements Runnable {

    final RatingForTenantListActivity.CommentAdapter this$1;

    @Override
    public final void run() {
        this$1.outerActivity().scrollView.scrollTo(0,
                this$1.outerActivity().searchEditText.getBottom() + this$1.outerActivity().screenHeight / 2);
    }

    RatingForTenantListActivity$CommentAdapter$1 (RatingForTenantListActivity.CommentAdapter commentadapter) {
        this$1 = commentadapter;
    }
}
