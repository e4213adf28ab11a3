/*
 * Lists country names and reports a tapped country to an optional listener. The list given to the
 * constructor stays the adapter's own backing list. setCountries empties that list and copies the
 * new entries into it before refreshing, so the list must be mutable and non-null. Each row's
 * click handler captures its bound country and forwards it through OnCountrySelectedListener.
 */
package com.norrelio.mygohomeclient.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.model.CountryListModel;

import java.util.List;

public final class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryViewHolder> {
    /**
     * Read at tap time, so it may be set or replaced after rows are bound, and a null value makes
     * taps do nothing.
     */
    public OnCountrySelectedListener listener;

    private List<CountryListModel> countries;

    /**
     * Kept by reference rather than copied, so setCountries later changes this same list object.
     */
    public CountryAdapter(final List<CountryListModel> _countries) {
        this.countries = _countries;
    }

    public void setCountries(final List<CountryListModel> _countries) {
        countries.clear();
        countries.addAll(_countries);
        notifyDataSetChanged();
    }

    @Override
    public CountryViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_text_content, parent, false);
        return new CountryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CountryViewHolder holder, int position) {
        final CountryListModel country = countries.get(position);
        // A null entry is counted by getItemCount but gets no text or click handler.
        if (country == null) {
            return;
        }

        holder.countryNameText.setText(country.getCountry());
        // The handler captures this row's model rather than its position, so it reports the
        // country that was shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (listener != null) {
                    listener.onCountrySelected(country);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    final class CountryViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView countryNameText;

        public CountryViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;

            countryNameText = (TextView) itemView.findViewById(R.id.textViewContent);
        }
    }

    /**
     * Called with the model of the tapped row.
     */
    public interface OnCountrySelectedListener {
        void onCountrySelected(CountryListModel country);
    }
}
