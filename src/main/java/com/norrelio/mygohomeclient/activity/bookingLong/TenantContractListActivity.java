/*
 * Shows the tenant's long-rent contracts in two swipeable tabs and lets the user reload them.
 * onCreate fills contractLists with two empty lists, builds a two-page pager of
 * TenantContractListFragment pages created with arguments 0 and 1, and then calls loadContracts.
 * The refresh button calls loadContracts again. That method fetches the tenant contract list and
 * may show a special-offer dialog and repoint orderUuid. It then rebuilds contractLists by
 * contract status and asks each page fragment that exists to refresh.
 */
package com.norrelio.mygohomeclient.activity.bookingLong;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.DateUtil;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.api.ApiAdapter.LongRentApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.ContactListResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;
import com.norrelio.mygohomeclient.dialog.SpecialOfferDialog;
import com.norrelio.mygohomeclient.fragment.booking.TenantContractListFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class TenantContractListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts as the "orderUUID" intent extra; loadContracts overwrites it only when the response
     * carries a special offer and a contract with status 32 is found.
     */
    public String orderUuid;
    /**
     * Holds two lists after onCreate: index 0 for the first tab and index 1 for the second. Each
     * successful load replaces the whole outer list rather than editing the inner lists.
     */
    public List<List<ContactListResponse.Contract>> contractLists = new ArrayList<>(2);
    public SmartTabLayout tabLayout;
    public ViewPager viewPager;

    private TextView titleView;
    private ImageView refreshButton;
    /**
     * Kept so loadContracts can fetch the current page fragments by position after new data
     * arrives.
     */
    private FragmentPagerItemAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_list);

        /*** get extra ***/
        this.orderUuid = this.getIntent().getStringExtra("orderUUID");

        /*** initialize data ***/
        this.contractLists.add(new ArrayList<ContactListResponse.Contract>());
        // Two empty lists are added so that get(0) and get(1) are valid before the first response
        // arrives.
        this.contractLists.add(new ArrayList<ContactListResponse.Contract>());

        /*** set title ***/
        this.titleView = (TextView) findViewById(R.id.textViewTitle);
        this.titleView.setText(R.string.long_rent_tenant_contract_list_s1);
        this.refreshButton = (ImageView) findViewById(R.id.imageViewRefresh);

        /*** find view ***/
        this.tabLayout = (SmartTabLayout) findViewById(R.id.smartTabLayout);
        this.viewPager = (ViewPager) findViewById(R.id.frameLayoutContent);
        FragmentPagerItems pages = new FragmentPagerItems(this);
        // The integer given to createArguments is the page position, 0 here and 1 on the next
        // line, the same index the tab's contracts have in contractLists.
        pages.add(FragmentPagerItem.of(getString(R.string.long_rent_tenant_contract_list_s2), TenantContractListFragment.class, TenantContractListFragment.createArguments(0)));
        pages.add(FragmentPagerItem.of(getString(R.string.long_rent_tenant_contract_list_s3), TenantContractListFragment.class, TenantContractListFragment.createArguments(1)));
        this.pagerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        this.viewPager.setAdapter(this.pagerAdapter);
        // The tab strip is bound to the pager after the adapter is set, so it can build one tab
        // per page.
        this.tabLayout.setViewPager(this.viewPager);

        /*** get contract ***/
        this.loadContracts();

        // onClick tells the back button and the refresh button apart by view id.
        findViewById(R.id.imageViewBackButton).setOnClickListener(this);
        refreshButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only these two ids are handled; a click from any other view does nothing.
        switch (v.getId()){
            case R.id.imageViewBackButton:
                finish();
                break;
            case R.id.imageViewRefresh:
                this.loadContracts();
                break;
        }
    }

    /**
     * Disables refresh and shows the loading indicator until a callback runs. Both onSuccess and
     * onErrorMessageAccept re-enable the button and dismiss loading, so the button cannot start a
     * second request while one is pending.
     */
    public final void loadContracts() {
        refreshButton.setEnabled(false);
        showLoading();
        // The "tenant" argument asks for the tenant-side contract list.
        LongRentApiAdapter.getContactList("tenant").enqueue(new MyGoLiveClientApiCallback(this) {
            @Override
            protected final void onSuccess(BaseResponse response) {
                ContactListResponse contactListResponse = (ContactListResponse)response;
                // The dialog and the orderUuid lookup happen only when a special offer is present;
                // otherwise orderUuid keeps its current value.
                if (contactListResponse.getResult().getSpecialOffer() != null) {

                    SpecialOfferDialog dialog = SpecialOfferDialog.newInstance();
                    dialog.endDate = DateUtil.convertDateToSlash(contactListResponse.getResult().getSpecialOffer().getEndDate());
                    // With a null listener, the dialog has no callback into this activity.
                    dialog.listener = null;
                    dialog.setCancelable(false);
                    // commitAllowingStateLoss lets the dialog be added even if the response
                    // arrives after the activity state was saved. This uses the framework fragment
                    // manager, not the support manager that the pager uses.
                    TenantContractListActivity.this.getFragmentManager().beginTransaction().add(dialog, OneButtonDialog.class.getSimpleName()).commitAllowingStateLoss();

                    /*** take the order of the first contract with status 32 ***/
                    for (int i = 0; i < contactListResponse.getResult().getContracts().size(); i++) {
                        // Scans in response order and stops at the first match. With statuses 28,
                        // 32, 32, orderUuid comes from the second contract. If no contract has
                        // status 32, orderUuid is unchanged.
                        ContactListResponse.Contract contract = contactListResponse.getResult().getContracts().get(i);
                        if (contract.getStatus() == 32) {
                            TenantContractListActivity.this.orderUuid = contract.getOrderUuid();
                            break;
                        }
                    }
                }
                /*** split contracts into the two tabs by status ***/
                TenantContractListActivity.this.contractLists = new ArrayList<>(2);
                // list1 becomes the first tab's data and list2 the second's.
                List<ContactListResponse.Contract> list1 = new ArrayList<>();
                List<ContactListResponse.Contract> list2 = new ArrayList<>();
                for (ContactListResponse.Contract contract : contactListResponse.getResult().getContracts()) {
                    // Example: status 25 goes to list1. Status 30 goes to list1 when
                    // buyerRealizeStatus is 0 and to list2 otherwise. Status 38 goes to list2. A
                    // status not listed, such as 40, lands in neither list and is not shown.
                    switch (contract.getStatus()) {
                        case 25:
                        case 28:
                        case 33:
                        case 35:
                        case 37:
                            list1.add(contract);
                            break;
                        case 26:
                        case 29:
                        case 30:
                        case 31:
                        case 32:
                        case 34:
                        case 36:
                            if (contract.getBuyerRealizeStatus() == 0) {
                                list1.add(contract);
                            } else {
                                list2.add(contract);
                            }
                            break;
                        case 27:
                        case 38:
                        case 39:
                            list2.add(contract);
                            break;
                    }
                }
                // The order of these two adds puts list1 at index 0 and list2 at index 1.
                TenantContractListActivity.this.contractLists.add(list1);
                TenantContractListActivity.this.contractLists.add(list2);
                // getPage returns null for a page the adapter has not created yet; such pages are
                // skipped and only existing fragments are told to refresh.
                TenantContractListFragment session1 = (TenantContractListFragment) TenantContractListActivity.this.pagerAdapter.getPage(0);
                if (session1 != null) {
                    session1.refreshContracts();
                }
                TenantContractListFragment session2 = (TenantContractListFragment) TenantContractListActivity.this.pagerAdapter.getPage(1);
                if (session2 != null) {
                    session2.refreshContracts();
                }
                // Expands the app bar when the tab in view has no contracts. On tab 1 with an
                // empty list2 the bar expands; on tab 1 with an empty list1 but a non-empty list2
                // it does not.
                if ((TenantContractListActivity.this.viewPager.getCurrentItem() == 0 && TenantContractListActivity.this.contractLists.get(0).isEmpty()) || (TenantContractListActivity.this.viewPager.getCurrentItem() == 1 && TenantContractListActivity.this.contractLists.get(1).isEmpty())) {
                    AppBarLayout appBarLayout = (AppBarLayout) TenantContractListActivity.this.findViewById(R.id.appBarLayout);
                    appBarLayout.setExpanded(true);
                }
                refreshButton.setEnabled(true);
                dismissLoading();
            }

            @Override
            protected final void onErrorMessageAccept(Call call, double errorCode, String message) {
                // The error path only restores the button and loading state. contractLists keeps
                // the previous successful result, or the two initial empty lists.
                refreshButton.setEnabled(true);
                dismissLoading();
            }
        });
    }
}
