/*
 * Shows the equipment entries for editing and returns both the equipment list and a separate
 * disability list to the caller. The equipment list arrives as a serializable extra, or as JSON
 * under KEY_JSON_STRING, which replaces it when present. The disability list is only carried along
 * here and is edited on a second screen. Before that screen opens, the entries keyed
 * "handicap_road" and "elevator" are copied from the equipment list into the disability list. When
 * that screen returns OK, the edited values are copied back. Confirming puts both lists in the
 * result intent and finishes.
 */
package com.norrelio.mygohomeclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.adapter.EquipmentAdapter;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.model.EquipmentModel;

import java.io.Serializable;
import java.util.List;

public class EquipmentActivity extends BaseActivity {
    private RecyclerView recyclerView;

    private EquipmentAdapter adapter;
    List<EquipmentModel> equipmentModels;
    List<EquipmentModel> disabilityModels;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        super.onCreate(savedInstanceState);
        // Neither extra is checked for null, but syncStatus iterates both lists. So both must be
        // present before the disability row is tapped or the disability screen returns.
        equipmentModels = (List<EquipmentModel>)getIntent().getSerializableExtra("equipmentModelList");
        disabilityModels = (List<EquipmentModel>)getIntent().getSerializableExtra("equipmentDisabilityModelList");
        setContentView(R.layout.activity_equipment);
        ((TextView) findViewById(R.id.textViewTitle)).setText(R.string.all_equipment);
        String jsonString = getIntent().getStringExtra("KEY_JSON_STRING");
        if (jsonString != null) {
            // When JSON is supplied it wins over the serializable list read above. The adapter is
            // then built from the parsed list.
            equipmentModels = new Gson().fromJson(jsonString, new TypeToken<List<EquipmentModel>>() {}.getType());
        }

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        // syncStatus changes these model objects in place and then calls notifyDataSetChanged on
        // this adapter so the rows redraw with the new status.
        adapter = new EquipmentAdapter(equipmentModels);
        recyclerView.setAdapter(adapter);
        UiUtil.runLayoutAnimation(this, recyclerView);

        findViewById(R.id.textViewNextStep).setOnClickListener(v -> {
            Intent intent = new Intent();
            // The casts need the runtime List objects to be serializable. The caller reads the
            // lists back under these same two keys.
            intent.putExtra("equipmentModelList", (Serializable) equipmentModels);
            intent.putExtra("equipmentDisabilityModelList", (Serializable) disabilityModels);
            setResult(RESULT_OK, intent);
            finish();
        });

        // Finishing without setResult gives the caller RESULT_CANCELED and no lists, so edits made
        // here are not returned.
        findViewById(R.id.imageViewBackButton).setOnClickListener(v -> finish());

        findViewById(R.id.relativeLayoutDisability).setOnClickListener(v -> {
            Intent intent = new Intent(EquipmentActivity.this, EquipmentDisabilityActivity.class);
            // Syncing before the extra is written lets the disability screen open with the current
            // handicap_road and elevator states from this screen.
            syncStatus(true);
            intent.putExtra("equipmentDisabilityModelList", (Serializable) disabilityModels);
            // Request code 1 is the value onActivityResult checks for.
            startActivityForResult(intent, 1);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                disabilityModels = (List<EquipmentModel>)data.getSerializableExtra("equipmentDisabilityModelList");
                // Copies the returned handicap_road and elevator states into the equipment list,
                // so both lists agree again before they are returned.
                syncStatus(false);
            }
        }
    }

    // Keeps the entries shared by both lists in step: true copies equipment status to the
    // disability list, false copies it back.
    private void syncStatus(boolean isDisabilityActivity) {
        // Every equipment entry is compared with every disability entry, and title rows are
        // skipped. Only a pair whose keys both equal "handicap_road", or both equal "elevator", is
        // synced. For example, with equipment elevator=true, disability elevator=false and the
        // flag true, the disability entry becomes true.
        for (EquipmentModel equipmentModel : equipmentModels) {
            for (EquipmentModel disabilityModel : disabilityModels) {
                if (disabilityModel.isTitle()) {
                    continue;
                }
                if (equipmentModel.getKey().equals("handicap_road") && disabilityModel.getKey().equals("handicap_road")) {
                    if (isDisabilityActivity) {
                        disabilityModel.setStatus(equipmentModel.isStatus());
                    } else {
                        equipmentModel.setStatus(disabilityModel.isStatus());
                    }
                } else if (equipmentModel.getKey().equals("elevator") && disabilityModel.getKey().equals("elevator")) {
                    if (isDisabilityActivity) {
                        disabilityModel.setStatus(equipmentModel.isStatus());
                    } else {
                        equipmentModel.setStatus(disabilityModel.isStatus());
                    }
                }
            }
            // This sits inside the outer loop, so it runs once per equipment entry. An empty
            // equipment list triggers no redraw.
            adapter.notifyDataSetChanged();
        }
    }
}
