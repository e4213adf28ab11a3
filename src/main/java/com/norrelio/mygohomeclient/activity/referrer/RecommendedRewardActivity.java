/*
 * Shows the user's referral rewards by requesting the referrer list for the code stored in
 * UserPrefs. The response fills the header with the user's own referrer and whole days left, the
 * point and token balances, and a list of referred partners. The request callback builds one
 * RewardEntry per outbound relation, summing its transactions into point and token totals. It
 * hands these to RewardAdapter, which binds each entry to a row with a date range and an active or
 * finished status. parseDate, daysBetween and formatDate share the UTC timestamp format of the
 * response dates, and a loading indicator covers the request on both success and failure.
 */
package com.norrelio.mygohomeclient.activity.referrer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.api.ApiAdapter.ReferrerApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.ReferrerListResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;

public class RecommendedRewardActivity extends BaseActivity {

    /**
     * Views are looked up once in onCreate and written by the request callback. Until it succeeds
     * they keep the layout's defaults.
     */
    TextView nameView;
    TextView contentView;
    TextView dayView;
    TextView emptyView;
    TextView partnerCountView;
    TextView pointsIntView;
    TextView pointsDecView;
    TextView tokenIntView;
    TextView tokenDecView;
    LinearLayout emptyLayout;
    View lineView;

    RewardAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState){
        StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommended_reward);

        findViewById(R.id.imageViewBackButton).setOnClickListener(
                new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                        finish();
                    }
                }
        );
        ((TextView) findViewById(R.id.textViewTitle)).setText("分享獎勵");

        findViewById(R.id.cardView).setOnClickListener(
                new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                        startActivity(new Intent(RecommendedRewardActivity.this, ReferrerNoteActivity.class));
                    }
                }
        );

        nameView = (TextView) findViewById(R.id.textViewName);
        contentView = (TextView) findViewById(R.id.textView);
        dayView = (TextView) findViewById(R.id.textViewDay);
        emptyView = (TextView) findViewById(R.id.textViewEmpty);
        partnerCountView = (TextView) findViewById(R.id.textViewMyPartner);
        pointsIntView = (TextView) findViewById(R.id.textViewMyGoPointsInt);
        pointsDecView = (TextView) findViewById(R.id.textViewMyGoPointsDec);
        tokenIntView = (TextView) findViewById(R.id.textViewMyGoTokenInt);
        tokenDecView = (TextView) findViewById(R.id.textViewMyGoTokenDec);
        emptyLayout = (LinearLayout) findViewById(R.id.linearLayoutEmpty);
        lineView = findViewById(R.id.viewLine);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RewardAdapter();
        recyclerView.setAdapter(adapter);

        // The stored referrer code selects whose relations are loaded. showLoading is paired with
        // dismissLoading in both callbacks below.
        String code = UserPrefs.getReferrerCode();
        showLoading();
        ReferrerApiAdapter.getReferrerList(code).enqueue(new MyGoLiveClientApiCallback(this) {
            @Override
            protected void onSuccess(BaseResponse baseResponse){
                final ReferrerListResponse response = (ReferrerListResponse) baseResponse;
                // Only the first inbound relation is treated as the user's referrer, and it is
                // shown only while at least one full day remains. daysBetween truncates, so 36
                // hours left gives 1 and shows, while 20 hours gives 0 and the empty text stays
                // visible.
                if (response.getRelation() != null && response.getRelation().getINBOUND() != null && response.getRelation().getINBOUND().size() > 0) {
                    int day = daysBetween(new Date(), parseDate(((ReferrerListResponse.INBOUND) response.getRelation().getINBOUND().get(0)).getExpiredDate()));
                    if (day > 0) {
                        nameView.setText(((ReferrerListResponse.INBOUND) response.getRelation().getINBOUND().get(0)).getFirstname() + ((ReferrerListResponse.INBOUND) response.getRelation().getINBOUND().get(0)).getLastname());
                        // Recomputes the same count as day, using a fresh current time.
                        dayView.setText(daysBetween(new Date(), parseDate(((ReferrerListResponse.INBOUND) response.getRelation().getINBOUND().get(0)).getExpiredDate())) + "天");

                        emptyView.setVisibility(View.GONE);
                        contentView.setVisibility(View.VISIBLE);
                        lineView.setVisibility(View.VISIBLE);


                    }
                }

                if (response.getRelation() != null) {
                    // Balances are shown as an integer part and a single decimal digit
                    pointsIntView.setText(String.valueOf((int) (response.getRelation().getBalance().getMygoPoint() / 10.0)));
                    // With a balance of 125 the integer view shows "12" and this one ".5". A
                    // balance of 125.7 also shows ".5", because the remainder 5.7 is cast down
                    // rather than rounded.
                    pointsDecView.setText("." + String.valueOf((int) (response.getRelation().getBalance().getMygoPoint() % 10.0)));
                    tokenIntView.setText(String.valueOf((int) (response.getRelation().getBalance().getMygoToken() / 10.0)));
                    tokenDecView.setText("." + String.valueOf((int) (response.getRelation().getBalance().getMygoToken() % 10.0)));
                }
                // The partner count and list change only when outbound relations exist. Otherwise
                // the empty layout stays visible and the adapter keeps its empty list.
                if (response.getRelation() != null && response.getRelation().getOUTBOUND() != null && response.getRelation().getOUTBOUND().size() > 0) {
                    partnerCountView.setText(String.valueOf(response.getRelation().getOUTBOUND().size()));

                    ArrayList<RewardEntry> entries = new ArrayList<>();
                    for (ReferrerListResponse.OUTBOUND item : (List<ReferrerListResponse.OUTBOUND>) response.getRelation().getOUTBOUND()) {
                        RewardEntry entry = new RewardEntry();
                        entry.name = item.getFirstname() + item.getLastname();
                        // Each row's range starts one calendar year before the expiry. The expiry
                        // instant is parsed as UTC, moved back a year with Calendar, and printed
                        // as yyyy/MM/dd in the default time zone.
                        Date rangeEnd = parseDate(item.getExpiredDate());
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(rangeEnd.getTime());
                        calendar.add(Calendar.YEAR, -1);
                        Date rangeStart = new Date(calendar.getTimeInMillis());
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
                        entry.dateText = sdf.format(rangeStart);
                        // daysLeft receives the formatted expiry date, which is shown as the end
                        // of the row's range.
                        entry.daysLeft = formatDate(item.getExpiredDate());

                        // An entry counts as expired only once the expiry is a full day or more in
                        // the past, since daysBetween truncates toward zero: 10 hours past gives 0
                        // and still counts as active. An unparsable expiry falls back to about
                        // now, which also gives 0.
                        if (daysBetween(new Date(), parseDate(item.getExpiredDate())) >= 0) {
                            entry.expired = false;
                        } else {
                            entry.expired = true;
                        }

                        if (item.getTxInfo() != null && item.getTxInfo().size() > 0) {
                            for (ReferrerListResponse.TxInfo txInfo : item.getTxInfo()) {
                                // Transactions with subcategory 1 add to the point total and those
                                // with 2 to the token total. Any other subcategory is left out of
                                // both.
                                if (txInfo.getSubcategoryID() == 1) {
                                    entry.pointTotal += txInfo.getAmount();
                                } else if (txInfo.getSubcategoryID() == 2) {
                                    entry.tokenTotal += txInfo.getAmount();
                                }
                            }
                        }

                        entries.add(entry);
                    }
                    // The list is replaced as a whole rather than appended to, then fully redrawn.
                    adapter.items = entries;
                    adapter.notifyDataSetChanged();
                    emptyLayout.setVisibility(View.GONE);
                }
                // Runs after every view update, including when neither relation block applied.
                dismissLoading();
            }

            @Override
            protected void onFail(Call call, double errorCode, String errorMessage){
                // super.onFail keeps the base callback's failure handling, but the loading
                // indicator still has to be closed here.
                super.onFail(call, errorCode, errorMessage);
                dismissLoading();
            }
        });
    }

    /**
     * Counts whole days from the first date to the second, truncated toward zero: 1.9 days gives 1
     * and -0.5 days gives 0. The millisecond difference stays a long until it is divided by
     * 86,400,000, then it is narrowed to int.
     */
    static int daysBetween(Date from, Date to) {
        int days = (int) ( (to.getTime() - from.getTime()) / (1000 * 60 * 60 * 24));
        return days;
    }

    /**
     * Performs the same conversion as the scanner screen's formatDate: a UTC timestamp becomes
     * yyyy/MM/dd in the default time zone, and the raw text is returned on a mismatch.
     */
    private static String formatDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ss.SSS", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        try {
            return sdf2.format(sdf.parse(date));
        } catch (ParseException e) {
            // Fall back to the raw value
        }
        return date;
    }

    /**
     * Parses the same UTC format as formatDate. On a mismatch it returns the current time instead
     * of throwing, so such dates read as zero days away.
     */
    static Date parseDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ss.SSS", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date result = new Date();
        try {
            result = sdf.parse(date);
        } catch (ParseException e) {
            // Fall back to the current date
        }
        return result;
    }

    /**
     * Rows start empty. The activity swaps in a new items list after loading and calls
     * notifyDataSetChanged.
     */
    public final class RewardAdapter extends RecyclerView.Adapter {

        ArrayList<RewardEntry> items = new ArrayList<RewardEntry>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_reward, parent, false);
            return new RewardViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
            RewardViewHolder viewHolder = (RewardViewHolder) holder;
            RewardEntry entry = items.get(position);

            viewHolder.nameView.setText(entry.name);
            // The date cell reads as the range start followed by the expiry. Totals print with two
            // decimals, so a token total of 3.5 shows "3.50".
            viewHolder.dateView.setText(String.format("｜%s - %s", entry.dateText, entry.daysLeft));
            viewHolder.tokenView.setText(String.format("%.2f", entry.tokenTotal));
            viewHolder.pointView.setText(String.format("%.2f", entry.pointTotal));
            // Active entries get the grey status label and expired ones the red label. Each branch
            // sets both text and colour, so a recycled row carries nothing over from its previous
            // entry.
            if (!entry.expired)
            /* 還在有效的夥伴關係之內 */
            {
                viewHolder.statusView.setText("獎勵任務期");
                viewHolder.statusView
                        .setTextColor(
                                UiUtil.getColorCompat(
                                        viewHolder.itemView.getContext(),
                                        R.color.grey_b4b1ad
                                )
                        );
            } else
            /* 任務已過期 */
            {
                viewHolder.statusView.setText("任務已完成");
                viewHolder.statusView
                        .setTextColor(
                                UiUtil.getColorCompat(
                                        viewHolder.itemView.getContext(),
                                        R.color.red_ed3c48
                                )
                        );
            }
        }

        @Override
        public int getItemCount(){
            return items.size();
        }

        private final class RewardViewHolder extends RecyclerView.ViewHolder {

            /**
             * Holds the same view passed to super. onBindViewHolder uses it for its context when
             * resolving colours.
             */
            View itemView;
            TextView nameView;
            TextView statusView;
            TextView dateView;
            TextView tokenView;
            TextView pointView;

            public RewardViewHolder(View itemView){
                super(itemView);
                this.itemView = itemView;
                nameView = (TextView) itemView.findViewById(R.id.textViewName);
                statusView = (TextView) itemView.findViewById(R.id.textViewStatus);
                dateView = (TextView) itemView.findViewById(R.id.textViewDate);
                tokenView = (TextView) itemView.findViewById(R.id.textViewCoinT);
                pointView = (TextView) itemView.findViewById(R.id.textViewCoinP);
            }
        }
    }

    /**
     * Display values for one referred partner, built in the request callback. Both totals start at
     * zero and accumulate the matching transaction amounts.
     */
    public final class RewardEntry {
        String name;
        String dateText;
        String daysLeft;
        boolean expired;
        double tokenTotal = .0;
        double pointTotal = .0;
    }
}
