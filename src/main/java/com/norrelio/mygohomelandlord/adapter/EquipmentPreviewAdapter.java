/*
 * Shows the facilities a listing offers as icons with names, optionally cut down to a short strip
 * with an overflow count. Both setEquipment and setFacilities read the full catalogue from
 * FacilitiesDataUtil and pick the entries the listing has. They convert those entries to DataModel
 * icon-name and label pairs and hand the list to setItems for a full refresh. The limited flag set
 * by those calls controls both getItemCount and how onBindViewHolder lays out each cell.
 */
package com.norrelio.mygohomelandlord.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.api.pojo.response.HouseDataResponse;
import com.norrelio.mygohomeclient.model.DataModel;
import com.norrelio.mygohomelandlord.addhouseresource.data.FacilitiesDataUtil;
import com.norrelio.mygohomelandlord.addhouseresource.data.FacilityModel;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.EquipmentBean;

import java.util.ArrayList;
import java.util.List;

public final class EquipmentPreviewAdapter extends RecyclerView.Adapter
{
    /**
     * Each entry carries a bare icon name, resolved in onBindViewHolder against mipmap or
     * drawable, plus the catalogue's text_tw label.
     */
    List<DataModel> items;

    private Context context;

    /**
     * When true, at most six cells are shown and names are hidden. It takes the value passed to
     * the latest setEquipment or setFacilities call.
     */
    boolean limited;

    public EquipmentPreviewAdapter(Context context)
    {
        items = new ArrayList<>();

        this.context = context;
    }

    /**
     * Every refill goes through here, so the whole list is replaced and redrawn at once.
     */
    private void setItems(List<DataModel> items)
    {
        this.items = items;

        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_preview_resource_equipment, parent, false);

        return new EquipmentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        DataModel model = items.get(position);

        if (model != null)
        {
            EquipmentViewHolder equipmentViewHolder = (EquipmentViewHolder)holder;

            // These icons live in mipmap, all others in drawable
            int imageResourceID = model.getImageResourceName().equals("ic_toiletry_pre")
                    ||model.getImageResourceName().equals("ic_sofa_pre")
                    ||model.getImageResourceName().equals("ic_wardrobe_pre")
                    ||model.getImageResourceName().equals("ic_dispense_pre")
                    ||model.getImageResourceName().equals("ic_fan_pre")
                  ? equipmentViewHolder.view.getContext().getResources().getIdentifier(model.getImageResourceName(),"mipmap",equipmentViewHolder.view.getContext().getPackageName())
                  : equipmentViewHolder.view.getContext().getResources().getIdentifier(model.getImageResourceName(),"drawable",equipmentViewHolder.view.getContext().getPackageName());

            equipmentViewHolder.icon.setImageResource(imageResourceID);

            if (limited)
            {
                // The sixth cell shows how many more items there are
                if (position == 5)
                {
                    equipmentViewHolder.sizeText.setVisibility(View.VISIBLE);
                    // For example, with 8 entries, cells 0 to 4 show icons and cell 5 shows "+3",
                    // covering the three entries from index 5 onward.
                    equipmentViewHolder.sizeText.setText("+" + (items.size() - 5));

                    equipmentViewHolder.icon.setVisibility(View.GONE);
                }
                else
                    equipmentViewHolder.sizeText.setVisibility(View.GONE);

                // Names are hidden in every cell of the limited strip, including the count cell.
                equipmentViewHolder.nameText.setVisibility(View.GONE);
            }
            else
            {
                equipmentViewHolder.nameText.setVisibility(View.VISIBLE);
                equipmentViewHolder.nameText.setText(model.getScriptText());
            }
        }
    }

    @Override
    public int getItemCount()
    {
        // Limited mode caps the count at six: 3 entries give 3 and 8 entries give 6. Without the
        // limit, every entry is shown.
        return limited
          ? (items.size() > 5 ? 6 : items.size())
          : items.size();
    }

    private final class EquipmentViewHolder extends RecyclerView.ViewHolder
    {
        View view;

        ImageView icon;

        TextView sizeText;

        TextView nameText;

        EquipmentViewHolder(View view)
        {
            super(view);

            this.view = view;

            icon = (ImageView)view.findViewById(R.id.imageView);

            sizeText = (TextView)view.findViewById(R.id.textViewItemSize);

            nameText = (TextView)view.findViewById(R.id.textViewEquipmentName);
        }

    }
    /**
     * A catalogue item is kept when its text occurs as a substring in any of the nine CSV fields;
     * empty fields are skipped by TextUtils.isEmpty. The result follows the catalogue's order, not
     * the order within the CSVs, and an empty result still replaces the list.
     */
    public void setEquipment(EquipmentBean equipment, boolean limit)
    {
        limited = limit;

        List<FacilityModel> facilityModels = FacilitiesDataUtil.getFacilityForHousePreviewJSONList(context).getData();

        List<DataModel> list = new ArrayList<>();

        for (FacilityModel facilityModel : facilityModels)
        {
            if (!TextUtils.isEmpty(equipment.getHomeFacilityCSV()) && equipment.getHomeFacilityCSV().contains(facilityModel.getText()) ||
              !TextUtils.isEmpty(equipment.getDailyNecessitiesCSV()) && equipment.getDailyNecessitiesCSV().contains(facilityModel.getText()) ||
              !TextUtils.isEmpty(equipment.getEquipmentCSV()) && equipment.getEquipmentCSV().contains(facilityModel.getText()) ||
              !TextUtils.isEmpty(equipment.getChildFacilityCSV()) && equipment.getChildFacilityCSV().contains(facilityModel.getText()) ||
              !TextUtils.isEmpty(equipment.getDirectionsCSV()) && equipment.getDirectionsCSV().contains(facilityModel.getText()) ||
              !TextUtils.isEmpty(equipment.getBedroomCSV()) && equipment.getBedroomCSV().contains(facilityModel.getText()) ||
              !TextUtils.isEmpty(equipment.getBathroomCSV()) && equipment.getBathroomCSV().contains(facilityModel.getText()) ||
              !TextUtils.isEmpty(equipment.getOthersCSV()) && equipment.getOthersCSV().contains(facilityModel.getText()) ||
              !TextUtils.isEmpty(equipment.getSecurityFacilityCSV()) && equipment.getSecurityFacilityCSV().contains(facilityModel.getText()))
            {
                DataModel dataModel = new DataModel();

                dataModel.setImageResourceName(facilityModel.getImageSelect());
                dataModel.setScriptText(facilityModel.getText_tw());

                list.add(dataModel);
            }
        }

        setItems(list);
    }

    /**
     * Reads the facility list of the first source in the response and keeps each facility whose
     * amount is above zero and whose name equals a catalogue text exactly. When nothing matches,
     * it returns false and leaves the current items untouched, though limited is updated either
     * way.
     */
    public boolean setFacilities(HouseDataResponse.Result result, boolean limit)
    {
        limited = limit;

        List<FacilityModel> facilityModels = FacilitiesDataUtil.getFacilityForHousePreviewJSONList(context).getData();

        List<DataModel> list = new ArrayList<>();

        // get(0) requires at least one source in the result.
        List<HouseDataResponse.Facility> facilities = result.getSource().get(0).getContent().getFacility();

        for (HouseDataResponse.Facility facility : facilities)
        {
            if (facility.getAmount() > 0)
                for (FacilityModel facilityModel : facilityModels)
                    if (facility.getFacilityName().equals(facilityModel.getText()))
                    {
                        DataModel dataModel = new DataModel();

                        dataModel.setImageResourceName(facilityModel.getImageSelect());
                        dataModel.setScriptText(facilityModel.getText_tw());

                        list.add(dataModel);
                    }
        }

        if (list.size() > 0)
        {
            setItems(list);

            return true;
        }
        else
            return false;
    }
}
