package com.norrelio.mygohomeclient.activity.bookingLong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norrelio.AppTestSupport;
import com.norrelio.backend.BackendState;
import com.norrelio.backend.Houses;
import com.norrelio.backend.LongRent;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.ConfirmDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** T14: the tenant's contracts, listed by status, with the acts each status allows. */
@RunWith(RobolectricTestRunner.class)
public class TenantContractListActivityTest {

    private BackendState state;
    private Houses.House house;
    private BackendState.User tenant;

    @Before
    public void setUp() {
        state = AppTestSupport.backend().state;
        state.houses.clear();
        state.longRent.contracts.clear();
        house = state.houses.addHouse(state.houses.addLandlord(state.addUser(), "Amy", "Lin"), "Loft", true, 25.06, 121.53, 30000);
        tenant = state.addUser();
        UserPrefs.setLoginToken(state.signIn(tenant));
        AppTestSupport.setMockLocation(false);
    }

    @Test
    public void unpaidBookingIsPaidOrCancelledFromTheList() {
        LongRent.Contract booked = state.longRent.addContract(tenant, house);
        booked.downPayment = 30000;
        TenantContractListActivity list = open(booked.orderUuid);
        View item = item(list, 0, 0);
        assertEquals(list.getString(R.string.long_rent_tenant_contract_list_s8, day(booked.orderTdate)), text(item, R.id.textViewStatusDesc));
        assertEquals(list.getString(R.string.long_rent_tenant_contract_list_s12, " TWD 30,000"), text(item, R.id.textViewDownPaymentAmount));
        assertEquals(View.VISIBLE, item.findViewById(R.id.linearLayoutBar1).getVisibility());

        // pay the down payment: the booking resumes for this order
        item.findViewById(R.id.textViewPayDownPayment).performClick();
        Intent resume = shadowOf(list).getNextStartedActivity();
        assertEquals(BookingLongActivity.class.getName(), resume.getComponent().getClassName());
        assertEquals(booked.orderUuid, resume.getStringExtra("orderUUID"));
        assertEquals(house.uuid, resume.getStringExtra("PRODUCT_UUID"));

        // or cancel it: the house is let go and the list reloads
        item.findViewById(R.id.textViewCancelBeforeDownPayment).performClick();
        DialogFragment confirm = awaitDialog(list);
        confirm.getView().findViewById(R.id.accept).performClick();
        assertTrue(AppTestSupport.await(() -> booked.status == 26
                && text(item(list, 0, 0), R.id.textViewStatusDesc).equals(list.getString(R.string.long_rent_tenant_contract_list_s9, day(booked.orderTdate))), 10000));
        assertEquals(View.GONE, item(list, 0, 0).findViewById(R.id.linearLayoutBar1).getVisibility());
    }

    @Test
    public void paidAndSignedContractsGoToTheirTabs() {
        LongRent.Contract paid = state.longRent.addContract(tenant, house);
        paid.status = 28;
        LongRent.Contract signed = state.longRent.addContract(tenant, house);
        signed.status = 38;
        TenantContractListActivity list = open(null);
        assertEquals(1, list.contractLists.get(0).size());
        assertEquals(1, list.contractLists.get(1).size());
        View waiting = item(list, 0, 0);
        assertEquals(list.getString(R.string.long_rent_tenant_contract_list_s11, day(paid.orderTdate)), text(waiting, R.id.textViewStatusDesc));
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.linearLayoutBar2).getVisibility());
        View done = item(list, 1, 0);
        assertEquals(list.getString(R.string.long_rent_tenant_contract_list_s46), text(done, R.id.textViewStatusDesc));
        assertEquals(View.VISIBLE, done.findViewById(R.id.linearLayoutBar5).getVisibility());
    }

    /** As the booking's trade dialog opens it. */
    private static TenantContractListActivity open(String orderUuid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TenantContractListActivity.class);
        intent.putExtra("orderUUID", orderUuid);
        TenantContractListActivity list = AppTestSupport.launch(TenantContractListActivity.class, intent).get();
        assertTrue(AppTestSupport.await(() -> list.contractLists.size() == 2 && list.contractLists.get(0).size() + list.contractLists.get(1).size() > 0, 10000));
        // a reply before the tabs' first layout fills no tab (the pages do not exist yet); the
        // refresh button loads the list again into the tabs
        list.findViewById(R.id.imageViewRefresh).performClick();
        assertTrue(AppTestSupport.await(() -> list.findViewById(R.id.imageViewRefresh).isEnabled(), 10000));
        return list;
    }

    /** The row of a tab's list, laid out as on a phone screen. */
    private static View item(TenantContractListActivity list, int tab, int position) {
        Fragment page = (Fragment) list.viewPager.getAdapter().instantiateItem(list.viewPager, tab);
        list.viewPager.getAdapter().finishUpdate(list.viewPager);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recycler = page.getView().findViewById(R.id.recyclerView);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static DialogFragment awaitDialog(TenantContractListActivity list) {
        String tag = ConfirmDialog.class.getSimpleName();
        assertTrue(AppTestSupport.await(() -> list.getFragmentManager().findFragmentByTag(tag) != null, 10000));
        return (DialogFragment) list.getFragmentManager().findFragmentByTag(tag);
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    /** As the list prints dates. */
    private static String day(java.util.Date date) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(date);
    }
}
