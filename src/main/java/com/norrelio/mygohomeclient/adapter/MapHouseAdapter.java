/*
 * Lists properties from map search clusters, each row showing a property-type label with city and
 * district, the price with currency symbol and period, the property name, and its first image or a
 * placeholder. Row taps go to an optional listener together with the whole cluster item.
 * RankCountComparator, nested here, orders cluster items by their property's rank count, lowest
 * first.
 */
package com.norrelio.mygohomeclient.adapter;

import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.FormatUtil;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.activity.MapSearchActivity;
import com.norrelio.mygohomelandlord.addhouseresource.convert.HouseResourceMapper;
import com.norrelio.mygohomelandlord.addhouseresource.data.HouseResourceType;

import java.util.Comparator;
import java.util.List;

public final class MapHouseAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list, held by reference; getItemCount reads it directly, so it must not be
     * null.
     */
    public List<MapSearchActivity.PropertyClusterItem> houses;

    /**
     * Optional; when null, taps do nothing.
     */
    public OnItemClickListener2 listener;

    public MapHouseAdapter(List<MapSearchActivity.PropertyClusterItem> houses) {
        this.houses = houses;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_map_items, parent, false);
        MapItemViewHolder vh = new MapItemViewHolder(view);
        return vh;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MapSearchActivity.PropertyClusterItem item = houses.get(position);
        if (item == null) return;
        MapItemViewHolder mapItemViewHolder = (MapItemViewHolder) holder;
        // The property type string is turned into an int by safeParseInt and used as an index, so
        // the result must be a valid position in HouseResourceType.listLong.
        String allLabels = HouseResourceType.listLong.get(HouseResourceMapper.safeParseInt(item.property.getPropertyType()));
        // The type label is followed by a comma, then city and district run together with no
        // separator.
        mapItemViewHolder.addressView.setText(allLabels + ", " + item.property.getCity() + item.property.getDistrict());
        String currencySymbol = FormatUtil.getCurrencySymbol(mapItemViewHolder.rootView.getContext(), item.property.getCurrency());
        String price = UiUtil.formatDecimal(String.valueOf(item.property.getPrice()));
        String priceLabel = FormatUtil.getPeriodLabel(mapItemViewHolder.rootView.getContext(), item.property.getPriceUnit());
        // Assembled as symbol, a space, the formatted price, " / ", then the period label.
        mapItemViewHolder.priceView.setText(currencySymbol + ' ' + price + " / " + priceLabel);
        mapItemViewHolder.contentView.setText(item.property.getName());
        // Only the first image URL is used; a null or empty list falls back to the placeholder.
        if (item.property.getImageUrl() != null && item.property.getImageUrl().size() > 0) {
            ImageLoader2.loadImageSize4(mapItemViewHolder.rootView.getContext(), mapItemViewHolder.imageView, (String) item.property.getImageUrl().get(0));
        } else {
            // Clearing Glide first stops an earlier load for this recycled view from finishing
            // later and covering the placeholder.
            Glide.with(mapItemViewHolder.rootView.getContext()).clear(mapItemViewHolder.imageView);
            // Removing the drawable lets the placeholder, which is set as the background, show
            // through.
            mapItemViewHolder.imageView.setImageDrawable(null);
            mapItemViewHolder.imageView.setBackgroundResource(R.mipmap.img_d4_mygohome);
        }
        // Replaced on each bind so a recycled row reports the item it now shows.
        mapItemViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);

                }
            }
        });
    }

    @Override
    public final int getItemCount() {
        return houses.size();
    }

    final class MapItemViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView priceView;
        TextView addressView;
        TextView contentView;
        ImageView imageView;

        public MapItemViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            priceView = (TextView) rootView.findViewById(R.id.textViewPrice);
            addressView = (TextView) rootView.findViewById(R.id.textViewAddress);
            contentView = (TextView) rootView.findViewById(R.id.textViewContent);
            imageView = (ImageView) rootView.findViewById(R.id.imageView);

        }
    }

    public interface OnItemClickListener2 {
        void onItemClick(MapSearchActivity.PropertyClusterItem item);
    }

    /**
     * A raw Comparator: both arguments are cast to PropertyClusterItem, so anything else fails
     * with ClassCastException.
     */
    public static final class RankCountComparator implements Comparator {
        private RankCountComparator() {
        }

        public RankCountComparator(byte unused) {
            this();
        }

        @Override
        public int compare(Object a, Object b) {
            float s1 = ((MapSearchActivity.PropertyClusterItem) a).property.getRankCount();
            float s2 = ((MapSearchActivity.PropertyClusterItem) b).property.getRankCount();
            // Compares rank counts as floats, e.g. 3.0 against 5.0 gives -1, 5.0 against 3.0 gives
            // 1, and equal counts give 0.
            return s1 == s2 ? 0 : (s1 < s2 ? -1 : 1);
        }
    }

}
