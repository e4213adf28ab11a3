/*
 * Hosts OrderLandlordPreviewFragment for a single order. onCreate builds the fragment and copies
 * the order UUID from the launching Intent into its arguments under the same "orderUuid" key. It
 * then places the fragment through replaceFragment, which swaps whatever occupies R.id.frameLayout
 * and records the step on the back stack. It also reads a fragment type from the Intent, using 0
 * when the extra is absent.
 */
package com.norrelio.mygohomelandlord.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomelandlord.fragment.OrderLandlordPreviewFragment;

public class OrderPreviewActivity extends BaseActivity {

    private int fragmentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        StatusBarUtil.setStatusBarGradient(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_preview);

        OrderLandlordPreviewFragment orderLandlordPreviewFragment = OrderLandlordPreviewFragment.newInstance();
        Bundle bundle = new Bundle();
        // The fragment gets the UUID through its arguments, so it is part of the fragment's
        // arguments and is not read from this activity.
        bundle.putString("orderUuid", getIntent().getStringExtra("orderUuid"));
        orderLandlordPreviewFragment.setArguments(bundle);
        replaceFragment(orderLandlordPreviewFragment);

        fragmentType = getIntent().getIntExtra("KEY_ORDER_FRAGMENT", 0);
    }

    @Override
    public final void replaceFragment(Fragment fragment) {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment's simple class name is used as its tag and as the back-stack entry name, so
        // it can be looked up or popped by that name.
        transaction.replace(R.id.frameLayout, fragment, fragment.getClass().getSimpleName());
        transaction.addToBackStack(fragment.getClass().getSimpleName());
        // commit schedules the transaction rather than running it at once.
        transaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }
}
