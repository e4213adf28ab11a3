/*
 * Shows a list of SimpleFilterModel items and a title, both supplied by the caller, and returns
 * the item the user taps. onCreate reads the "dataSet" and "title" extras, builds a vertical
 * RecyclerView backed by ModelAdapter and runs a layout animation on it. Tapping a row returns
 * that model under "simpleFilterModel" with RESULT_OK and closes the screen. The back button
 * closes it without setting a result.
 */
package com.norrelio.mygohomeclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.model.SimpleFilterModel;

import java.util.ArrayList;
import java.util.List;

public class SimpleFilterModelSelectorActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ModelAdapter adapter;

    private List<SimpleFilterModel> models;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        super.onCreate(savedInstanceState);
        // The caller must provide "dataSet" as a serialized ArrayList, because
        // ModelAdapter.getItemCount reads its size directly.
        this.models = (ArrayList<SimpleFilterModel>) getIntent().getSerializableExtra("dataSet");
        this.title = getIntent().getStringExtra("title");
        setContentView(R.layout.activity_lot_type_selector);
        ((TextView) this.findViewById(R.id.textViewTitle)).setText(title);
        this.recyclerView = this.findViewById(R.id.recyclerView);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setNestedScrollingEnabled(false);
        // The adapter keeps a reference to the same list rather than a copy, so the rows always
        // show the models as they were passed in.
        adapter = new ModelAdapter(models);
        this.recyclerView.setAdapter(adapter);
        UiUtil.runLayoutAnimation(this, this.recyclerView);
        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    final class ModelAdapter extends RecyclerView.Adapter<ModelAdapter.ModelViewHolder> {

        private List<SimpleFilterModel> models;

        ModelAdapter(List<SimpleFilterModel> models) {
            this.models = models;
        }

        @Override
        public int getItemCount() {
            return models.size();
        }

        @Override
        public long getItemId(int position) {
            // Each row's id is its position, so ids change if the list order changes.
            return position;
        }

        @Override
        public ModelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_lot_type, parent, false);
            ModelViewHolder viewHolder = new ModelViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ModelViewHolder holder, int position) {
            SimpleFilterModel model = this.models.get(position);
            // Each row shows only the model's script text, while the click returns the whole model
            // object.
            holder.textView.setText(model.getScriptText());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    // The tapped model is sent back as it is, so the caller receives the same type
                    // it put into "dataSet".
                    intent.putExtra("simpleFilterModel", model);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }

        final class ModelViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            TextView textView;

            ModelViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                this.textView = itemView.findViewById(R.id.textView);
            }
        }
    }
}
