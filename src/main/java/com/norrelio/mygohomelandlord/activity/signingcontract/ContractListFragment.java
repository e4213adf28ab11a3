/*
 * Shows one page of the landlord's long-rent orders in a RecyclerView and routes each row's
 * buttons by the order's numeric status. The host, cast to SigningContractSetActivity in onAttach,
 * pushes each page's list in through setContracts. Row buttons either start a screen with request
 * code 111, where result 17 makes the host call loadContracts, or call the server and on success
 * post a ContractIndex for the row. Status decides both the labels and visibility set in bind and
 * the branch each click takes, so the two must stay in step.
 */
package com.norrelio.mygohomelandlord.activity.signingcontract;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ContactHolders;
import com.norrelio.mygohomeclient.Utility.DateUtil;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.api.ApiAdapter.LongRentApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.request.DeleteOrderRequest;
import com.norrelio.mygohomeclient.api.pojo.response.ContactListResponse;
import com.norrelio.mygohomeclient.api.pojo.response.ErrorResponse;
import com.norrelio.mygohomeclient.data.AppointmentStatuses;
import com.norrelio.mygohomeclient.dialog.ConfirmDialog;
import com.norrelio.mygohomelandlord.activity.housepreview.part3.LandlordHousePreviewActivity_3;
import com.norrelio.mygohomelandlord.activity.longRent.PotentialCustomerActivity;
import com.norrelio.mygohomelandlord.addhouseresource.agreement.TermsOfAgreementHtmlActivity;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.yuntongxun.activity.ChatActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * One page of the landlord's long-rent contracts (pending, done or cancelled). The host activity
 * loads the lists and hands each page its own; row actions open the signing screens or change the
 * order's state, then post a ContractIndex so the host reloads.
 */
public class ContractListFragment extends Fragment {

    /**
     * Same key is written by newInstance and read in onViewCreated.
     */
    private static final String ARG_PAGE = "page";

    /**
     * Set in onAttach. It is the context for every Intent, API callback and dialog here, and is
     * null before the fragment is attached.
     */
    SigningContractSetActivity activity;

    /** The contract whose agreement was opened last (read back when the agreement screen starts). */
    ContactListResponse.Contract selectedContract;

    private int page;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    /**
     * Created with the fragment rather than the view, so setContracts works even before
     * onViewCreated. The list also outlives a recreated view.
     */
    final ContractAdapter adapter = new ContractAdapter(this);

    /** The reject reason picked in the reject dialog, by index into R.array.contract_reject_reasons. */
    private int rejectReasonIndex = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast makes SigningContractSetActivity a required host. Any other activity throws
        // ClassCastException here.
        activity = (SigningContractSetActivity) context;
    }

    /**
     * Returns only the argument Bundle, not a fragment; the caller sets it as the arguments. For
     * example, newInstance(2) yields a Bundle with "page" = 2.
     */
    public static Bundle newInstance(int page) {
        return new Bundler().putInt(ARG_PAGE, page).get();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contract_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs arguments built by newInstance. Without them getArguments() is null and this line
        // throws.
        page = getArguments().getInt(ARG_PAGE);
        emptyView = (LinearLayout) view.findViewById(R.id.linearLayoutEmptyView);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Covers both orders of calls. The list may be empty or may already be set by an earlier
        // setContracts.
        showEmpty();
    }

    public final void setContracts(ArrayList<ContactListResponse.Contract> contracts) {
        // The host's list is kept by reference, not copied. Changes the host makes to it later
        // appear on the next bind, and the click callbacks index into whatever list is held then.
        adapter.contracts = contracts;
        adapter.notifyDataSetChanged();
        showEmpty();
    }

    private void showEmpty() {
        // emptyView is null until onViewCreated, so a setContracts that arrives earlier only
        // updates the adapter. The view then catches up in onViewCreated.
        if (emptyView != null) {
            emptyView.setVisibility(adapter.contracts.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The agree, upload and agreement screens all answer request 111; 17 means the order moved on.
        if (requestCode == 111 && resultCode == 17) {
            // Every other result code is ignored. That includes RESULT_OK and 999 from
            // TermsOfAgreementHtmlActivity, which leave the list unchanged.
            activity.loadContracts();
        }
    }

    /** A reason row of the reject dialog was picked. */
    final void onInputContentClick(String inputContent, int inputContentIndex) {
        // Only the index is stored; the reason text is not kept. Tapping a row gives no visual
        // mark, and the last tap wins.
        rejectReasonIndex = inputContentIndex;
    }

    final void onOpenChatButtonClick(String name, String imId, String avatar, String productUuid, String productImage, String city) {
        // Started through the activity, not the fragment, and without a request code, so nothing
        // comes back to onActivityResult. Each argument goes under its own extra key, as listed
        // below.
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("identity", "landlord");
        intent.putExtra("uid", avatar);
        intent.putExtra("nickname", name);
        intent.putExtra("sessionId", imId);
        intent.putExtra("productid", productUuid);
        intent.putExtra("productphotourl", productImage);
        intent.putExtra("city", city);
        activity.startActivity(intent);
    }

    /**
     * An order that ended (or was signed) on the tenant's side: shows its state, and on confirm marks
     * it read for the landlord, which moves it to the done or cancelled page.
     */
    final void alertIdentityDetail(final String orderUuid, final Integer status, final int pos) {
        // A two-button dialog. Cancel only closes it, while accept sends haveRead for this order
        // with the role "landlord" and the current status.
        ConfirmDialog dialog = ConfirmDialog.newInstance();
        dialog.setTitleRes(R.string.signing_contract_detail_title);
        // The message is the landlord-side name that AppointmentStatuses.landlordStatusNames gives
        // for this status. The row's statusText shows the same name.
        dialog.message = AppointmentStatuses.landlordStatusNames.get(status);
        dialog.setAcceptText(R.string.signing_contract_have_read, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LongRentApiAdapter.haveRead(orderUuid, "landlord", status)
                        .enqueue(new MyGoLiveClientApiCallback<ErrorResponse>(activity) {
                            @Override
                            protected void onSuccess(ErrorResponse response) {
                                // The row is looked up by the bind-time position in the list the
                                // adapter holds when the response arrives. That contract and its
                                // index go out as a ContractIndex.
                                EventBus.getDefault().post(new ContactHolders.ContractIndex(adapter.contracts.get(pos), pos));
                            }
                        }.showProgress());
            }
        }).setCancelText(R.string.cancel);
        // Added through the activity's framework FragmentManager. commitAllowingStateLoss lets the
        // add go through even after the activity has saved its state.
        activity.getFragmentManager().beginTransaction().add(dialog, ConfirmDialog.class.getSimpleName()).commitAllowingStateLoss();
    }

    /**
     * An order still under way: shows its state; while the tenant waits for the landlord (28) the
     * landlord may also reject it with one of the reasons.
     */
    final void alertSmallDetail(Integer status, final String orderUuid, final int pos) {
        // Every status except 28 gets an information-only dialog. Its confirm button has no
        // listener and just closes the dialog.
        if (status.intValue() != 28) {
            ConfirmDialog dialog = ConfirmDialog.newInstance();
            dialog.setTitleRes(R.string.signing_contract_detail_title);
            dialog.message = AppointmentStatuses.landlordStatusNames.get(status);
            dialog.setAcceptText(R.string.confirm, null);
            activity.getFragmentManager().beginTransaction().add(dialog, ConfirmDialog.class.getSimpleName()).commitAllowingStateLoss();
            return;
        }
        // The reasons are rows of the dialog; a reject goes out only once one is picked.
        String[] reasons = getResources().getStringArray(R.array.contract_reject_reasons);
        // Rows are built in code, one TextView per entry of R.array.contract_reject_reasons. Each
        // row captures its own index, so tapping the third row sets rejectReasonIndex to 2.
        LinearLayout reasonList = new LinearLayout(activity);
        reasonList.setOrientation(LinearLayout.VERTICAL);
        for (int index = 0; index < reasons.length; index++) {
            final String inputContent = reasons[index];
            final int inputContentIndex = index;
            TextView reasonView = new TextView(activity);
            reasonView.setText(inputContent);
            reasonView.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    onInputContentClick(inputContent, inputContentIndex);
                }
            });
            reasonList.addView(reasonView);
        }
        // Cleared before showing, so a reason picked in an earlier dialog for another order never
        // carries over.
        rejectReasonIndex = -1;
        new AlertDialog.Builder(activity)
                .setTitle(R.string.signing_contract_reject_title)
                .setView(reasonList)
                .setPositiveButton(R.string.signing_contract_reject, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // With no reason picked, the positive button only closes the dialog, as
                        // AlertDialog buttons dismiss on click, and nothing is sent.
                        if (rejectReasonIndex < 0) {
                            return;
                        }
                        // The request is built from orderUuid alone. rejectReasonIndex only gates
                        // whether the call is made.
                        LongRentApiAdapter.landlordReject(new DeleteOrderRequest(orderUuid)).enqueue(new MyGoLiveClientApiCallback<ErrorResponse>(activity) {
                            @Override
                            protected void onSuccess(ErrorResponse response) {
                                EventBus.getDefault().post(new ContactHolders.ContractIndex(adapter.contracts.get(pos), pos));
                            }
                        }.showProgress());
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Static nested adapter that keeps a back reference to its fragment. Row clicks call the
     * fragment's dialog methods and launch screens through it.
     */
    public static final class ContractAdapter extends RecyclerView.Adapter<ContractAdapter.ContractItemHolder> {

        final ContractListFragment fragment;
        /**
         * Starts empty, so getItemCount is 0 and the empty view shows until setContracts replaces
         * the whole list.
         */
        List<ContactListResponse.Contract> contracts = new ArrayList<>();

        ContractAdapter(ContractListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public ContractItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_contract, parent, false);
            return new ContractItemHolder(this, view);
        }

        @Override
        public void onBindViewHolder(ContractItemHolder holder, int position) {
            // The position handed to bind is captured by the row's click listeners and later names
            // the row in a posted ContractIndex.
            holder.bind(contracts.get(position), position);
        }

        @Override
        public int getItemCount() {
            return contracts.size();
        }

        public static final class ContractItemHolder extends RecyclerView.ViewHolder {

            /**
             * Kept so bind can reach adapter.fragment for strings, context and launches.
             */
            final ContractAdapter adapter;
            ImageView houseImage;
            TextView houseNameText;
            TextView statusText;
            TextView tenantNameText;
            TextView periodText;
            TextView orderNumberText;
            View tenantLayout;
            View houseLayout;
            TextView statusButton;
            TextView agreeButton;
            TextView documentButton;
            TextView sendMessageButton;

            ContractItemHolder(ContractAdapter adapter, View itemView) {
                super(itemView);
                this.adapter = adapter;
                houseImage = (ImageView) itemView.findViewById(R.id.imageViewHouse);
                houseNameText = (TextView) itemView.findViewById(R.id.textViewHouseName);
                statusText = (TextView) itemView.findViewById(R.id.textViewStatus);
                tenantNameText = (TextView) itemView.findViewById(R.id.textViewTenantName);
                periodText = (TextView) itemView.findViewById(R.id.textViewPeriod);
                orderNumberText = (TextView) itemView.findViewById(R.id.textViewOrderNumber);
                tenantLayout = itemView.findViewById(R.id.linearLayoutTenant);
                houseLayout = itemView.findViewById(R.id.linearLayoutHouse);
                statusButton = (TextView) itemView.findViewById(R.id.textViewStatusButton);
                agreeButton = (TextView) itemView.findViewById(R.id.textViewAgreeButton);
                documentButton = (TextView) itemView.findViewById(R.id.textViewDocumentButton);
                sendMessageButton = (TextView) itemView.findViewById(R.id.textViewSendMessageButton);
            }

            /**
             * Every listener is set again on each bind. A recycled holder therefore never keeps
             * the previous row's order in its closures.
             */
            final void bind(final ContactListResponse.Contract contractItem, final int position) {
                final ContractListFragment fragment = adapter.fragment;
                // Unboxed here, so a contract with a null status throws during binding. The click
                // handlers read getStatus() again at click time instead of using this local.
                int status = contractItem.getStatus().intValue();
                ImageLoader2.loadImageSize2(fragment.getContext(), houseImage, contractItem.getProduct().getImage());
                houseNameText.setText(contractItem.getProduct().getName());
                statusText.setText(AppointmentStatuses.landlordStatusNames.get(contractItem.getStatus()));
                tenantNameText.setText(contractItem.getTenant().getFirstname() + contractItem.getTenant().getLastname());
                // Both dates pass through DateUtil.convertDateToSlash before they fill the range
                // string.
                periodText.setText(fragment.getString(R.string.appointment_schedule_content_landlord_s3,
                        DateUtil.convertDateToSlash(contractItem.getStartDate()), DateUtil.convertDateToSlash(contractItem.getEndDate())));
                orderNumberText.setText(fragment.getString(R.string.long_rent_tenant_contract_list_s7, contractItem.getOrderUuid()));

                // Status 35 labels the status button as upload, matching its click branch that
                // opens UploadAgreementDocumentActivity. Every other status labels it as detail.
                statusButton.setText(status == 35 ? R.string.signing_contract_upload : R.string.signing_contract_detail_title);
                // The agreement opens once the landlord agreed (32 on); before that, 28 lets the landlord agree.
                boolean signed = status == 32 || status == 35 || status == 37 || status == 38;
                // For example, 28 shows "agree", 32 shows "view contract", and 26 hides the
                // button. This visibility limits which branch of the agree handler can run.
                agreeButton.setVisibility(signed || status == 28 ? View.VISIBLE : View.GONE);
                agreeButton.setText(signed ? R.string.signing_contract_view_contract : R.string.signing_contract_agree);
                // Only 37 and 38 turn this into the written-document button, matching the document
                // handler's upload branch. Every other status reads as potential customers.
                documentButton.setText(status == 37 || status == 38 ? R.string.signing_contract_written : R.string.signing_contract_potential_customers);

                tenantLayout.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View view) {
                        Intent intent = new Intent();
                        // The fragment's activity is the Intent context, but the launch goes through the fragment.
                        intent.setClass(fragment.activity, TenantProfileActivity.class);
                        // The whole contract travels as JSON under "Result".
                        intent.putExtra("Result", new Gson().toJson(contractItem));
                        fragment.startActivity(intent);
                    }
                });
                sendMessageButton.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View view) {
                        // First and last name are joined with no separator; location is "county,district".
                        fragment.onOpenChatButtonClick(contractItem.getTenant().getFirstname() + contractItem.getTenant().getLastname(), contractItem.getTenant().getImid(), contractItem.getTenant().getAvatar(), contractItem.getProduct().getProductUuid(), contractItem.getProduct().getImage(), contractItem.getProduct().getCounty() + "," + contractItem.getProduct().getDistrict());
                    }
                });
                statusButton.setOnClickListener(new View.OnClickListener() {
                    // Status 38 therefore opens the identity detail here while its document button
                    // opens the upload screen. Status 28 reaches the small detail, the only path
                    // that offers reject.
                    public final void onClick(View view) {
                        // The statuses listed here open the identity detail, 35 opens the upload
                        // screen, and every other status falls through to the small detail.
                        if (contractItem.getStatus().intValue() == 26 || contractItem.getStatus().intValue() == 27 || contractItem.getStatus().intValue() == 29 || contractItem.getStatus().intValue() == 31 || contractItem.getStatus().intValue() == 33 || contractItem.getStatus().intValue() == 34 || contractItem.getStatus().intValue() == 38 || contractItem.getStatus().intValue() == 39) {
                            // The bind-time position goes along so that, after haveRead succeeds,
                            // the posted ContractIndex names this row.
                            fragment.alertIdentityDetail(contractItem.getOrderUuid(), contractItem.getStatus(), position);
                        } else if (contractItem.getStatus().intValue() == 35) {
                            Intent intent = new Intent();
                            intent.setClass(fragment.activity, UploadAgreementDocumentActivity.class);
                            // Extra keys, including the "bayerUuid" spelling, must match what
                            // UploadAgreementDocumentActivity reads.
                            intent.putExtra("orderUUID", contractItem.getOrderUuid());
                            intent.putExtra("productID", contractItem.getProduct().getProductId());
                            intent.putExtra("tenantID", contractItem.getTenant().getUserId());
                            intent.putExtra("bayerUuid", contractItem.getTenant().getUserUuid());
                            intent.putExtra("propertyUuid", contractItem.getProduct().getPropertyUuid());
                            intent.putExtra("startDate", contractItem.getStartDate());
                            intent.putExtra("endDate", contractItem.getEndDate());
                            intent.putExtra("Status", contractItem.getStatus());
                            // Request code 111 is also used by the other item buttons, so the code
                            // alone does not show which screen returned.
                            fragment.startActivityForResult(intent, 111);
                        } else {
                            fragment.alertSmallDetail(contractItem.getStatus(), contractItem.getOrderUuid(), position);
                        }
                    }
                });
                agreeButton.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View view) {
                        // For these statuses the contract is stored in fragment.selectedContract, and
                        // the extras are then read back from that field. All other statuses open
                        // AgreeRentActivity.
                        if (contractItem.getStatus().intValue() == 32 || contractItem.getStatus().intValue() == 35 || contractItem.getStatus().intValue() == 37 || contractItem.getStatus().intValue() == 38) {
                            // The field stays set after the launch, and nothing in this class
                            // clears it. The next agreement tap overwrites it.
                            fragment.selectedContract = contractItem;
                            Intent intent = new Intent();
                            intent.setClass(fragment.activity, TermsOfAgreementHtmlActivity.class);
                            intent.putExtra("productID", fragment.selectedContract.getProduct().getProductId());
                            intent.putExtra("tenantID", fragment.selectedContract.getTenant().getUserId());
                            // Type 2 sends no "ContractContent", so the agreement screen fetches
                            // the contract by "OrderUuid" instead.
                            intent.putExtra("AgreementType", TermsOfAgreementHtmlActivity.AGREEMENT_TYPE_CONTRACT);
                            // Key casing differs between screens ("OrderUuid" here, "orderUUID"
                            // elsewhere). Each key must match its own receiving activity.
                            intent.putExtra("OrderUuid", fragment.selectedContract.getOrderUuid());
                            intent.putExtra("tenantUUID", fragment.selectedContract.getTenant().getUserUuid());
                            fragment.startActivityForResult(intent, 111);
                        } else {
                            // Since bind shows this button only for the signed statuses or 28,
                            // this branch in practice serves status 28, where the landlord agrees
                            // to rent.
                            Intent intent = new Intent();
                            intent.setClass(fragment.activity, AgreeRentActivity.class);
                            intent.putExtra("orderUUID", contractItem.getOrderUuid());
                            // The down payment travels as whatever type getDownPayment returns,
                            // under the "DownPayment" key.
                            intent.putExtra("DownPayment", contractItem.getDownPayment());
                            intent.putExtra("productUUID", contractItem.getProduct().getProductUuid());
                            fragment.startActivityForResult(intent, 111);
                        }
                    }
                });
                documentButton.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View view) {
                        // Statuses 37 and 38 open the upload screen with the same extras that status
                        // 35 uses in the status-button handler. Any other status shows potential
                        // customers for the product.
                        if (contractItem.getStatus().intValue() == 37 || contractItem.getStatus().intValue() == 38) {
                            Intent intent = new Intent();
                            intent.setClass(fragment.activity, UploadAgreementDocumentActivity.class);
                            intent.putExtra("orderUUID", contractItem.getOrderUuid());
                            intent.putExtra("productID", contractItem.getProduct().getProductId());
                            intent.putExtra("tenantID", contractItem.getTenant().getUserId());
                            intent.putExtra("bayerUuid", contractItem.getTenant().getUserUuid());
                            intent.putExtra("propertyUuid", contractItem.getProduct().getPropertyUuid());
                            intent.putExtra("startDate", contractItem.getStartDate());
                            intent.putExtra("endDate", contractItem.getEndDate());
                            intent.putExtra("Status", contractItem.getStatus());
                            fragment.startActivityForResult(intent, 111);
                        } else {
                            Intent intent = new Intent(fragment.activity, PotentialCustomerActivity.class);
                            intent.putExtra("productUUID", contractItem.getProduct().getProductUuid());
                            // This launch goes through the activity rather than the fragment and has
                            // no request code, so no result comes back to the fragment.
                            fragment.activity.startActivity(intent);
                        }
                    }
                });
                houseLayout.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View view) {
                        // Opens the house preview in edit mode for this contract's product, with no
                        // result expected.
                        Intent intent = new Intent(fragment.activity, LandlordHousePreviewActivity_3.class);
                        intent.putExtra("HOUSE_PREVIEW_EDIT", true);
                        intent.putExtra("PRODUCT_UUID", contractItem.getProduct().getProductUuid());
                        // Started through the fragment without a request code, so no result is
                        // read back.
                        fragment.startActivity(intent);
                    }
                });
            }
        }
    }
}
