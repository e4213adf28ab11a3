/*
 * Shows the disability list received from the equipment screen and hands it back as the result.
 * onCreate reads the list from the "equipmentDisabilityModelList" extra, and initLayout binds it
 * to an adapter and wires the buttons. Confirming returns the list under the same key with
 * RESULT_OK, which the equipment screen handles in onActivityResult. Going back finishes with no
 * result.
 */
package com.norrelio.mygohomeclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.adapter.EquipmentDisabilityAdapter;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.model.EquipmentModel;

import java.io.Serializable;
import java.util.List;

public class EquipmentDisabilityActivity extends BaseActivity {
    private RecyclerView recyclerView;

    List<EquipmentModel> disabilityModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        super.onCreate(savedInstanceState);
        disabilityModels = (List<EquipmentModel>)getIntent().getSerializableExtra("equipmentDisabilityModelList");

        // Must run after disabilityModels is read, because initLayout builds the adapter from it.
        initLayout();
    }

    private void initLayout() {
        setContentView(R.layout.activity_equipment_disability);
        ((TextView) findViewById(R.id.textViewTitle)).setText(R.string.disability);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);

        // The confirm button returns this same list object, so whatever state the adapter leaves
        // in these models is what goes back.
        EquipmentDisabilityAdapter adapter = new EquipmentDisabilityAdapter(disabilityModels);
        recyclerView.setAdapter(adapter);
        UiUtil.runLayoutAnimation(this, recyclerView);

        findViewById(R.id.textViewNextStep).setOnClickListener(v -> {
            Intent intent = new Intent();
            // The key must match the one EquipmentActivity reads in onActivityResult. Otherwise it
            // would receive null and fail when syncing.
            intent.putExtra("equipmentDisabilityModelList", (Serializable)disabilityModels);

            setResult(RESULT_OK, intent);
            finish();
        });

        findViewById(R.id.imageViewBackButton).setOnClickListener(v -> finish());
    }
}
