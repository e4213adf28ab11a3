/*
 * Shows the issue types loaded by ResourceLoader and returns the choice over EventBus, not as an
 * activity result. Tapping a row posts an ItemInfo with the type's name and key, then finishes;
 * the back arrow finishes without posting. It shares the activity_choose_type layout with
 * ChooseIssuePlaceActivity, changes its title and hides the action button.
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
import com.norrelio.mygohomeclient.adapter.IssueTypeAdapter;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.model.IssueTypeModel;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ChooseIssueTypeActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private IssueTypeAdapter adapter;
    private List<IssueTypeModel> issueTypes;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar drawable is set before super.onCreate, the same order used by the other
        // chooser screens.
        StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_type);

        ((TextView) findViewById(R.id.textViewTitle)).setText(R.string.change_issue_type);
        ((TextView) findViewById(R.id.textViewActionButton)).setVisibility(View.GONE);
        backButton = (ImageView) findViewById(R.id.imageViewBackButton);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        issueTypes = ResourceLoader.loadIssueTypes(this).getData();
        adapter = new IssueTypeAdapter(issueTypes);

        recyclerView.setAdapter(adapter);

        // The listener goes straight into the adapter's public field. A subscriber gets the
        // selection only from the posted event.
        adapter.listener = new IssueTypeAdapter.OnTypeSelectedListener() {
            @Override
            public void onTypeSelected(IssueTypeModel type) {
                // Both name and key are sent, whereas the place chooser sends only a key.
                EventBus.getDefault().post(new ItemInfo(type.getName(), type.getKey()));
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
