/*
 * Lists a property's costs month by month; each row is a header with the month and a signed total
 * that expands to an ExpenditureDetailAdapter of that month's entries. setData copies the month
 * list from the PropertyRoi, drops months after the current one and sorts the rest newest first.
 * It must run before any row is created, because each new holder reads the property uuid from the
 * stored PropertyRoi. Unless readOnly, each row forwards detail deletions to changeListener and
 * sends its add button to addListener with the row's year and month. Tapping a header flips its
 * expanded flag, animates the arrow and content, and scrolls to that row.
 */
package com.norrelio.mygohomelandlord.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.SlideAnimUtil;
import com.norrelio.mygohomeclient.api.pojo.model.PropertyRoi;
import com.norrelio.mygohomelandlord.activity.LandlordMainActivity;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class MonthCostAdapter extends RecyclerView.Adapter {

    public OnAddExpenditureListener addListener;
    public OnExpenditureChangedListener changeListener;
    /**
     * Kept so a header tap can scroll the list to the tapped row.
     */
    public RecyclerView recyclerView;

    public List<PropertyRoi.MonthExpenditure> monthExpenditures;
    LandlordMainActivity activity;
    NumberFormat numberFormat;
    PropertyRoi propertyRoi;
    boolean readOnly;

    public MonthCostAdapter(LandlordMainActivity activity, RecyclerView recyclerView) {

        monthExpenditures = new ArrayList<>();
        numberFormat = NumberFormat.getNumberInstance();
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    public void setData(PropertyRoi propertyRoi, boolean readOnly) {

        this.propertyRoi = propertyRoi;
        this.readOnly = readOnly;
        // Builds a fresh list, so the removals and sorting below leave the PropertyRoi's own list
        // untouched.
        monthExpenditures = new ArrayList<>(propertyRoi.getMonthExpenditures());

        int year = Calendar.getInstance().get(Calendar.YEAR);
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;

        for (Iterator<PropertyRoi.MonthExpenditure> i = monthExpenditures.iterator(); i.hasNext(); ) {
            PropertyRoi.MonthExpenditure item = i.next();
            // Months are compared as year*12+month, which keeps the order across year ends:
            // December of year Y gives Y*12+12, below January of Y+1 at Y*12+13.
            if (item.getYear() * 12 + item.getMonth() > year * 12 + month) {
                i.remove();
            }
        }

        // Orders by year and month, latest first.
        Collections.sort(monthExpenditures, new Comparator<PropertyRoi.MonthExpenditure>() {
            @Override
            public int compare(PropertyRoi.MonthExpenditure first, PropertyRoi.MonthExpenditure second) {
                // Uses the same year*12+month key, second minus first, so a later month yields a
                // negative result and sorts first.
                return (second.getYear() * 12 + second.getMonth()) - (first.getYear() * 12 + first.getMonth());
            }
        });

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return monthExpenditures.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.list_item_statistics_month_cost, parent, false);
        return new MonthCostViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MonthCostViewHolder viewHolder = (MonthCostViewHolder) holder;
        final PropertyRoi.MonthExpenditure monthExpenditure = monthExpenditures.get(position);
        // Shows only the month number with the month suffix; the year is not shown.
        viewHolder.monthText.setText(Integer.toString(monthExpenditure.getMonth()) + activity.getString(R.string.a_month));
        viewHolder.setTotal(monthExpenditure);

        ExpenditureDetailAdapter detailAdapter = viewHolder.detailAdapter;
        // Each holder owns one detail adapter; every bind hands it the bound month's list and the
        // current mode.
        detailAdapter.expenditures = monthExpenditure.getExpenditureList();
        detailAdapter.readOnly = readOnly;
        detailAdapter.notifyDataSetChanged();

        viewHolder.monthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                viewHolder.expanded = !viewHolder.expanded;
                animateToggle(viewHolder.expanded, new View[]{viewHolder.arrowImage, viewHolder.contentLayout});
                // getAdapterPosition is read at click time, so the scroll targets the row's
                // current place.
                recyclerView.scrollToPosition(viewHolder.getAdapterPosition());
            }
        });

        if (!readOnly) {
            // Set only when editable; a delete in the detail list then tells changeListener so the
            // owner can refresh.
            viewHolder.detailAdapter.onDeleteListener = new ExpenditureDetailAdapter.OnDeletedListener() {
                @Override
                public void onDeleted() {
                    if (changeListener != null)
                        changeListener.onExpenditureChanged();
                }
            };

            viewHolder.addLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Passes the row's own year and month, so an added entry lands in that month.
                    if (addListener != null)
                        addListener.onAddExpenditure(monthExpenditure.getYear(), monthExpenditure.getMonth());
                }
            });
        }

        int year = Calendar.getInstance().get(Calendar.YEAR);
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;

        // Rows later than the current month are hidden; setData already drops them, so this acts
        // only when the public list is filled some other way.
        if (monthExpenditure.getYear() * 12 + monthExpenditure.getMonth() <= year * 12 + month) {
            viewHolder.rootView.setVisibility(View.VISIBLE);

            // Read-only rows open only for month 11, and editable rows open only for the current
            // year and month; all others start collapsed.
            if (readOnly)
                viewHolder.expanded = monthExpenditure.getMonth() == 11;
            else
                viewHolder.expanded = monthExpenditure.getMonth() == (Calendar.getInstance().get(Calendar.MONTH) + 1) &&
                        monthExpenditure.getYear() == Calendar.getInstance().get(Calendar.YEAR);

            animateToggle(viewHolder.expanded, new View[]{viewHolder.arrowImage, viewHolder.contentLayout});
        } else {
            viewHolder.rootView.setVisibility(View.GONE);
        }
    }

    // Rotates the arrow (views[0]) and expands or collapses the content (views[1])
    static void animateToggle(boolean expanded, View[] views) {
        // Expanding turns the arrow from 0 to 180 degrees about its centre, and collapsing goes on
        // from 180 to 360, which looks like 0; setFillAfter keeps the end angle shown.
        RotateAnimation animation = new RotateAnimation(expanded ? 0.0F : 180.0F, expanded ? 180.0F : 360.0F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        animation.setDuration(250L);
        animation.setFillAfter(true);
        views[0].startAnimation(animation);
        if (expanded) {
            SlideAnimUtil.expand(views[1]);
            return;
        }
        SlideAnimUtil.collapse(views[1]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface OnExpenditureChangedListener {
        void onExpenditureChanged();
    }

    public interface OnAddExpenditureListener {
        void onAddExpenditure(int year, int month);
    }

    public final class MonthCostViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        RelativeLayout monthLayout;
        ImageView arrowImage;
        TextView monthText;
        private TextView totalText;
        private RecyclerView detailRecyclerView;
        public ExpenditureDetailAdapter detailAdapter;

        LinearLayout contentLayout;
        LinearLayout addLayout;
        boolean expanded;

        MonthCostViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            monthLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayoutMonth);
            arrowImage = (ImageView) itemView.findViewById(R.id.imageViewArrow);
            monthText = (TextView) itemView.findViewById(R.id.textViewMonth);
            totalText = (TextView) itemView.findViewById(R.id.textViewTotal);

            detailRecyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerViewMonthCostDetail);
            detailRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));

            // Needs setData to have run first, since propertyRoi is null before it and is read
            // here.
            detailAdapter = new ExpenditureDetailAdapter(activity, propertyRoi.getPropertyUuid());
            detailRecyclerView.setAdapter(detailAdapter);

            contentLayout = (LinearLayout) itemView.findViewById(R.id.linearLayoutContent);
            addLayout = (LinearLayout) itemView.findViewById(R.id.linearLayoutAdd);
        }

        public void setTotal(PropertyRoi.MonthExpenditure expenditure) {

            String totalScript = activity.getString(R.string.total);
            // A zero total counts as positive; a negative one is shown with a leading minus and
            // its absolute value, so -1500 reads as the total label then "-TWD 1,500" in a locale
            // with comma grouping.
            if (expenditure.getExpenditureSummary() >= 0.0) {
                this.totalText.setText(totalScript + " TWD " + numberFormat.format(expenditure.getExpenditureSummary()));
            } else {
                this.totalText.setText(totalScript + " -TWD " + numberFormat.format(-expenditure.getExpenditureSummary()));
            }
        }
    }
}
