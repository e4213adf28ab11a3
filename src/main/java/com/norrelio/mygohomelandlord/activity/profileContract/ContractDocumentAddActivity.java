/*
 * Lets the landlord pick one image or PDF and upload it as a document of the property named by the
 * "propertyUuid" extra. Tapping the file name opens the system content picker with request code 1.
 * onActivityResult turns the returned URI into a FileOutline through FileUtil.chooseFile and keeps
 * it in fileOutline. The next-step button does nothing until a file is kept. After that it uploads
 * that single file under a category chosen by documentType, posts a "Document" StringHolder on the
 * default EventBus and finishes.
 */
package com.norrelio.mygohomelandlord.activity.profileContract;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ContactHolders;
import com.norrelio.mygohomeclient.Utility.FileUtil;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.api.ApiAdapter.FileApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.model.FileOutline;
import com.norrelio.mygohomeclient.api.pojo.response.UploadFileResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

/**
 * Adds one trading or accounting document ("documentType") to a property ("propertyUuid"): pick a
 * file of at most 5 MB, then upload it under the kind's category; RESULT_OK once it is kept.
 */
public class ContractDocumentAddActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read as a Serializable extra. If the extra is missing this is null, and both the title and
     * the upload category take the non-ACCOUNTING branch, the same as a trading document.
     */
    private ContractDocumentDetailActivity.DocumentType documentType;
    private String propertyUuid;
    /**
     * Null until a pick succeeds. A later pick that FileUtil rejects leaves the earlier file in
     * place.
     */
    private FileOutline fileOutline;
    private TextView fileNameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate and setContentView, so the gradient is set up before the
        // layout exists.
        StatusBarUtil.setStatusBarGradient(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_document_add);
        documentType = (ContractDocumentDetailActivity.DocumentType) getIntent().getSerializableExtra("documentType");
        propertyUuid = getIntent().getStringExtra("propertyUuid");

        ((TextView) findViewById(R.id.textViewTitle)).setText(getString(documentType == ContractDocumentDetailActivity.DocumentType.ACCOUNTING
                ? R.string.contract_document_activity_s3 : R.string.contract_document_activity_s2));
        fileNameText = (TextView) findViewById(R.id.textViewFileName);
        findViewById(R.id.imageViewBackButton).setOnClickListener(this);
        fileNameText.setOnClickListener(this);
        findViewById(R.id.textViewNextStep).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageViewBackButton:
                finish();
                break;
            case R.id.textViewFileName: {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png", "image/jpg", "application/pdf"});
                // Request code 1 is the only code onActivityResult accepts.
                startActivityForResult(intent, 1);
                break;
            }
            case R.id.textViewNextStep:
                // With no file kept the tap is ignored: no loading indicator, no message.
                if (fileOutline == null) {
                    return;
                }
                showLoading();
                // Trading documents are the property's "sells", accounting ones its "money".
                String category = documentType == ContractDocumentDetailActivity.DocumentType.ACCOUNTING ? "money" : "sells";
                // The one file is wrapped in a one-element list, and the three trailing empty
                // strings are passed as they are. For example, an ACCOUNTING type uploads under
                // "money" and anything else under "sells".
                FileApiAdapter.uploadFilesV2(new ArrayList<File>(Arrays.asList(fileOutline.getFile())), propertyUuid, category, "", "", "")
                        .enqueue(new MyGoLiveClientApiCallback<UploadFileResponse>(this) {
                            @Override
                            protected void onSuccess(UploadFileResponse response) {
                                dismissLoading();
                                // The posted holder carries the string "Document", which EventBus
                                // subscribers receive before this screen closes.
                                EventBus.getDefault().post(new ContactHolders.StringHolder("Document"));
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick (any resultCode other than RESULT_OK) or another request code is
        // ignored, so the previously kept file stays.
        if (resultCode == RESULT_OK && requestCode == 1) {
            // 5 is handed to chooseFile as its limit. A null result means the pick was refused,
            // and neither the field nor the label changes.
            FileOutline picked = FileUtil.chooseFile(this, data.getData(), 5);
            if (picked != null) {
                fileOutline = picked;
                fileNameText.setText(picked.getHint());
            }
        }
    }
}
