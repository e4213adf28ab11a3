/*
 * Shows a list of FacilityModel entries as localized names with on/off switches and writes each
 * switch change straight back into the model. The list passed to the constructor is kept by
 * reference in the public facilities field. A caller that reads that list later therefore sees the
 * toggled status values.
 */
package com.norrelio.mygohomelandlord.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomelandlord.addhouseresource.data.FacilityModel;

import java.util.List;

public final class FacilityAdapter extends RecyclerView.Adapter
{
    public List<FacilityModel> facilities;

    public FacilityAdapter(List<FacilityModel> facilities)
    {
        this.facilities = facilities;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_facility, parent, false);

        return new FacilityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        final FacilityModel model = facilities.get(position);

        if (model != null)
        {
            // The cast is guarded even though onCreateViewHolder only creates FacilityViewHolder.
            if (holder instanceof FacilityViewHolder)
            {
                FacilityViewHolder viewHolder = (FacilityViewHolder)holder;

                // The label comes from the string resource "facility_<text>"
                int id = viewHolder.view.getContext().getResources().getIdentifier("facility_" + model.getText(), "string", viewHolder.view.getContext().getPackageName());

                viewHolder.nameText.setText(id);

                // Binding also copies the localized label into the model's text_tw, so only rows
                // that have been bound carry it.
                model.setText_tw(viewHolder.view.getContext().getResources().getString(id));

                // The listener is cleared before setChecked because a recycled holder still has
                // the previous row's listener. Without this, setChecked would write this row's
                // value into the old model.
                viewHolder.switchView.setOnCheckedChangeListener(null);

                viewHolder.switchView.setChecked(model.isStatus());

                viewHolder.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                    {
                        // This changes the model object shared with the facilities list; nothing
                        // else is notified.
                        model.setStatus(isChecked);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount()
    {
        return facilities.size();
    }

    final class FacilityViewHolder extends RecyclerView.ViewHolder
    {
        View view;

        TextView nameText;

        Switch switchView;

        FacilityViewHolder(View view)
        {
            super(view);

            this.view = view;

            switchView = (Switch)view.findViewById(R.id.switchSelect);

            nameText = (TextView)view.findViewById(R.id.textView);
        }
    }
}
