/*
 * Dialog that works in one of two modes. In MODE_ADD the user types a plan name; in any other mode
 * the user picks from a list of plans. The public mode, title, message and addText fields,
 * together with setData, decide what is shown; they must be set before the view is created,
 * because onCreateView reads them once. In select mode an inner RecyclerView adapter shows each
 * plan's name. Tapping a row reports that plan's group id to the ItemSelectListener and closes the
 * dialog. Outside touches cannot close the dialog, but the back key dismisses it through the
 * Dialog built in onCreateDialog.
 */
package com.norrelio.mygohomeclient.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.api.pojo.controller.AddControllerPlanResponse;

import java.util.List;

public final class CollectionPlanDialog extends DialogFragment {


    private ItemSelectListener itemListener;
    /**
     * Set only by setData. While it is null, select mode shows no list rows.
     */
    private List<AddControllerPlanResponse.Lists> plans;


    public interface ItemSelectListener {
        void onItemSelected(int id);
    }

    public static int MODE_ADD = 1;
    public static int MODE_SELECT = 2;
    /**
     * Starts as 1, which equals MODE_ADD. Any other value takes the select branch in onCreateView.
     */
    public int mode = 1;
    public interface CollectionPlanCallback {

    }

    public static CollectionPlanDialog newInstance() {
        CollectionPlanDialog dialog = new CollectionPlanDialog();
        return dialog;
    }

    private CollectionPlanDialog.CollectionPlanCallback callback = null;

    /**
     * Empty strings act as "not given": an empty message hides its view, and an empty addText
     * leaves the add button as the layout defines it.
     */
    public String title = "";
    public String message = "";
    public String addText = "";

    /**
     * Returns this so it can be chained after newInstance. The list is stored by reference and
     * handed to the adapter, so the caller should not change it while the dialog is showing.
     */
    public final CollectionPlanDialog setData(List<AddControllerPlanResponse.Lists> list,
                                              ItemSelectListener listener){
        itemListener = listener;
        plans = list;

        return this;
    }
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.drawable.background_dialog);
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        LayoutInflater inflater2 = LayoutInflater.from(getActivity());
        View view = inflater2.inflate(R.layout.dialog_collection_plan, container, false);
        // Turns off cancelling by back key and outside touch. The back key still closes the dialog
        // because onCreateDialog overrides onBackPressed.
        setCancelable(false);
        final EditText nameEdit = (EditText) view.findViewById(R.id.editTextCollectionPlanName);

        final TextView textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
        final TextView textMessage = (TextView) view.findViewById(R.id.textView3);
        final TextView textViewAdd = (TextView) view.findViewById(R.id.textViewAdd);

        // The add button is made visible only when addText is non-empty. Otherwise it keeps the
        // visibility set in the layout.
        if (!addText.equals("")) {
            textViewAdd.setText(addText);
            textViewAdd.setVisibility(View.VISIBLE);
        }

        textViewAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    if(nameEdit.getText().length()>0){

                        nameEdit.getText().toString();

                    }

                }
                dismiss();
            }
        });

        // Add mode hides the list and its divider and leaves the title and message as the layout
        // has them. Select mode hides textView2, fills in the title and message, and hides the
        // message view if the message is empty.
        if (mode == MODE_ADD) {
            view.findViewById(R.id.viewLine).setVisibility(View.GONE);
            view.findViewById(R.id.recyclerView).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.textView2).setVisibility(View.GONE);
            textViewTitle.setText(title);
            textMessage.setText(message);
            if(message.equals("")){
                textMessage.setVisibility(View.GONE);
            }
            // Without setData, no adapter is attached, so the RecyclerView stays empty.
            if (plans != null){
                RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
                LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(llm);
                CollectionPlanAdapter recyclerViewAdapter = new CollectionPlanAdapter(plans);
                recyclerViewAdapter.selectListener = itemListener;

                recyclerView.setAdapter(recyclerViewAdapter);
            }
        }

        return view;
    }
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The anonymous Dialog uses the fragment's own theme. Its onBackPressed calls dismiss
        // directly, bypassing the cancelable flag.
        return new Dialog(this.getActivity(), this.getTheme()) {
            @Override
            public void onBackPressed() {
                dismiss();
            }
        };
    }

    public final class CollectionPlanAdapter extends RecyclerView.Adapter {

        /**
         * Built from the host activity when the adapter is created, which happens inside
         * onCreateView while the fragment is attached.
         */
        private LayoutInflater inflater = LayoutInflater.from(CollectionPlanDialog.this.getActivity());
        ItemSelectListener selectListener;
        List<AddControllerPlanResponse.Lists> plans;


        CollectionPlanAdapter(List<AddControllerPlanResponse.Lists> plans) {
            super();
            this.plans = plans;
        }

        @Override
        public final int getItemCount() {
            // Never null here, because the adapter is only created after the null check on plans.
            return plans.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = inflater.inflate(R.layout.list_recyclerview_row, parent, false);
            PlanViewHolder holder = new PlanViewHolder(v);
            return holder;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PlanViewHolder planViewHolder = (PlanViewHolder) holder;
            String name = this.plans.get(position).getName();
            planViewHolder.nameView.setText(name);
        }

        public final class PlanViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView nameView;

            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    ItemSelectListener listener = selectListener;
                    plans.get(getAdapterPosition()).getName();
                    // getAdapterPosition gives the row's current position in the list. The value
                    // reported is that plan's getIdGroup, not the row index.
                    listener.onItemSelected(plans.get(getAdapterPosition()).getIdGroup());
                }
                // The dialog is dismissed even when no listener is set.
                dismiss();
            }

            PlanViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.tvAnimalName);
                itemView.setOnClickListener(this);
            }

        }
    }
}
