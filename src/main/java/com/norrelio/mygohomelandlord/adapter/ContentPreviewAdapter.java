/*
 * Builds and shows a row of icon-and-text facts about a listing, such as floor area, occupants and
 * room counts, from a PatternBean and an AddressBean. setPattern turns the beans into DataModel
 * entries, storing each icon as a full resource name, and replaces the list. onBindViewHolder then
 * resolves that name back to an id and shows the text. Nothing is shown until setPattern runs,
 * since the constructor starts with an empty list.
 */
package com.norrelio.mygohomelandlord.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.model.DataModel;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.AddressBean;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.PatternBean;

import java.util.ArrayList;
import java.util.List;

public final class ContentPreviewAdapter extends RecyclerView.Adapter
{
    /**
     * setPattern replaces this list as a whole. Each entry holds an icon resource name and the
     * label text.
     */
    private List<DataModel> items;

    private Context context;

    public ContentPreviewAdapter(Context context)
    {
        this.items = new ArrayList<>();

        this.context = context;
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are just positions, which matches how the list is handled: it is only ever swapped
        // as a whole and followed by notifyDataSetChanged.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_preview_resource_content, parent, false);

        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        DataModel model = items.get(position);
        if (model != null)
        {
            ContentViewHolder contentViewHolder = (ContentViewHolder)holder;

            // setPattern stores names from getResourceName, which are fully qualified as
            // package:type/entry. getIdentifier accepts that form, so the mipmap type and package
            // passed here act only as defaults for shorter names.
            int i = contentViewHolder.view.getContext().getResources().getIdentifier(model.getImageResourceName(),"mipmap",contentViewHolder.view.getContext().getPackageName());

            contentViewHolder.icon.setImageResource(i);

            contentViewHolder.text.setText(model.getScriptText());
        }
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    private final class ContentViewHolder extends RecyclerView.ViewHolder
    {
        View view;

        ImageView icon;

        TextView text;

        ContentViewHolder(View view)
        {
            super(view);

            this.view = view;

            icon = (ImageView)view.findViewById(R.id.imageView);

            text = (TextView)view.findViewById(R.id.textView);
        }

    }

    /**
     * Entries appear in a fixed order: area, occupants, double beds, single beds, bedrooms,
     * bathrooms, balconies, kitchens, living rooms. Each count of zero is skipped, and occupants
     * are listed only when isSharehouse is true.
     */
    public void setPattern(PatternBean pattern, AddressBean address, boolean isSharehouse)
    {
        String lot = address.getLot();

        String unit = address.getUnit();

        String area = null;

        // Without a unit there is no area entry at all, even if a lot value is present.
        if (unit != null)
        {
            // Map the unit code to its display name
            switch (unit)
            {
                case "1":
                    unit = context.getString(R.string.square_meter);

                    break;

                case "2":
                    unit = context.getString(R.string.ping);

                    break;

                case "3":
                    unit = context.getString(R.string.square_feet);

                    break;

                case "4":
                    unit = context.getString(R.string.posts);
                    break;
            }

            // Combines lot and unit with a space. For example, lot "25" with unit "2" becomes "25
            // " followed by the R.string.ping text, while an unmapped code such as "9" is left as
            // is and prints as "25 9".
            area = String.format("%s %s", lot, unit);
        }

        List<DataModel> list = new ArrayList<>();

        if (area != null)
        {
            DataModel dataModel = new DataModel();

            // The icon is saved as a name, not an id, because DataModel carries a name and
            // onBindViewHolder resolves it back with getIdentifier.
            dataModel.setImageResourceName(context.getResources().getResourceName(R.mipmap.ic_ping_nor));

            dataModel.setScriptText(area);

            list.add(dataModel);
        }

        if ((pattern.getLivingPopulationNumber() != 0) && isSharehouse)
        {
            DataModel dataModel = new DataModel();

            dataModel.setImageResourceName(context.getResources().getResourceName(R.mipmap.artboard_2_copy));

            // The label is the count, a space, then the localized word, so 2 gives "2 " plus the
            // R.string.people text.
            dataModel.setScriptText(pattern.getLivingPopulationNumber() + " " + context.getString(R.string.people));

            list.add(dataModel);
        }

        if (pattern.getDoubleBedNumber() != 0)
        {
            DataModel dataModel = new DataModel();

            dataModel.setImageResourceName(context.getResources().getResourceName(R.mipmap.ic_doublebed_pre));

            dataModel.setScriptText(pattern.getDoubleBedNumber() + " " + context.getString(R.string.double_bed));

            list.add(dataModel);
        }

        if (pattern.getSingleBedNumber() != 0)
        {
            DataModel dataModel = new DataModel();

            dataModel.setImageResourceName(context.getResources().getResourceName(R.mipmap.ic_singlebed_pre));

            dataModel.setScriptText(pattern.getSingleBedNumber() + " " + context.getString(R.string.single_bed));

            list.add(dataModel);
        }

        if (pattern.getBedRoomNumber() != 0)
        {
            DataModel dataModel = new DataModel();

            dataModel.setImageResourceName(context.getResources().getResourceName(R.mipmap.ic_bedroom_pre));

            dataModel.setScriptText(pattern.getBedRoomNumber() + " " + context.getString(R.string.bedroom));

            list.add(dataModel);
        }

        if (pattern.getBathroomNumber() != 0)
        {
            DataModel dataModel = new DataModel();

            dataModel.setImageResourceName(context.getResources().getResourceName(R.mipmap.ic_bathroom_pre));

            dataModel.setScriptText(pattern.getBathroomNumber() + " " + context.getString(R.string.bathroom));

            list.add(dataModel);
        }

        if (pattern.getBalconyNumber() != 0)
        {
            DataModel dataModel = new DataModel();

            dataModel.setImageResourceName(context.getResources().getResourceName(R.mipmap.ic_balcony_pre));

            dataModel.setScriptText(pattern.getBalconyNumber() + " " + context.getString(R.string.balcony));

            list.add(dataModel);
        }

        if (pattern.getKitchenNumber() != 0)
        {
            DataModel dataModel = new DataModel();

            dataModel.setImageResourceName(context.getResources().getResourceName(R.mipmap.ic_kitchen_pre));

            dataModel.setScriptText(pattern.getKitchenNumber() + " " + context.getString(R.string.kitchen));

            list.add(dataModel);
        }

        if (pattern.getLivingRoomNumber() != 0)
        {
            DataModel dataModel = new DataModel();

            dataModel.setImageResourceName(context.getResources().getResourceName(R.mipmap.ic_livingroom_pre));

            dataModel.setScriptText(pattern.getLivingRoomNumber() + " " + context.getString(R.string.livingroom));

            list.add(dataModel);
        }

        // Swapping in the new list and calling notifyDataSetChanged redraws every row. The old
        // list object is dropped, not edited.
        items = list;

        notifyDataSetChanged();
    }
}
