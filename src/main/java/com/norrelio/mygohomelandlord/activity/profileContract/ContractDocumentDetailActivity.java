/*
 * Lists one property's contract documents of a single type, grouped into sections by year. The
 * intent supplies the starting list, the document type, the property id and a demo flag. In demo
 * mode the passed list is grouped at once and a first-launch coach mark is shown. Otherwise
 * loadContracts fetches every contract, keeps the list for this property and type, regroups it and
 * refreshes the view. YearListAdapter draws one row per year key, and each row holds a nested
 * DocumentListAdapter for that year's documents. Tapping a document opens
 * ContractDocumentPreviewActivity, and returning from the add screen triggers a reload.
 */
package com.norrelio.mygohomelandlord.activity.profileContract;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.api.ApiAdapter.UserApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.UserContractResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;

public class ContractDocumentDetailActivity extends BaseActivity implements View.OnClickListener {
    private YearListAdapter yearAdapter;
    /**
     * Parses each document's cdate. The quoted 'T' and 'Z' are matched as literal text, so the
     * time is read in the device's default time zone rather than as UTC.
     */
    private SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());

    private List<UserContractResponse.ContractDetail> contracts;
    /**
     * A LinkedHashMap keeps years in the order they are first seen, and YearListAdapter relies on
     * that order to turn a row position into a year.
     */
    HashMap<Integer, List<UserContractResponse.ContractDetail>> contractsByYear = new LinkedHashMap<>();
    RecyclerView yearRecyclerView;

    private DocumentType documentType;
    private String propertyUuid;
    private SimpleDateFormat titleDateFormat;

    /**
     * Set from the "isDemo" extra. When true, nothing is fetched, taps on add are ignored, and the
     * preview screen shows demo content.
     */
    boolean demo;

    /**
     * Chooses the screen title, whether the add row is shown, and which of the response's contract
     * lists loadContracts keeps.
     */
    public enum DocumentType {
        TRADING,
        ACCOUNTING,
        APPOINTMENT,
        CERTIFICATION
    }

    private static final String TAG = ContractDocumentDetailActivity.class.getName();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarGradient(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_document_detail);

        // This list is grouped directly only in demo mode. Otherwise loadContracts replaces it
        // before any grouping happens.
        contracts = (List<UserContractResponse.ContractDetail>) getIntent().getSerializableExtra("list");
        documentType = (DocumentType) getIntent().getSerializableExtra("documentType");
        propertyUuid = getIntent().getStringExtra("propertyUuid");

        demo = getIntent().getBooleanExtra("isDemo", false);

        // Shows the date only, with the localized year, month and day words after the numbers. For
        // 2018-05-03 the text is "2018", then the year word, "05", the month word, "03", and the
        // day word. The words are quoted, since letters in them would read as pattern letters.
        titleDateFormat = new SimpleDateFormat("yyyy'"+ getString(R.string.year) + "'MM'"+ getString(R.string.month) + "'dd'"+getString(R.string.day) + "'", Locale.getDefault());

        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Needs the "documentType" extra, because a switch on a null enum throws.
        switch (documentType) {
            case TRADING:
                ((TextView) findViewById(R.id.textViewTitle)).setText(getString(R.string.contract_document_activity_s2));
                break;
            case ACCOUNTING:
                ((TextView) findViewById(R.id.textViewTitle)).setText(getString(R.string.contract_document_activity_s3));
                break;
            case APPOINTMENT:
                ((TextView) findViewById(R.id.textViewTitle)).setText(getString(R.string.contract_document_activity_s4));
                // Appointment and certification documents can't be added from this screen, so
                // their add row is hidden.
                findViewById(R.id.linearLayoutAdd).setVisibility(View.GONE);
                break;
            case CERTIFICATION:
                ((TextView) findViewById(R.id.textViewTitle)).setText(getString(R.string.contract_document_activity_s5));
                findViewById(R.id.linearLayoutAdd).setVisibility(View.GONE);
                break;
        }

        yearRecyclerView = (RecyclerView)findViewById(R.id.recyclerViewYear);
        yearRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        yearAdapter = new YearListAdapter();
        yearRecyclerView.setAdapter(yearAdapter);

        // The preference is cleared before the listener runs, so the coach mark is offered only
        // once, even if the screen closes before layout.
        if (demo && UserPrefs.prefs.getBoolean("Contract_Document_Detail_First_Launch", true)) {
            UserPrefs.setContractDocumentDetailFirstLaunch(false);

            yearRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {

                            // Runs after layout. By then the demo grouping below has already
                            // filled the adapter, so child 0 is the first year row.
                            View yearItem = yearRecyclerView.getLayoutManager().getChildAt(0);
                            TextView titleView = (TextView)yearItem.findViewById(R.id.textViewTitle);
                            RecyclerView recyclerViewDocument = (RecyclerView)yearItem.findViewById(R.id.recyclerViewDocumentDetail);

                             showCoachMark(titleView, getString(R.string.demo_landlord_order_tip_9), 0.65f, new View.OnClickListener() {
                                 @Override
                                 public void onClick(View v) {
                                     Intent intent = new Intent();
                                     intent.setClass(ContractDocumentDetailActivity.this, ContractDocumentPreviewActivity.class);
                                     // Opens the first document in the 2018 group and forwards the
                                     // demo flag, so the preview shows its demo image.
                                     intent.putExtra("contractDetail", contractsByYear.get(2018).get(0));
                                     intent.putExtra("isDemo", demo);
                                     startActivity(intent);
                                 }
                             });

                            // Removing the listener keeps the coach mark from reappearing on every
                            // later layout pass.
                            yearRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
            );
        }

        if (demo) {
            groupContractsByYear();
        } else {
            showLoading();
            loadContracts();
        }

        // In non-demo mode this refreshes the still-empty map. The fetched data is applied later,
        // in the callback.
        yearAdapter.notifyDataSetChanged();

        findViewById(R.id.textViewAdd).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textViewAdd:
                if (demo) return;

                Intent intent = new Intent();
                intent.setClass(this, ContractDocumentAddActivity.class);
                intent.putExtra("documentType", documentType);
                intent.putExtra("propertyUuid", propertyUuid);
                // Request code 0 is the case that onActivityResult reloads on.
                startActivityForResult(intent, 0);

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 0:
                // Reloads for any result code, so a cancelled add also refetches the list.
                loadContracts();
                break;
        }
    }

    /**
     * Rebuilds the map from contracts, keeping list order inside each year. For example, years
     * [2019, 2018, 2019] give {2019: [first, third], 2018: [second]}, so row 0 shows 2019. An
     * empty list gives no rows.
     */
    private void groupContractsByYear() {
        contractsByYear.clear();

        for (UserContractResponse.ContractDetail contract : contracts) {
            if (!contractsByYear.containsKey(contract.getYear())) {
                List<UserContractResponse.ContractDetail> contractDetails = new ArrayList<>();
                contractDetails.add(contract);
                contractsByYear.put(contract.getYear(), contractDetails);
            } else {
                contractsByYear.get(contract.getYear()).add(contract);
            }
        }
    }

    private void loadContracts() {
        // Fetches all of the user's contracts and uses only the first result whose property id
        // matches. If nothing matches, contracts and the map stay as they were.
        UserApiAdapter.getContract().enqueue( new MyGoLiveClientApiCallback<UserContractResponse>(this) {
            @Override
            protected void onSuccess(UserContractResponse response) {
                UserContractResponse contractResponse = response;
                for (UserContractResponse.Result result : contractResponse.getResult()) {
                    if (result.getPropertyUuid().equals(propertyUuid)) {

                        switch (documentType){
                            case TRADING:
                                contracts = result.getContract().getSells();
                                break;
                            case ACCOUNTING:
                                contracts = result.getContract().getMoney();
                                break;
                            case APPOINTMENT:
                                contracts = result.getContract().getAppointment();
                                break;
                            case CERTIFICATION:
                                contracts = result.getContract().getCertification();
                                break;
                        }

                        groupContractsByYear();
                        yearAdapter.notifyDataSetChanged();
                        break;
                    }
                }

                // The spinner is dismissed whether or not a matching property was found.
                dismissLoading();
            }

            @Override
            protected void onFail(Call<UserContractResponse> call, double errorCode, String msg) {
                dismissLoading();
            }
        });
    }

    public final class YearListAdapter extends RecyclerView.Adapter {

        public final class YearViewHolder extends RecyclerView.ViewHolder {
            TextView yearView;
            private RecyclerView documentRecyclerView;
            DocumentListAdapter documentAdapter;

            YearViewHolder(View itemView) {
                super(itemView);

                yearView = (TextView) itemView.findViewById(R.id.textViewTitle);
                documentRecyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerViewDocumentDetail);
                // Each year row owns one nested list and adapter, created once per view holder and
                // reused when the holder is rebound.
                documentRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                documentAdapter = new DocumentListAdapter(getApplicationContext());
                documentRecyclerView.setAdapter(documentAdapter);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_document_year, parent, false);

            return new YearViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            YearViewHolder holder = (YearViewHolder) viewHolder;

            // Turns the key set into an array on every bind and takes the key at this position.
            // With keys {2019, 2018}, position 1 gives 2018.
            int year = (Integer)contractsByYear.keySet().toArray()[position];
            List<UserContractResponse.ContractDetail> contractDetails = contractsByYear.get(year);

            // Year 0 hides the heading, so those documents appear without a year label.
            if (year == 0) {
                holder.yearView.setVisibility(View.GONE);
            } else {
                holder.yearView.setVisibility(View.VISIBLE);
                holder.yearView.setText(Integer.toString(year));
            }

            // Hands over the map's own list rather than a copy.
            holder.documentAdapter.items = contractDetails;
            holder.documentAdapter.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return contractsByYear.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    public final class DocumentListAdapter extends RecyclerView.Adapter {

        public final class DocumentViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            TextView titleView;
            TextView contentView;

            DocumentViewHolder(View itemView) {
                super(itemView);

                this.itemView = itemView;
                titleView = (TextView) itemView.findViewById(R.id.textViewTitle);
                contentView = (TextView) itemView.findViewById(R.id.textViewContent);
            }
        }

        /**
         * Replaced on every bind by YearListAdapter with one year's list.
         */
        List<UserContractResponse.ContractDetail> items = new ArrayList<>();
        private Context context;

        public DocumentListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                          int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_document_detail, parent, false);

            return new DocumentViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
                                     final int position) {
            DocumentViewHolder holder = (DocumentViewHolder) viewHolder;
            final UserContractResponse.ContractDetail item = items.get(position);

            holder.titleView.setText(item.getName());
            // 只到天
            Date cdate = null;
            try {
                // If parsing fails, the stack trace is printed and cdate stays null.
                cdate = isoDateFormat.parse(item.getCdate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Shows the date in titleDateFormat, then " - ", then the size value as returned.
            holder.contentView.setText(titleDateFormat.format(cdate) + " - " + item.getSize());

            // A new listener is set on each bind, so it always captures this row's current item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(ContractDocumentDetailActivity.this, ContractDocumentPreviewActivity.class);
                    intent.putExtra("contractDetail", item);
                    intent.putExtra("isDemo", demo);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}
