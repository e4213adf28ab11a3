/*
 * Binds single rows of the two house list adapters outside any screen and reads the text they
 * build from Gson-parsed models. The price gets grouping separators with the currency in front. A
 * known period code becomes a localized word; an unknown one is printed as sent.
 */
package com.norrelio.mygohomeclient.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.api.pojo.model.RecommendProperty;
import com.norrelio.mygohomeclient.api.pojo.model.SimpleProperty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** How the house lists word a house: place, type and the price's period. */
@RunWith(RobolectricTestRunner.class)
public class PropertyAdaptersTest {

    /**
     * "1d" becomes the a_day string, and 1200 ratings show as "(1,200)". County and district are
     * joined by a comma with no space.
     */
    @Test
    public void recommendedHouseShowsCountyDistrictAndDailyPrice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecommendProperty house = new Gson().fromJson("{\"productUuid\":\"p1\",\"name\":\"Studio\",\"rank\":4,"
                + "\"rankCount\":1200,\"county\":\"Taipei City\",\"district\":\"Daan\",\"currency\":\"TWD\","
                + "\"price\":1800,\"priceUnit\":\"1d\",\"imageUrl\":\"\"}", RecommendProperty.class);
        RecommendPropertyAdapter adapter = new RecommendPropertyAdapter(activity);
        adapter.setProperties(Arrays.asList(house));

        RecyclerView.ViewHolder holder = bind(activity, adapter);

        assertEquals("Taipei City,Daan", text(holder, R.id.textViewContent));
        assertEquals("TWD 1,800 / " + activity.getString(R.string.a_day), text(holder, R.id.textViewPrice));
        assertEquals("(1,200)", text(holder, R.id.textViewRecommendCount));
    }

    @Test
    public void searchedHouseShowsTypeAndItsPeriod() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // propertyType "6" is shown with the apartment-hotel filter label, and "1m" with the
        // per-month string. imageUrl is an empty array in the first house and missing in the
        // second, and both parse.
        SimpleProperty monthly = new Gson().fromJson("{\"product_uuid\":\"p2\",\"name\":\"Flat\",\"propertyType\":\"6\","
                + "\"city\":\"Taipei City\",\"district\":\"Daan\",\"currency\":\"TWD\",\"price\":32000,"
                + "\"priceUnit\":\"1m\",\"imageUrl\":[]}", SimpleProperty.class);
        SimpleProperty weekly = new Gson().fromJson("{\"product_uuid\":\"p3\",\"name\":\"Room\",\"propertyType\":\"1\","
                + "\"city\":\"Taipei City\",\"district\":\"Wanhua\",\"currency\":\"TWD\",\"price\":5000,"
                + "\"priceUnit\":\"7d\"}", SimpleProperty.class);
        SimplePropertyAdapter adapter = new SimplePropertyAdapter(null, activity);
        adapter.setProperties(new ArrayList<SimpleProperty>(Arrays.asList(monthly, weekly)));

        RecyclerView.ViewHolder first = bind(activity, adapter);
        assertEquals(activity.getString(R.string.filter_type_apartment_hotel) + ", Taipei City, Daan", text(first, R.id.textViewContent));
        assertEquals("TWD 32,000 / " + activity.getString(R.string.per_month), text(first, R.id.textViewPrice));

        // Reuses the parent that bind set above, so this must come after bind. Position 1 is the
        // weekly house.
        RecyclerView.ViewHolder second = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(second, 1);
        // an unknown period is shown as sent
        assertEquals("TWD 5,000 / 7d", text(second, R.id.textViewPrice));
    }

    /**
     * Set by bind and reused to create further view holders for the same adapter.
     */
    private RecyclerView parent;

    /**
     * Attaches the adapter to a RecyclerView with a layout manager so created holders have a
     * parent. It then creates and binds position 0 directly, without a layout pass.
     */
    private RecyclerView.ViewHolder bind(Activity activity, RecyclerView.Adapter adapter) {
        parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));
        parent.setAdapter(adapter);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        return holder;
    }

    private static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }
}
