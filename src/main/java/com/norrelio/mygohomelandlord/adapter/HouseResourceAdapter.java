/*
 * Binds a list of property return-on-investment results into cards showing a photo, a title, a
 * price, this year's net cash flow and a rate of return. For each card the net flow is summed from
 * the result's expenditures, with income added and expense subtracted, and the rate divides that
 * sum by the house price. With no house price, the card instead shows a prompt that hands the
 * result to inputPriceListener. Property types 15 and 16 use a separate layout of room type and
 * deal price, while other types show the type name, the location and a per-day or per-month price.
 * In demo mode the images come from bundled drawables and card clicks are ignored.
 */
package com.norrelio.mygohomelandlord.adapter;

import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.FormatUtil;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.api.pojo.response.PropertyRoiResponse;
import com.norrelio.mygohomelandlord.addhouseresource.data.HouseResourceType;
import com.norrelio.mygohomelandlord.addhouseresource.data.HouseType;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public final class HouseResourceAdapter extends RecyclerView.Adapter {

    /**
     * Replaced whole by setData; it starts empty, so getItemCount is zero before data arrives.
     */
    private List<PropertyRoiResponse.Result> results;
    public OnItemClickListener2 onItemClickListener;
    public OnInputPriceListener inputPriceListener;
    HouseType houseType;
    boolean demoMode;

    public HouseResourceAdapter() {

        results = new ArrayList<>();
        houseType = new HouseType();
        // Starts in demo mode until setData says otherwise.
        demoMode = true;
    }

    public void setData(List<PropertyRoiResponse.Result> data, boolean demoMode) {
        // Keeps the caller's list itself rather than a copy, so later changes the caller makes are
        // only drawn after another notify.
        this.results = data;
        this.demoMode = demoMode;

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.list_house_resource_new_item, parent, false);
        return new HouseResourceViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final PropertyRoiResponse.Result result = results.get(position);

        // A null entry is skipped and nothing in the holder is bound.
        if (result == null) {
            return;
        }

        if (!(holder instanceof HouseResourceViewHolder)) {
            return;
        }

        final HouseResourceViewHolder viewHolder = (HouseResourceViewHolder) holder;
        viewHolder.titleText.setText(result.getName());

        if (demoMode) {
            // Only the first four positions get a demo drawable.
            if (position == 0)
                ImageLoader2.loadResource(viewHolder.rootView.getContext(), viewHolder.houseImage, R.drawable.demo_house1);
            else if (position == 1)
                ImageLoader2.loadResource(viewHolder.rootView.getContext(), viewHolder.houseImage, R.drawable.demo_house2);
            else if (position == 2)
                ImageLoader2.loadResource(viewHolder.rootView.getContext(), viewHolder.houseImage, R.drawable.demo_house3);
            else if (position == 3)
                ImageLoader2.loadResource(viewHolder.rootView.getContext(), viewHolder.houseImage, R.drawable.demo_house4);
        } else {
            // Uses the first image URL when there is one; a null or empty list falls back to the
            // placeholder image.
            if (result.getImageUrl() != null && result.getImageUrl().size() > 0) {
                ImageLoader2.loadImageSize4(
                        viewHolder.rootView.getContext(),
                        viewHolder.houseImage,
                        result.getImageUrl().get(0));
            } else {
                viewHolder.houseImage.setImageResource(R.mipmap.img_d4_mygohome);
            }
        }

        String ntdSymbol = FormatUtil.getCurrencySymbol(viewHolder.rootView.getContext(), result.getCurrency());

        // This formatted price is shown only for types other than 15 and 16.
        String price = NumberFormat.getNumberInstance().format(result.getPrice());
        double expenditureSum = 0;

        if (result.getExpenditure() != null && result.getExpenditure().size() > 0) {
            for (PropertyRoiResponse.Expenditure expenditure : result.getExpenditure()) {
                // Type 1 adds and type 2 subtracts, and other types are ignored; for example,
                // 30,000 income and 5,000 expense give 25,000.
                if (expenditure.getIdExpenditureType() == 1) {
                    expenditureSum += expenditure.getPrice();
                } else if (expenditure.getIdExpenditureType() == 2) {
                    expenditureSum -= expenditure.getPrice();
                }
            }
        }

        if(result.getPropertyType() == 15){
            // Room types 5 to 8 each pick a fixed label, and every other value falls through to
            // the last label; the result's name goes in the price line here.
            viewHolder.titleText.setText("\u623F\u578B\uFF1A"+(result.getRoom_type() == 5 ? "\u0044\u0043\u0058" : result.getRoom_type() == 6 ? "\u0050\u0053\u0041" : result.getRoom_type() == 7 ? "\u0050\u0053\u0042" : result.getRoom_type() == 8 ? "\u0050\u0053\u0043" : "\u0053\u0054\u0044"));
            viewHolder.priceText.setText(result.getName());
            viewHolder.contentText.setText("\u6210\u4ea4\u50f9\uff1a"+NumberFormat.getNumberInstance().format(Math.round(result.getHousePrice()))+" "+result.getCurrency());
            viewHolder.finalPriceText.setText(R.string.text_final_price);
        }else if(result.getPropertyType() == 16){
            // Type 16 shows the room type less 8, so room type 10 shows 2.
            viewHolder.titleText.setText("\u623F\u578B\uFF1A"+(result.getRoom_type()-8));
            viewHolder.contentText.setText("\u6210\u4ea4\u50f9\uff1a"+NumberFormat.getNumberInstance().format(Math.round(result.getHousePrice()))+" "+result.getCurrency());
            viewHolder.priceText.setText(result.getName());
            viewHolder.finalPriceText.setText(R.string.text_final_price);
        }else {
            viewHolder.finalPriceText.setText(R.string.last_transaction_price);
            // Both this lookup and the colour lookup below index by property type, so each type
            // used must have an entry in listLong and in houseType.list.
            String type = HouseResourceType.listLong.get(result.getPropertyType());
            viewHolder.contentText.setText(type + ", " + result.getCity() + result.getDistrict());
            String timeUnit = viewHolder.rootView.getContext().getString(R.string.a_day);
            // Any price unit containing "m" is read as monthly; everything else is shown per day.
            if (result.getPriceUnit().contains("m")) {
                timeUnit = viewHolder.rootView.getContext().getString(R.string.a_month);
            }

            viewHolder.priceText.setText(ntdSymbol + " " + price + " / " + timeUnit);
        }
        viewHolder.circleImage.setColorFilter(houseType.list.get(result.getPropertyType()).getColor(), PorterDuff.Mode.SRC_IN);
        // The off-sale status is shown only for ordinary types below 15 whose onSell is 0.
        if (result.getOnSell() == 0 && result.getPropertyType() < 15) {
            viewHolder.statusLayout.setVisibility(View.VISIBLE);
            viewHolder.statusText.setText(R.string.house_status_off);
        } else {
            viewHolder.statusLayout.setVisibility(View.GONE);
        }

        String tag1 = "TWD " + NumberFormat.getNumberInstance().format(expenditureSum);
        viewHolder.cashFlowText.setText(tag1);

        // A zero house price turns the price field into an input prompt and blanks the rate, which
        // also keeps the division below from running with a zero divisor.
        if (result.getHousePrice() == 0) {
            viewHolder.lastTransactionPriceText.setTextColor(UiUtil.getColorCompat(
                    viewHolder.rootView.getContext(),
                    R.color.orange_f88008));
            viewHolder.lastTransactionPriceText.setText(R.string.input_final_price_html);
            viewHolder.rateOfReturnText.setText("");

            viewHolder.lastTransactionPriceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (inputPriceListener != null)
                        inputPriceListener.onInputPrice(result);
                }
            });
        } else {
            // Holders are reused, so the prompt's click handler set by an earlier bind has to be
            // cleared here.
            viewHolder.lastTransactionPriceText.setOnClickListener(null);
            viewHolder.lastTransactionPriceText.setTextColor(UiUtil.getColorCompat(
                    viewHolder.rootView.getContext(),
                    R.color.grey_6c6965));
            if(result.getPropertyType() == 15 || result.getPropertyType() == 16){
                // Types 15 and 16 show the rounded getTWD value, while the rate below still
                // divides by getHousePrice.
                viewHolder.lastTransactionPriceText.setText("TWD " + NumberFormat.getNumberInstance().format(Math.round(result.getTWD())));
            }else
                viewHolder.lastTransactionPriceText.setText("TWD " + NumberFormat.getNumberInstance().format(result.getHousePrice()));

            // Net flow over house price as a percentage with two decimals; 25,000 over 1,000,000
            // gives "2.50%" in a locale that uses a dot.
            String rateOfReturn = String.format("%.2f", expenditureSum / result.getHousePrice() * 100) + "%";
            viewHolder.rateOfReturnText.setText(rateOfReturn);
        }

        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Demo cards do nothing when tapped.
                if (onItemClickListener != null && !demoMode) {
                    onItemClickListener.onItemClick(result);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface OnItemClickListener2 {
        void onItemClick(PropertyRoiResponse.Result data);
    }

    public interface OnInputPriceListener {
        void onInputPrice(PropertyRoiResponse.Result data);
    }

    public final class HouseResourceViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        ImageView houseImage;
        ImageView circleImage;
        TextView priceText;
        TextView titleText;
        TextView contentText;
        TextView finalPriceText;
        public TextView rateOfReturnText;
        TextView lastTransactionPriceText;
        TextView cashFlowText;
        RelativeLayout statusLayout;
        TextView statusText;

        HouseResourceViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            houseImage = (ImageView) itemView.findViewById(R.id.imageViewHouseResourceImage);
            circleImage = (ImageView) itemView.findViewById(R.id.imageViewCircle);
            priceText = (TextView) itemView.findViewById(R.id.textViewPrice);
            titleText = (TextView) itemView.findViewById(R.id.textViewTitle);
            contentText = (TextView) itemView.findViewById(R.id.textViewContent);
            finalPriceText = (TextView) itemView.findViewById(R.id.textViewFinalPrice);
            rateOfReturnText = (TextView) itemView.findViewById(R.id.textViewRateOfReturn);
            lastTransactionPriceText = (TextView) itemView.findViewById(R.id.textViewLastTransactionPrice);
            cashFlowText = (TextView) itemView.findViewById(R.id.textViewCashFlowThisYear);
            statusLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayoutObjectStatus);
            statusText = (TextView) itemView.findViewById(R.id.textViewObjectStatusScript);
        }
    }
}
