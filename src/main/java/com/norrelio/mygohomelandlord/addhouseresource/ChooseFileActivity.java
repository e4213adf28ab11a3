/*
 * Lets the user attach up to ten image or PDF files through the system picker and then hands them
 * to HouseProfileActivity. The grid adapter keeps one empty FileOutline as a trailing slot. Each
 * picked file fills that slot, and while fewer than ten slots exist a new empty one is appended.
 * updateNextStepState reads the slot count to decide whether the next step is allowed. The next
 * step turns every filled slot into JSON and starts the profile screen, and a RESULT_OK from that
 * screen is passed back before this one closes.
 */
package com.norrelio.mygohomelandlord.addhouseresource;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.FileUtil;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.api.pojo.model.FileOutline;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.AppPaths;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChooseFileActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView fileRecyclerView;
    private OutlineAdapter fileAdapter;
    private TextView nextStepView;
    private EditText remarkEditText;

    /**
     * Set by updateNextStepState; onClick ignores taps on the next-step view while it is false.
     */
    private boolean nextEnabled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarGradient(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_file);

        TextView titleView = (TextView) findViewById(R.id.textViewChangeLanguage);
        titleView.setText(getString(R.string.choose_identify_title));
        fileRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewFile);
        remarkEditText = (EditText) findViewById(R.id.editTextRemark);

        // RecyclerView for 圖片選單
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        fileAdapter = new OutlineAdapter(this, 10);
        fileAdapter.itemClickListener = new OutlineAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Every tile opens the same picker and the position is not used, so the result
                // always fills the last slot (see onActivityResult).
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                String mimeType = "image/jpeg|image/png|image/jpg|application/pdf";
                intent.setType(mimeType);
                String[] mimeTypes = {"image/jpeg", "image/png", "image/jpg", "application/pdf"};
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                // The EXTRA_MIME_TYPES array narrows the picker to JPEG, PNG and PDF, and
                // EXTRA_LOCAL_ONLY asks for content already on the device.
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                // Request code 0 sends the picked Uri back to the file branch of onActivityResult.
                startActivityForResult(Intent.createChooser(intent, "Pick a file"), 0);
            }
        };
        fileRecyclerView.setLayoutManager(layoutManager);
        fileRecyclerView.setAdapter(fileAdapter);
        fileRecyclerView.setNestedScrollingEnabled(false);
        // Starts with a single empty placeholder, so the count is 1 and the next step stays
        // disabled until a file is picked.
        fileAdapter.setOutlines(new ArrayList<FileOutline>(Arrays.asList(new FileOutline())));

        nextStepView = (TextView) findViewById(R.id.textViewNextStep);
        updateNextStepState();

        findViewById(R.id.buttonLanguageBack).setOnClickListener((v) -> finish());
        nextStepView.setOnClickListener(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes AppPaths.profileDir whenever this screen is destroyed, including when it
        // finishes after the profile screen succeeds.
        FileUtil.deleteDirectory(AppPaths.profileDir);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textViewNextStep:
                if (nextEnabled) {
                    // pass json string
                    List<Object> parts = new ArrayList<>();
                    // Only filled slots are collected, so the trailing empty placeholder never
                    // reaches the JSON.
                    for (FileOutline outline : fileAdapter.outlines) {
                        if (outline.getFile() != null) {
                            parts.add(outline.getFile());
                        }
                    }

                    Gson gson = new Gson();
                    Intent intent = new Intent();
                    intent.putExtra("appointment", gson.toJson(parts));
                    intent.putExtra("TypeUploadNote", remarkEditText.getText().toString());
                    // Identity 2 matches the agent choice made in ChooseIdentityActivity.
                    intent.putExtra("TypeIdentity", 2);
                    intent.setClass(this, HouseProfileActivity.class);
                    // Request code 17 is the one onActivityResult treats as the profile screen
                    // finishing.
                    startActivityForResult(intent, 17);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 0) {
            Uri uri = data.getData();

            // When chooseFile returns null, the grid and the next-step state are left unchanged.
            FileOutline outline = FileUtil.chooseFile(getApplicationContext(), uri, 20);
            if (outline == null) return;

            // Fills the trailing slot. With 1 slot, the file goes to index 0 and a new placeholder
            // makes 2. After the ninth file there are 10 slots, so the tenth file fills index 9
            // and no placeholder is added.
            fileAdapter.updateOutline(outline, fileAdapter.getItemCount() - 1);
            if (fileAdapter.getItemCount() < 10) fileAdapter.addOutline(new FileOutline());
            updateNextStepState();
        }

        // Passing RESULT_OK up lets ChooseIdentityActivity, which waits on the same code, close as
        // well.
        if (requestCode == 17) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    private void updateNextStepState() {
        // 第二個以上才能進下一步
        if (fileAdapter.getItemCount() >= 2) nextEnabled = true;
        else nextEnabled = false;

        // The darker grey marks the enabled state and the lighter grey the disabled one.
        if (nextEnabled) nextStepView.setTextColor(getResources().getColor(R.color.grey_6c6965));
        else nextStepView.setTextColor(getResources().getColor(R.color.grey_b4b1ad));
    }
}
