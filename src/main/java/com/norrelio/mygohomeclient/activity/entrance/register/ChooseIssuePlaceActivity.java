/*
 * Shows the issue places loaded by ResourceLoader and returns the choice over EventBus, not as an
 * activity result. Tapping a row posts an ItemInfo holding only the place key and finishes; the
 * back arrow finishes without posting. It reuses the activity_choose_type layout, changes its
 * title and hides its action button.
 */
package com.norrelio.mygohomeclient.activity.entrance.register;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ItemInfo;
import com.norrelio.mygohomeclient.Utility.ResourceLoader;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.adapter.IssuePlaceAdapter;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.model.IssuePlaceListModel;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ChooseIssuePlaceActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private IssuePlaceAdapter adapter;
    private List<IssuePlaceListModel> issuePlaces;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar drawable is set before super.onCreate, which keeps the same order as
        // ChooseIssueTypeActivity and ChooseRegionNumberActivity.
        StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_type);

        ((TextView) findViewById(R.id.textViewTitle)).setText(R.string.issued_place);
        ((TextView) findViewById(R.id.textViewActionButton)).setVisibility(View.GONE);
        backButton = (ImageView) findViewById(R.id.imageViewBackButton);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        issuePlaces = ResourceLoader.loadIssuePlaces(this).getData();
        adapter = new IssuePlaceAdapter(issuePlaces);

        recyclerView.setAdapter(adapter);

        // The listener goes straight into the adapter's public field. A subscriber gets the
        // selection only from the posted event.
        adapter.listener = new IssuePlaceAdapter.OnPlaceSelectedListener() {
            @Override
            public void onPlaceSelected(IssuePlaceListModel place) {
                // Only the key is sent here, while ChooseIssueTypeActivity sends both name and
                // key.
                EventBus.getDefault().post(new ItemInfo(place.getKey()));
                finish();
            }
        };

        backButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The back arrow is the only view that has this listener, so no other id reaches this
        // switch.
        switch (v.getId()) {
            case R.id.imageViewBackButton:
                finish();
                break;
        }
    }
}
