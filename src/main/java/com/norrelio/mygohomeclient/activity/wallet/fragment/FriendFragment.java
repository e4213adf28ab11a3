/*
 * Once its view exists, loads the referral list for the stored member code and shows each OUTBOUND
 * partner as a two-line row: a name and a detail line. onSuccess flattens the response into String
 * pairs, swaps them into the row adapter, and shows the empty text when no rows came back.
 * emptyText and detail are the only hooks. RewardFragment overrides both to reuse the layout,
 * request and list for rewards.
 */
package com.norrelio.mygohomeclient.activity.wallet.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.api.ApiAdapter.ReferrerApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.ReferrerListResponse;
import com.norrelio.mygohomeclient.data.UserPrefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The friends page of FriendAndRewardActivity: the partners who joined with the user's member
 * code (the OUTBOUND relations of the referral list), each with the day the partnership ends.
 */
public class FriendFragment extends Fragment {
    /**
     * The adapter is created with the fragment and kept when the view is rebuilt, so a new
     * RecyclerView shows the old rows until the next reply replaces them.
     */
    private final RowAdapter adapter = new RowAdapter();
    private TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_friend_and_reward, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        emptyView = (TextView) view.findViewById(R.id.textViewEmpty);
        emptyView.setText(emptyText());

        // A request is sent on every onViewCreated, so each time the view is rebuilt. A failure
        // goes to the callback's default onFail, which shows the server message and leaves the
        // list as it was.
        ReferrerApiAdapter.getReferrerList(UserPrefs.getReferrerCode()).enqueue(new MyGoLiveClientApiCallback(getActivity()) {
            @Override
            protected void onSuccess(BaseResponse baseResponse) {
                // The callback is raw and hands over a BaseResponse, so it is cast to the type
                // this referral request returns.
                ReferrerListResponse.Relation relation = ((ReferrerListResponse) baseResponse).getRelation();
                List<String[]> rows = new ArrayList<String[]>();
                // A missing relation or OUTBOUND list yields no rows, which shows the empty text
                // instead of failing.
                if (relation != null && relation.getOUTBOUND() != null) {
                    for (ReferrerListResponse.OUTBOUND partner : relation.getOUTBOUND()) {
                        // First and last name are joined with no space, so "A" and "B" give "AB".
                        rows.add(new String[]{partner.getFirstname() + partner.getLastname(), detail(partner)});
                    }
                }
                // The whole list is replaced and then redrawn through notifyDataSetChanged, since
                // rows are never updated one by one.
                adapter.rows = rows;
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    protected int emptyText() {
        return R.string.friend_empty;
    }

    /** The second line of a partner's row. */
    protected String detail(ReferrerListResponse.OUTBOUND partner) {
        // The expiry is read as a UTC timestamp without a zone suffix and printed in the device's
        // zone. So at UTC+8 an expiry at 16:00 UTC or later shows the next day.
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        String until = partner.getExpiredDate();
        try {
            // parse reads only the leading part that fits the pattern, so a trailing "Z" is
            // ignored; a value that does not match keeps its raw text.
            until = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH).format(utc.parse(until));
        } catch (ParseException e) {
            // the raw value is shown
        }
        return getString(R.string.friend_until, until);
    }

    /**
     * Each row is a String pair: index 0 holds the name and index 1 the detail line. The empty
     * anonymous ViewHolder subclass exists only because ViewHolder is abstract.
     */
    private static final class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<String[]> rows = new ArrayList<String[]>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_friend_and_reward, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView.findViewById(R.id.textViewName)).setText(rows.get(position)[0]);
            ((TextView) holder.itemView.findViewById(R.id.textViewDetail)).setText(rows.get(position)[1]);
        }

        @Override
        public int getItemCount() {
            // The count follows whatever list was last assigned, which starts empty.
            return rows.size();
        }
    }
}
