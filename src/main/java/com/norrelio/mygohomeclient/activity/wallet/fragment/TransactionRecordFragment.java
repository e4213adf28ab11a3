/*
 * Lists transactions from the transaction API in a vertical RecyclerView with dividers. The list
 * loads when the view is created. It loads again whenever a StringHolder with the text
 * "ACTION_UPDATE_MY_TransactionRecord" arrives on the main thread, and AssetsFragment posts that
 * text after a detail screen returns OK. Each successful load sorts the results with
 * TransactionListResponse's comparator and installs a new adapter. The EventBus subscription lasts
 * from onViewCreated to onDestroyView, so reload events are handled only while the view exists.
 */
package com.norrelio.mygohomeclient.activity.wallet.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ContactHolders;
import com.norrelio.mygohomeclient.Utility.TimeFormatUtil;
import com.norrelio.mygohomeclient.activity.wallet.WalletActivity;
import com.norrelio.mygohomeclient.api.ApiAdapter.MyGoPointApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.mygopoint.TransactionListResponse;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class TransactionRecordFragment extends Fragment {
    /**
     * Set in onAttach; the cast requires the host to be a WalletActivity.
     */
    private WalletActivity activity;
    private RecyclerView recyclerView;
    /**
     * Replaced by a new instance on every successful load rather than updated in place.
     */
    TransactionAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (WalletActivity) context;
        activity.trackScreen(getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_transaction_record, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onViewCreated can run again after onDestroyView, and EventBus throws if the same
        // subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewTransaction);
        recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);

        loadTransactions();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unregistering here pairs with the registration in onViewCreated, so no reload runs
        // against a view that has been torn down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUiUpdate(ContactHolders.StringHolder holder) {
        // Any other StringHolder text is ignored.
        if (holder.text.equals("ACTION_UPDATE_MY_TransactionRecord"))
            loadTransactions();
    }

    private void loadTransactions() {
        MyGoPointApiAdapter.getTransaction().enqueue(new MyGoLiveClientApiCallback(activity) {
            @Override
            protected void onSuccess(BaseResponse baseResponse) {
                TransactionListResponse response = (TransactionListResponse) baseResponse;
                // The sort reorders the response's own list, and the adapter then uses that sorted
                // list.
                Collections.sort(response.getResult(), TransactionListResponse.getComparator());
                adapter = new TransactionAdapter(response.getResult());
                recyclerView.setAdapter(adapter);
            }

            // On failure, the previous adapter and rows stay on screen.
            @Override
            protected void onFail(Call call, double code, String errorMessage) {
            }
        });
    }

    /**
     * Keeps the given list as is, without copying it, so its order is the order set by the sort.
     */
    private final class TransactionAdapter extends RecyclerView.Adapter {
        List<TransactionListResponse.Result> transactions;

        private TransactionAdapter(List<TransactionListResponse.Result> todo) {
            transactions = todo;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View create = inflater.inflate(R.layout.list_item_transaction_record, parent, false);
            return new TransactionViewHolder(create);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // A null entry is skipped, so the views of that row are left unchanged.
            TransactionListResponse.Result transaction = transactions.get(position);
            if (transaction != null) {
                TransactionViewHolder viewHolder = (TransactionViewHolder) holder;
                // The current time is read on each bind, so the elapsed times are worked out when
                // a row is bound, not when the data was loaded.
                Calendar calendar = Calendar.getInstance();

                viewHolder.blockText.setText(String.format(getString(R.string.text_block), transaction.getBlockNumber()));
                viewHolder.transactionNumberText.setText(String.format(getString(R.string.text_transaction_number), transaction.getTxHash()));
                viewHolder.fromText.setText(String.format(getString(R.string.text_transaction_from), transaction.getFrom()));
                viewHolder.toText.setText(String.format(getString(R.string.text_transaction_to), transaction.getTo()));
                viewHolder.mgpCountText.setText(String.format(getString(R.string.text_mgp_count), transaction.getAmount()));

                // bdate is parsed as whole seconds and subtracted from the current epoch seconds;
                // for example, a now of 5000 and a bdate of "4880" pass 120 to formatElapsed. A
                // non-numeric string makes parseLong throw NumberFormatException.
                viewHolder.blockTimeText.setText(String.format(getString(R.string.text_mgp_count_time),
                        TimeFormatUtil.formatElapsed((calendar.getTimeInMillis() / 1000) - Long.parseLong(transaction.getBdate()))));

                // The same computation is done with tdate, and both times use the
                // text_mgp_count_time format.
                viewHolder.mgpCountTimeText.setText(String.format(getString(R.string.text_mgp_count_time),
                        TimeFormatUtil.formatElapsed((calendar.getTimeInMillis() / 1000) - Long.parseLong(transaction.getTdate()))));
            }
        }

        @Override
        public int getItemCount() {
            // The count includes null entries, which are given rows but not bound.
            return transactions.size();
        }

        /**
         * Looks up the row's views once, when the row is created, so binding does not repeat
         * findViewById.
         */
        private final class TransactionViewHolder extends RecyclerView.ViewHolder {
            TextView blockText;
            TextView blockTimeText;
            TextView transactionNumberText;
            TextView fromText;
            TextView toText;
            TextView mgpCountText;
            TextView mgpCountTimeText;

            public TransactionViewHolder(View itemView) {
                super(itemView);

                blockText = (TextView) itemView.findViewById(R.id.textViewBlock);
                blockTimeText = (TextView) itemView.findViewById(R.id.textViewBlockTime);

                transactionNumberText = (TextView) itemView.findViewById(R.id.textViewTransactionNumber);
                fromText = (TextView) itemView.findViewById(R.id.textViewTransactionFrom);
                toText = (TextView) itemView.findViewById(R.id.textViewTransactionTo);

                mgpCountText = (TextView) itemView.findViewById(R.id.textViewMGPNumber);
                mgpCountTimeText = (TextView) itemView.findViewById(R.id.textViewMGPNumberTime);
            }
        }
    }
}
