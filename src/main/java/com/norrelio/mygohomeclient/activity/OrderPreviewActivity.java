/*
 * Hosts a single order preview fragment. On creation it forwards the launching intent's orderUuid
 * extra to a new OrderPreviewFragment as its argument, then installs that fragment in the
 * frameLayout container through replaceFragment. The activity holds no order state of its own; the
 * fragment works from that argument.
 */
package com.norrelio.mygohomeclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.fragment.OrderPreviewFragment;

public class OrderPreviewActivity extends BaseActivity {
    private int fragmentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_preview);

        OrderPreviewFragment orderPreviewFragment = OrderPreviewFragment.newInstance();
        Bundle bundle = new Bundle();
        // The extra is copied under the same key. If the intent has no orderUuid, the fragment
        // receives a null string under that key.
        bundle.putString("orderUuid",getIntent().getStringExtra("orderUuid"));
        orderPreviewFragment.setArguments(bundle);
        replaceFragment(orderPreviewFragment);


        fragmentType = getIntent().getIntExtra("KEY_ORDER_FRAGMENT",0);

    }

    @Override
    public final void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction;
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The fragment's simple class name is used as its tag here, and below as the name of its
        // back-stack entry.
        fragmentTransaction.replace(R.id.frameLayout, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
        fragmentTransaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
