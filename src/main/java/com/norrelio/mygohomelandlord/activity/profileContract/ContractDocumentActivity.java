/*
 * Fetches the landlord's contracts when the screen is created and again whenever a matching bus
 * event arrives, then feeds them to PropertyAdapter. The adapter renders each property and counts
 * its documents per kind through documentsOf. The demo flag set by each response is shared state:
 * the adapter reads it to decide how images load, and openDocuments reads it to choose the target
 * screen and extras. On the first demo visit, a coach mark is anchored on the first card's trading
 * entry.
 */
package com.norrelio.mygohomelandlord.activity.profileContract;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ContactHolders;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.api.ApiAdapter.UserApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.response.UserContractResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomelandlord.demo.DemoRentalData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The landlord's contract documents, one card per property with its four kinds (trading,
 * accounting, appointment, certificates). With no property yet it shows the demo properties; an
 * upload on a detail screen ("Document" on the bus) reloads the list.
 */
public class ContractDocumentActivity extends BaseActivity {

    /**
     * Created with the activity and kept for its lifetime; each load replaces the adapter's
     * results list, not the adapter itself.
     */
    private final PropertyAdapter adapter = new PropertyAdapter();
    private RecyclerView recyclerView;
    /**
     * Rewritten by every successful load, so a reload can switch the screen between demo and real
     * data.
     */
    boolean demo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarGradient(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_document);
        // Registered here and unregistered in onDestroy, so events still arrive while a detail
        // screen covers this one. This lets an upload there refresh this list before the user
        // returns.
        EventBus.getDefault().register(this);

        ((TextView) findViewById(R.id.textViewTitle)).setText(getString(R.string.contract_document_activity_s1));
        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        loadContracts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onDocumentChange(ContactHolders.StringHolder holder) {
        // Other texts posted with the same holder type are ignored.
        if ("Document".equals(holder.text)) {
            loadContracts();
        }
    }

    private void loadContracts() {
        // Only onSuccess touches the adapter and the flag, so a failed load keeps the previous
        // results and demo state.
        UserApiAdapter.getContract().enqueue(new MyGoLiveClientApiCallback<UserContractResponse>(this) {
            @Override
            protected void onSuccess(UserContractResponse response) {
                // No property yet: the demo properties stand in, and the first visit points at one.
                demo = response.getResult() == null || response.getResult().isEmpty();
                adapter.results = demo ? DemoRentalData.demoResults : response.getResult();
                adapter.notifyDataSetChanged();
                // The preference defaults to true and is switched off before the tip is shown. The
                // tip therefore appears at most once, even if the lookup below finds no card.
                if (demo && UserPrefs.prefs.getBoolean("Contract_Document_First_Launch", true)) {
                    UserPrefs.setContractDocumentFirstLaunch(false);
                    // Posting waits until the list has laid out the rows just bound, so a card
                    // exists when it is looked up.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            // This is the first attached card; it is null if nothing is laid out,
                            // and then no tip is shown.
                            View first = recyclerView.getLayoutManager().getChildAt(0);
                            if (first != null) {
                                showCoachMark(first.findViewById(R.id.textViewTrading), getString(R.string.demo_landlord_order_tip_8), 0.65f, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The coach mark leads into the trading documents of the
                                        // first listed property.
                                        openDocuments(adapter.results.get(0), ContractDocumentDetailActivity.DocumentType.TRADING);
                                    }
                                });
                            }
                        }
                    });
                }
            }
        }.showProgress());
    }

    /** Trading and accounting documents, and the demo's every kind, open the year list. */
    final void openDocuments(UserContractResponse.Result result, ContractDocumentDetailActivity.DocumentType type) {
        Intent intent = new Intent();
        // Only real appointment and certification documents get their own screens, and those
        // screens receive just the property uuid.
        if (!demo && type == ContractDocumentDetailActivity.DocumentType.APPOINTMENT) {
            intent.setClass(this, ContractDocumentAppointmentDetailActivity.class);
        } else if (!demo && type == ContractDocumentDetailActivity.DocumentType.CERTIFICATION) {
            intent.setClass(this, ContractDocumentCertificationDetailActivity.class);
        } else {
            intent.setClass(this, ContractDocumentDetailActivity.class);
            // The documents are copied into an ArrayList so the extra is a Serializable list,
            // whatever List type the response returns. The detail screen gets a snapshot, not the
            // live list.
            intent.putExtra("list", (Serializable) new ArrayList<>(documentsOf(result, type)));
            intent.putExtra("documentType", type);
            // Passing the flag lets the detail screen know the list is demo data.
            intent.putExtra("isDemo", demo);
        }
        intent.putExtra("propertyUuid", result.getPropertyUuid());
        startActivity(intent);
    }

    /**
     * Never returns null: a missing contract, a missing list for the kind, or a kind the switch
     * does not match all give a new empty list. Callers can therefore count and copy without
     * checks; for example, a contract with no sells gives a trading count of 0.
     */
    private static List<UserContractResponse.ContractDetail> documentsOf(UserContractResponse.Result result, ContractDocumentDetailActivity.DocumentType type) {
        List<UserContractResponse.ContractDetail> documents = null;
        if (result.getContract() != null) {
            switch (type) {
                case TRADING:
                    documents = result.getContract().getSells();
                    break;
                case ACCOUNTING:
                    documents = result.getContract().getMoney();
                    break;
                case APPOINTMENT:
                    documents = result.getContract().getAppointment();
                    break;
                case CERTIFICATION:
                    documents = result.getContract().getCertification();
                    break;
            }
        }
        return documents == null ? new ArrayList<UserContractResponse.ContractDetail>() : documents;
    }

    final class PropertyAdapter extends RecyclerView.Adapter<PropertyAdapter.PropertyHolder> {

        /**
         * Starts empty, so the list shows no cards until the first load replaces it.
         */
        List<UserContractResponse.Result> results = new ArrayList<>();

        @Override
        public PropertyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PropertyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_contract_document, parent, false));
        }

        @Override
        public void onBindViewHolder(PropertyHolder holder, int position) {
            final UserContractResponse.Result result = results.get(position);
            holder.nameText.setText(result.getName());
            // City and district are joined with no separator.
            holder.addressText.setText(result.getCity() + result.getDistrict());
            // Only the first image is shown; a null or empty image list gives null.
            String image = result.getImageUrl() == null || result.getImageUrl().isEmpty() ? null : result.getImageUrl().get(0);
            // Reads the activity's current flag, so all cards of one load take the same branch.
            if (demo) {
                // The demo's image entries are drawable names.
                ImageLoader2.loadResource(ContractDocumentActivity.this, holder.houseImage, getResources().getIdentifier(image, "drawable", getPackageName()));
            } else {
                ImageLoader2.loadImageSize2(ContractDocumentActivity.this, holder.houseImage, image);
            }
            bindKind(holder.tradingText, R.string.contract_document_activity_s2, result, ContractDocumentDetailActivity.DocumentType.TRADING);
            bindKind(holder.accountingText, R.string.contract_document_activity_s3, result, ContractDocumentDetailActivity.DocumentType.ACCOUNTING);
            bindKind(holder.appointmentText, R.string.contract_document_activity_s4, result, ContractDocumentDetailActivity.DocumentType.APPOINTMENT);
            bindKind(holder.certificationText, R.string.contract_document_activity_s5, result, ContractDocumentDetailActivity.DocumentType.CERTIFICATION);
        }

        private void bindKind(TextView view, int label, final UserContractResponse.Result result, final ContractDocumentDetailActivity.DocumentType type) {
            // The count comes from documentsOf, so it is 0 when data is missing. For example, a
            // property with two accounting documents shows the accounting label with 2, in the
            // contract_document_kind format.
            view.setText(getString(R.string.contract_document_kind, getString(label), documentsOf(result, type).size()));
            // The listener is set on every bind, so a recycled card opens the property it now
            // shows, not the one it showed before.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDocuments(result, type);
                }
            });
        }

        @Override
        public int getItemCount() {
            return results.size();
        }

        final class PropertyHolder extends RecyclerView.ViewHolder {
            ImageView houseImage;
            TextView nameText;
            TextView addressText;
            TextView tradingText;
            TextView accountingText;
            TextView appointmentText;
            TextView certificationText;

            /**
             * Views are looked up once per holder and reused across binds.
             */
            PropertyHolder(View itemView) {
                super(itemView);
                houseImage = (ImageView) itemView.findViewById(R.id.imageViewHouse);
                nameText = (TextView) itemView.findViewById(R.id.textViewHouseName);
                addressText = (TextView) itemView.findViewById(R.id.textViewHouseAddress);
                tradingText = (TextView) itemView.findViewById(R.id.textViewTrading);
                accountingText = (TextView) itemView.findViewById(R.id.textViewAccounting);
                appointmentText = (TextView) itemView.findViewById(R.id.textViewAppointment);
                certificationText = (TextView) itemView.findViewById(R.id.textViewCertification);
            }
        }
    }
}
