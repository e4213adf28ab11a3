/*
 * Reuses FriendFragment's request, list and row layout, changing only the empty text and the
 * second line. The second line sums each partner's transaction amounts into two totals by
 * subcategory ID.
 */
package com.norrelio.mygohomeclient.activity.wallet.fragment;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.api.pojo.response.ReferrerListResponse;

/**
 * The rewards page of FriendAndRewardActivity: what each partner has earned the user, points
 * (subcategory 1) and tokens (subcategory 2) summed from its transactions.
 */
public class RewardFragment extends FriendFragment {

    @Override
    protected int emptyText() {
        return R.string.reward_empty;
    }

    @Override
    protected String detail(ReferrerListResponse.OUTBOUND partner) {
        double points = 0;
        double tokens = 0;
        // A partner without transactions shows 0 and 0. Subcategories other than 1 and 2 are
        // skipped, so amounts 5 (sub 1), 3 (sub 2) and 7 (sub 4) give 5 points and 3 tokens.
        if (partner.getTxInfo() != null) {
            for (ReferrerListResponse.TxInfo txInfo : partner.getTxInfo()) {
                if (txInfo.getSubcategoryID() == 1) {
                    points += txInfo.getAmount();
                } else if (txInfo.getSubcategoryID() == 2) {
                    tokens += txInfo.getAmount();
                }
            }
        }
        // Both totals are passed as doubles, so the reward_totals string must use floating-point
        // format specifiers.
        return getString(R.string.reward_totals, points, tokens);
    }
}
