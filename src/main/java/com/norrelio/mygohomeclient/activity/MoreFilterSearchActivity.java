/*
 * Shows the advanced-filter results handed over in its intent and returns a result telling its
 * caller whether to close too. onCreate reads the two extras, joins the conditions into one header
 * line, and fills a list adapter with the houses. Both buttons go through finishWith, which always
 * sets RESULT_OK and differs only in the "cancel" extra.
 */
package com.norrelio.mygohomeclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.adapter.SimplePropertyAdapter;
import com.norrelio.mygohomeclient.api.pojo.model.SimpleProperty;
import com.norrelio.mygohomeclient.base.BaseActivity;

import java.util.ArrayList;

/**
 * Results of the advanced filter: the chosen conditions ("stringListMore") over the houses found
 * ("resultList"); a house opens its preview. Back returns to the filter; close returns RESULT_OK
 * with "cancel" = true, so the filter screen closes as well.
 */
public class MoreFilterSearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_filter_search);

        // Either extra may be missing. Missing conditions give an empty header, and ["2 rooms",
        // "lift"] becomes "2 rooms | lift".
        ArrayList<String> conditions = getIntent().getStringArrayListExtra("stringListMore");
        @SuppressWarnings("unchecked")
        ArrayList<SimpleProperty> results = (ArrayList<SimpleProperty>) getIntent().getSerializableExtra("resultList");

        ((TextView) findViewById(R.id.textViewTitle)).setText(R.string.more_filter);
        ((TextView) findViewById(R.id.textViewCondition)).setText(
                conditions == null ? "" : TextUtils.join(" | ", conditions));

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        SimplePropertyAdapter adapter = new SimplePropertyAdapter(null, this);
        recyclerView.setAdapter(adapter);
        // The results are passed as read from the intent, which is null when the extra is missing.
        adapter.setProperties(results);

        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back sends cancel = false, so the caller stays on the filter screen. The system
                // back key is not handled here, so it finishes with RESULT_CANCELED and no data.
                finishWith(false);
            }
        });
        findViewById(R.id.textViewActionButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(true);
            }
        });
    }

    private void finishWith(boolean cancel) {
        // The result code is RESULT_OK in both cases, so the caller must read the "cancel" extra
        // rather than the code.
        setResult(RESULT_OK, new Intent().putExtra("cancel", cancel));
        finish();
    }
}
