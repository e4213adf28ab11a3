/*
 * Shows a scrollable list of five property cards under a title taken from the launching intent,
 * with a back button that finishes the screen. The cards are built in onCreate and handed to
 * SimplePropertyAdapter in one setProperties call after all five exist. Each card shows one
 * picture chosen at random from a fixed pool, so the pictures can change between launches.
 */
package com.norrelio.mygohomeclient.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.adapter.SimplePropertyAdapter;
import com.norrelio.mygohomeclient.api.pojo.model.SimpleProperty;
import com.norrelio.mygohomeclient.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * @description 以範例房源資料顯示 view more 列表
 */

public class ViewMoreListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * This is created empty and filled once, at the end of onCreate.
     */
    private SimplePropertyAdapter adapter;
    private RecyclerView recyclerView;
    private TextView titleView;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar drawable is set before super.onCreate and setContentView, as the other
        // activities in this package do.
        StatusBarUtil.setStatusBarDrawable(ViewMoreListActivity.this, R.drawable.background_gradient);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_more_list);

        getIntent().getSerializableExtra("INTENT_KEY_ACTION_MORE");
        // If the intent lacks this extra, the title view gets null.
        String title = getIntent().getStringExtra("KEY_TOOL_BAR_TITLE");
        titleView = findViewById(R.id.textViewTitle);
        titleView.setText(title);
        backButton = findViewById(R.id.imageViewBackButton);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; setProperties at the end of onCreate supplies the list.
        adapter = new SimplePropertyAdapter(null, this);
        recyclerView.setAdapter(adapter);
        // This is the pool of twenty image addresses that the samples draw from.
        ArrayList<String> imagesList = new ArrayList<>(Arrays.asList("https://images.example/s/010_M.jpg",
                "https://images.example/s/010_B.jpg",
                "https://images.example/s/009_M.jpg",
                "https://images.example/s/009_B.jpg",
                "https://images.example/s/008_M.jpg",
                "https://images.example/s/008_B.jpg",
                "https://images.example/s/007_M.jpg",
                "https://images.example/s/007_B.jpg",
                "https://images.example/s/006_M.jpg",
                "https://images.example/s/006_B.jpg",
                "https://images.example/s/005_M.jpg",
                "https://images.example/s/005_B.jpg",
                "https://images.example/s/004_M.jpg",
                "https://images.example/s/004_B.jpg",
                "https://images.example/s/003_M.jpg",
                "https://images.example/s/003_B.jpg",
                "https://images.example/s/002_M.jpg",
                "https://images.example/s/002_B.jpg",
                "https://images.example/s/001_M.jpg",
                "https://images.example/s/001_B.jpg"));

        // Five hard-coded sample properties, all in TWD with price unit "1d"; nothing on this
        // screen is fetched.
        // The property type is a house-type code (HouseTypeNames), as the list adapter reads it.
        ArrayList<SimpleProperty> items = new ArrayList<>();
        // The unseeded Random can pick a different image each launch. nextInt(imagesList.size())
        // returns 0 to 19 here, so the index is always in range.
        Random random = new Random();
        SimpleProperty item;

        // Each block builds one card from a fresh SimpleProperty, wrapping its single picked image
        // in a mutable one-element list.
        item = new SimpleProperty();
        item.setPropertyType("13");
        item.setCity("台北市");
        item.setDistrict("松山區");
        item.setImageUrl(new ArrayList<>(Arrays.asList(imagesList.get(random.nextInt(imagesList.size())))));
        item.setPrice(20000);
        item.setCurrency("TWD");
        item.setName("近松山捷運站絕美夜景");
        // The rank is a float score; the five samples span 1.3 to 4.5.
        item.setRank(3.9f);
        item.setPriceUnit("1d");
        items.add(item);

        item = new SimpleProperty();
        item.setPropertyType("12");
        item.setCity("新北市");
        item.setDistrict("三重區");
        item.setImageUrl(new ArrayList<>(Arrays.asList(imagesList.get(random.nextInt(imagesList.size())))));
        item.setPrice(1980);
        item.setCurrency("TWD");
        item.setName("近台北橋站絕美夜景");
        item.setRank(4.5f);
        item.setPriceUnit("1d");
        items.add(item);

        item = new SimpleProperty();
        item.setPropertyType("13");
        item.setCity("新北市");
        item.setDistrict("三重區");
        item.setImageUrl(new ArrayList<>(Arrays.asList(imagesList.get(random.nextInt(imagesList.size())))));
        item.setPrice(29233);
        item.setCurrency("TWD");
        item.setName("近台北橋站沒夜景");
        item.setRank(1.3f);
        item.setPriceUnit("1d");
        items.add(item);

        item = new SimpleProperty();
        item.setPropertyType("5");
        item.setCity("基隆市");
        item.setDistrict("七堵區");
        item.setImageUrl(new ArrayList<>(Arrays.asList(imagesList.get(random.nextInt(imagesList.size())))));
        item.setPrice(2500);
        item.setCurrency("TWD");
        item.setName("近七堵車站");
        item.setRank(2.3f);
        item.setPriceUnit("1d");
        items.add(item);

        item = new SimpleProperty();
        item.setPropertyType("7");
        item.setCity("宜蘭市");
        item.setDistrict("不知道區");
        item.setImageUrl(new ArrayList<>(Arrays.asList(imagesList.get(random.nextInt(imagesList.size())))));
        item.setPrice(5500);
        item.setCurrency("TWD");
        item.setName("近雪山隧道");
        item.setRank(3.3f);
        item.setPriceUnit("1d");
        items.add(item);
        // The list reaches the adapter only after all five items are added, so it is shown in a
        // single update.
        adapter.setProperties(items);

        // Only the back button gets this listener, so onClick only has to handle its id.
        backButton.setOnClickListener(this
        );

    }

    @Override
    public void onClick(View v) {
        // Any other id falls through to default and does nothing.
        switch (v.getId()) {
            case R.id.imageViewBackButton:
                finish();
                break;
            default:
                break;
        }
    }
}
