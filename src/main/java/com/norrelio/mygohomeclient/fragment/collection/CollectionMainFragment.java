/*
 * Shows the user's saved plans in two tabs, built from one plan-list request: short-rent and
 * long-rent, each labelled with the summed product count of its plans. The first load after the
 * view is created builds a pager of two CollectionLongRentFragment pages fed with the JSON of each
 * plan list. An "ACTION_UPDATE_COLLECTION" string event later re-runs the same request, and that
 * reply only rewrites the two tab labels and leaves the pages as they are. EventBus registration
 * lasts from view creation to view destruction, so events reach the fragment only while its view
 * exists.
 */
package com.norrelio.mygohomeclient.fragment.collection;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ContactHolders;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.api.ApiAdapter.FavoriteApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.controller.QueryControllerPlanListResponse;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.view.CustomViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class CollectionMainFragment extends Fragment {

   private SmartTabLayout tabLayout;
   /**
    * Public so that code outside this class can reach the pager.
    */
   public CustomViewPager viewPager;
   /**
    * Set in onAttach; the back button and the API callback both use it as the activity, so the
    * context must be a BaseActivity or the cast throws.
    */
   BaseActivity host;
   /**
    * Picks the branch in loadPlans: false builds the pager, true only relabels the existing tabs.
    */
   private boolean reloadRequested = false;

   public void onAttach(Context context) {
      super.onAttach(context);
      this.host = (BaseActivity)context;
      this.host.trackScreen(this.getClass().getSimpleName());
   }

   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_collection_main_page, container, false);
   }

   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // EventBus throws if the same subscriber registers twice, so the check keeps a recreated
      // view from failing.
      if(!EventBus.getDefault().isRegistered(this)) {
         EventBus.getDefault().register(this);
      }

      this.tabLayout = (SmartTabLayout)view.findViewById(R.id.smartTabLayout);
      this.viewPager = (CustomViewPager)view.findViewById(R.id.viewPagerContent);
      view.findViewById(R.id.imageViewBack).setOnClickListener(new BackClickListener(this));
      // A new view has no adapter yet, so the first reply after any view creation must rebuild the
      // pager even if an update event came earlier.
      this.reloadRequested = false;
      this.loadPlans();
   }

   public void onResume() {
      super.onResume();
   }

   public void onPause() {
      super.onPause();
   }

   public void onDestroyView() {
      super.onDestroyView();
      if(EventBus.getDefault().isRegistered(this)) {
         EventBus.getDefault().unregister(this);
      }

   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEventUiUpdate(ContactHolders.StringHolder event) {
      // Any other string event is ignored; the text must not be null or equals throws.
      if(event.text.equals("ACTION_UPDATE_COLLECTION")) {
         this.reloadRequested = true;
         this.loadPlans();
      }
   }

   private void loadPlans() {
      FavoriteApiAdapter.queryControllerPlanList().enqueue(new MyGoLiveClientApiCallback(this.host) {
         @Override
         protected final void onSuccess(BaseResponse response) {
            // The reply can arrive after the fragment was detached or its view destroyed; touching
            // tabLayout or the child fragment manager then would fail, so the reply is dropped.
            if(!CollectionMainFragment.this.isAdded() || CollectionMainFragment.this.getView() == null) {
               return;
            }
            QueryControllerPlanListResponse planList = (QueryControllerPlanListResponse)response;
            if(CollectionMainFragment.this.reloadRequested) {
               new StringBuilder("*** 001 = ").append(countProducts(planList.getMessage().getLongRent()));
               Logger.logWarn();
               // The tab strip is the tab layout's first child, with one tab view per page in page
               // order, so index 0 is short rent and index 1 is long rent.
               LinearLayout layout = (LinearLayout)tabLayout.getChildAt(0);
               ((TextView)layout.getChildAt(0)).setText("短租(" + countProducts(planList.getMessage().getShortRent()) + ")");
               new StringBuilder("*** ").append(countProducts(planList.getMessage().getLongRent()));
               Logger.logWarn();
               ((TextView)layout.getChildAt(1)).setText("長租(" + countProducts(planList.getMessage().getLongRent()) + ")");
            } else {
               FragmentPagerItems pages = new FragmentPagerItems(CollectionMainFragment.this.getActivity());
               Gson gson = new Gson();

               // Both pages use the same fragment class; propertyType 1 or 2 and the serialized
               // plan list under "RENT" are all that tell them apart.
               Bundle bundle0 = new Bundle();
               bundle0.putInt("propertyType", 1);
               bundle0.putString("RENT", gson.toJson(planList.getMessage().getShortRent()));
               pages.add(FragmentPagerItem.of("短租(" + countProducts(planList.getMessage().getShortRent()) + ")", CollectionLongRentFragment.class, bundle0));

               Bundle bundle1 = new Bundle();
               bundle1.putInt("propertyType", 2);
               bundle1.putString("RENT", gson.toJson(planList.getMessage().getLongRent()));
               pages.add(FragmentPagerItem.of("長租(" + countProducts(planList.getMessage().getLongRent()) + ")", CollectionLongRentFragment.class, bundle1));

               FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(CollectionMainFragment.this.getChildFragmentManager(), pages);
               viewPager.setAdapter(adapter);
               tabLayout.setViewPager(viewPager);
               // Clicking the first tab selects it so the short-rent page is shown first.
               tabLayout.getTabAt(0).performClick();
            }
         }
      }
         .showProgress());
   }

   /**
    * Sums the productCount strings of the plans, for example counts "3" and "5" give 8 and the
    * label "短租(8)". A null or empty list gives 0. A count that is not a decimal integer, or null,
    * makes parseInt throw NumberFormatException, and a total past Integer.MAX_VALUE wraps to a
    * negative number.
    */
   private static int countProducts(List<QueryControllerPlanListResponse.Rent> rentList) {
      int count = 0;
      if(rentList != null && rentList.size() > 0) {
         for(QueryControllerPlanListResponse.Rent rent : rentList){
            Integer productCount = Integer.parseInt(rent.getProductCount());
            count+=productCount;
         }
      }
      return count;
   }

}
