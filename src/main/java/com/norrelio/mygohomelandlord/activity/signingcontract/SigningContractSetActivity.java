/*
 * Lists the landlord's long-rent contracts in three tabs (pending, completed and cancelled), each
 * backed by a ContractListFragment. loadContracts fetches the whole list in one request and splits
 * it among the tabs by provider-realize status and contract status. It runs on creation, when the
 * refresh image is tapped, and whenever a ContractHolders.ContractIndex event arrives on the
 * default EventBus. The activity joins that bus in onCreate and leaves it in onDestroy.
 */
package com.norrelio.mygohomelandlord.activity.signingcontract;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ContactHolders;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.api.ApiAdapter.LongRentApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.response.ContactListResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SigningContractSetActivity extends BaseActivity {

    private SmartTabLayout tabLayout;
    ViewPager pager;
    FragmentPagerItemAdapter pagerAdapter;

    String orderUuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarGradient(this);
        setContentView(R.layout.activity_signing_contrct_set);

        orderUuid = getIntent().getStringExtra("orderUUID");

        // Registration lasts for the activity's whole life; the matching unregister in onDestroy
        // stops the bus from delivering events to a destroyed activity.
        EventBus.getDefault().register(this);

        ((TextView)findViewById(R.id.textViewTitle)).setText("長租簽約管理");

        tabLayout = (SmartTabLayout)findViewById(R.id.smartTabLayout);
        pager = (ViewPager)findViewById(R.id.viewPagerContent);

        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The loading image is turned into a refresh button that reloads all three lists.
        ImageView loadingImage = (ImageView)findViewById(R.id.imageViewLoading);
        loadingImage.setVisibility(View.VISIBLE);
        loadingImage.setImageResource(R.drawable.ic_inc_refresh);
        loadingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadContracts();
            }
        });

        FragmentPagerItems pages = new FragmentPagerItems(this);
        // The int passed to newInstance matches the page index that loadContracts fills: 0 for
        // pending, 1 for completed, 2 for cancelled.
        pages.add(FragmentPagerItem.of("待處理", ContractListFragment.class,ContractListFragment.newInstance(0)));
        pages.add(FragmentPagerItem.of("已完成", ContractListFragment.class,ContractListFragment.newInstance(1)));
        pages.add(FragmentPagerItem.of("取消終止", ContractListFragment.class,ContractListFragment.newInstance(2)));

        pagerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(),pages);
        pager.setAdapter(pagerAdapter);
        // With only three pages, a limit of 3 means no page is destroyed when the user swipes, so
        // each tab keeps the list it was last given.
        pager.setOffscreenPageLimit(3);

        tabLayout.setViewPager(pager);

        // Selects the first (pending) tab on start.
        tabLayout.getTabAt(0).performClick();

        loadContracts();

    }


    /**
     * Each call replaces all three tabs' lists with a fresh split of the server response rather
     * than merging with earlier data.
     */
    final void loadContracts() {
        // Requests the contract list for the landlord role.
        LongRentApiAdapter.getContactList("landlord")
                .enqueue(new MyGoLiveClientApiCallback<ContactListResponse>(SigningContractSetActivity.this) {
                    @Override
                    protected void onSuccess(ContactListResponse response) {
                        ArrayList<ContactListResponse.Contract> SigningProcess = new ArrayList<>();
                        ArrayList<ContactListResponse.Contract> Done = new ArrayList<>();
                        ArrayList<ContactListResponse.Contract> Cancle = new ArrayList<>();

                        // Because && binds tighter than ||, a contract is cancelled when its
                        // realize status is 1 and its status is not 38, or when its status is 30,
                        // 31 or 36. Only realize status 1 with status 38 counts as completed, and
                        // everything else is pending. For example, realize 0 with status 31 is
                        // cancelled, while realize 0 with status 38 is pending.
                        for (ContactListResponse.Contract c : response.getResult().getContracts()){

                            //取消終止
                            if ((int)c.getProviderRealizeStatus()==1 && (int)c.getStatus()!=38
                                    || c.getStatus()==30 || c.getStatus()==31 || c.getStatus()==36){
                                Cancle.add(c);
                            }
                            //已完成
                            else if ((int)c.getProviderRealizeStatus()==1 && (int)c.getStatus()==38){
                                Done.add(c);}
                            //待處理
                            else {
                                SigningProcess.add(c);
                            }

                        }

                        ((ContractListFragment)pagerAdapter.getPage(0)).setContracts(SigningProcess);
                        ((ContractListFragment)pagerAdapter.getPage(1)).setContracts(Done);
                        ((ContractListFragment)pagerAdapter.getPage(2)).setContracts(Cancle);
                    }
                }.showProgress());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any ContractIndex event triggers a full reload, and the event's contents are never read.
     */
    @Subscribe
    public void onDataChange(ContactHolders.ContractIndex contractIndex) {
        loadContracts();
    }
}
