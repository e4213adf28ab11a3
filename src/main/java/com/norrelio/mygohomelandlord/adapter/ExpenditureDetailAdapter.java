/*
 * Shows one month's income and expense entries as rows, each with a coloured dot, a category name
 * and a signed TWD amount. Unless readOnly is set, each row can be deleted through the server. A
 * delete click sends a request built from the stored property uuid, the user uuid and the entry's
 * id. Only when the call succeeds is the entry removed from the list and the rows below rebound.
 * The owner fills expenditures and readOnly directly and then calls notifyDataSetChanged, as
 * MonthCostAdapter does, and may set onDeleteListener to hear about each completed delete.
 */
package com.norrelio.mygohomelandlord.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.ApiAdapter.MsApiAdapter;
import com.norrelio.mygohomeclient.api.pojo.request.DeleteBillingDetailRequest;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.PropertyRoiResponse;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomelandlord.activity.LandlordMainActivity;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public final class ExpenditureDetailAdapter extends RecyclerView.Adapter {

    public interface OnDeletedListener {
        void onDeleted();
    }

    LandlordMainActivity activity;
    /**
     * Called after each successful delete, once the row is already gone from the list; null means
     * no one is told.
     */
    OnDeletedListener onDeleteListener;
    /**
     * When true, bind attaches no delete click handler to the row.
     */
    boolean readOnly;
    List<PropertyRoiResponse.Expenditure> expenditures;
    String propertyUuid;
    NumberFormat numberFormat;

    public ExpenditureDetailAdapter(LandlordMainActivity activity, String propertyUuid) {

        expenditures = new ArrayList<>();
        // Formats prices with the device's default locale, so grouping separators follow the
        // user's settings.
        numberFormat = NumberFormat.getNumberInstance();
        this.activity = activity;
        this.propertyUuid = propertyUuid;
    }

    @Override
    public int getItemCount() {
        return expenditures.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.list_item_statistics_month_cost_detail, parent, false);
        return new ExpenditureViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // onCreateViewHolder only ever builds ExpenditureViewHolder, so this cast holds for
        // holders made here.
        final ExpenditureViewHolder viewHolder = (ExpenditureViewHolder) holder;
        final PropertyRoiResponse.Expenditure expenditure = expenditures.get(position);
        // Bind-time position only. The click handler and the delete callback look up the bound
        // item itself, since positions shift when other rows are deleted.
        final int adapterPosition = viewHolder.getAdapterPosition();

        // Type 1 shows a plain amount and type 2 the same price with a leading minus; only these
        // two types set the dot and the total text.
        switch (expenditure.getIdExpenditureType()) {
            case 1: // 收入

                viewHolder.circleImage.setImageResource(R.drawable.background_oval_6db633);
                viewHolder.totalText.setText("TWD " + numberFormat.format(expenditure.getPrice()));
                break;
            case 2: // 支出

                viewHolder.circleImage.setImageResource(R.drawable.background_oval_eb3349);
                viewHolder.totalText.setText("-TWD " + numberFormat.format(expenditure.getPrice()));
                break;
        }

        viewHolder.nameText.setText(expenditure.getExpenditureCategoryName());

        if (!readOnly) {
            viewHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    DeleteBillingDetailRequest request = new DeleteBillingDetailRequest();
                    request.setUserUuid(UserPrefs.getUuid());
                    request.setPropertyUuid(propertyUuid);
                    // The server deletes by the entry id; the property and user uuids scope the
                    // request.
                    request.setBillId(expenditure.getIdExpenditure());

                    MsApiAdapter.deleteBillingDetails(request)
                            .enqueue(new MyGoLiveClientApiCallback<BaseResponse>(activity) {
                                @Override
                                protected void onSuccess(BaseResponse data) {
                                    int index = expenditures.indexOf(expenditure);
                                    // The entry may already be gone, for example after a second
                                    // tap on delete whose request also succeeds; then nothing is
                                    // removed or reported.
                                    if (index < 0)
                                        return;
                                    expenditures.remove(index);
                                    notifyItemRemoved(index);
                                    // Rebinds the rows that moved up: removing index 1 from four
                                    // rows leaves three, so rows 1 and 2 are refreshed.
                                    notifyItemRangeChanged(index, expenditures.size() - index);

                                    if (onDeleteListener != null)
                                        onDeleteListener.onDeleted();
                                }
                            });
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so a row's id changes when rows above it are deleted.
        return position;
    }

    public final class ExpenditureViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        ImageView circleImage;
        TextView nameText;
        TextView totalText;
        ImageView deleteImage;

        ExpenditureViewHolder(View rootView) {
            super(rootView);

            this.rootView = rootView;
            circleImage = (ImageView) rootView.findViewById(R.id.imageViewCircle);
            nameText = (TextView) rootView.findViewById(R.id.textViewName);
            totalText = (TextView) rootView.findViewById(R.id.textViewTotal);
            deleteImage = (ImageView) rootView.findViewById(R.id.imageViewDelete);
        }
    }
}
