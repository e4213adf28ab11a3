/*
 * Loads, shows and uploads three property certification documents (ownership, land registration
 * and house tax) for one property given by the launching intent. onCreate binds three
 * ItemHouseCertification views, then fetches the user's contracts and fills each view from the
 * certification entries of the matching property. Files picked in onActivityResult go to a view
 * chosen by request code 1, 2 or 3. The next-step button uploads each view's newly picked local
 * file, and the upload callbacks share three counters to tell when every started upload has
 * finished. At that point a "Document" string event goes out on EventBus and the activity
 * finishes, after a confirmation dialog when the last callback was a success.
 */
package com.norrelio.mygohomelandlord.activity.profileContract;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ContactHolders;
import com.norrelio.mygohomeclient.Utility.FileUtil;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.api.ApiAdapter.FileApiAdapter;
import com.norrelio.mygohomeclient.api.ApiAdapter.UserApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.model.FileOutline;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.UserContractResponse;
import com.norrelio.mygohomeclient.api.pojo.response.UserContractResponse.ContractDetail;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;
import com.norrelio.mygohomelandlord.activity.housepreview.part3.PreviewFileOutline;
import com.norrelio.mygohomelandlord.activity.housepreview.part3.view.ItemHouseCertification;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class ContractDocumentCertificationDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String CLASS_NAME = ContractDocumentCertificationDetailActivity.class.getName();

    /**
     * Each view is bound to one type string, which is matched against server entry types and also
     * sent as the upload fileType.
     */
    ItemHouseCertification ownershipCertificateView, cadastreCertificateView, housingTaxFormView;

    /**
     * Certification entries of the current property from the server. This stays null until the
     * fetch succeeds, so the delete listeners check for null before removing by type.
     */
    List<UserContractResponse.ContractDetail> contractDetails;
    String propertyUuid;
    /**
     * The three counters are reset on each next-step click, and a batch is complete once
     * successfulUploads + failedUploads equals totalUploads.
     */
    private int totalUploads = 0;
    private int successfulUploads = 0;
    private int failedUploads = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarGradient(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_document_certification_detail);

        // The property id picks which contract result to show and is also the target of every
        // upload.
        propertyUuid = getIntent().getStringExtra("propertyUuid");

        findViewById(R.id.imageViewBackButton).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.textViewTitle)).setText(getString(R.string.contract_document_activity_s5));

        ownershipCertificateView = findViewById(R.id.houseCertificateView);
        // The type string passed here must equal the entry type names used in the switch below, or
        // fetched files will never reach this view.
        ownershipCertificateView.bind(this, propertyUuid, "OwnershipCertificate", null, getString(R.string.text_upload_house_ownership));
        ownershipCertificateView.setVal(null);
        // After a delete, the first cached entry of the same type is removed and the view is
        // cleared. Removing through the iterator avoids a ConcurrentModificationException, and the
        // break stops after one match.
        ownershipCertificateView.setAfterDeleteListener(type -> {
            if(contractDetails != null) for(Iterator<ContractDetail> it = contractDetails.iterator(); it.hasNext();) {
                ContractDetail contractDetail = it.next();
                if(contractDetail.getType().equals(type)) {
                    it.remove();
                    break;
                }
            }
            ownershipCertificateView.setVal(null);
        });

        cadastreCertificateView = findViewById(R.id.cadastreCertificateView);
        cadastreCertificateView.bind(this, propertyUuid, "LandRegisteredDocument", null, getString(R.string.text_upload_cadastre_certificate));
        cadastreCertificateView.setVal(null);
        cadastreCertificateView.setAfterDeleteListener(type -> {

            if(contractDetails != null) for(Iterator<ContractDetail> it = contractDetails.iterator(); it.hasNext();) {
                ContractDetail contractDetail = it.next();
                if(contractDetail.getType().equals(type)) {
                    it.remove();
                    break;
                }
            }
            cadastreCertificateView.setVal(null);
        });

        housingTaxFormView = findViewById(R.id.housingTaxFormView);
        housingTaxFormView.bind(this, propertyUuid, "HouseTaxDocument", null, getString(R.string.text_upload_housing_tax_form));
        housingTaxFormView.setVal(null);
        housingTaxFormView.setAfterDeleteListener(type -> {

            if(contractDetails != null) for(Iterator<ContractDetail> it = contractDetails.iterator(); it.hasNext();) {
                ContractDetail contractDetail = it.next();
                if(contractDetail.getType().equals(type)) {
                    it.remove();
                    break;
                }
            }
            housingTaxFormView.setVal(null);
        });

        findViewById(R.id.textViewNextStep).setOnClickListener(this);

        // The loading indicator is dismissed in both callbacks, including when no result matches
        // the property.
        showLoading();
        UserApiAdapter.getContract()
                .enqueue(new MyGoLiveClientApiCallback(this) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        UserContractResponse _response = (UserContractResponse) response;

                        // Only the first result whose property id matches is used, because the
                        // break below ends the loop.
                        for(UserContractResponse.Result result : _response.getResult()) {
                            if(result.getPropertyUuid().equals(propertyUuid)) {
                                contractDetails = result.getContract().getCertification();
                                // All three views are cleared before filling, so a type absent
                                // from the server list is shown as empty.
                                ownershipCertificateView.setVal(null);
                                cadastreCertificateView.setVal(null);
                                housingTaxFormView.setVal(null);
                                for(ContractDetail contractDetail : contractDetails) {
                                    PreviewFileOutline fileOutline = new PreviewFileOutline();

                                    // Only "pdf" and "png" set a file type. Any other extension
                                    // leaves the outline's type as PreviewFileOutline creates it.
                                    switch (contractDetail.getExt()) {
                                        case "pdf":
                                            fileOutline.setFileType(FileOutline.FileType.PDF);
                                            break;
                                        case "png":
                                            fileOutline.setFileType(FileOutline.FileType.IMAGE);
                                            break;
                                    }

                                    fileOutline.setUrl(contractDetail.getPath());
                                    // For example, name "deed" with ext "pdf" gives the hint
                                    // "deed.pdf".
                                    fileOutline.setHint(contractDetail.getName() + "." + contractDetail.getExt());
                                    fileOutline.ext = contractDetail.getExt();
                                    fileOutline.note = contractDetail.getNote();
                                    fileOutline.status = contractDetail.getStatus();

                                    // Unknown types are ignored. If two entries share a type, the
                                    // later one overwrites the earlier one in the view.
                                    switch (contractDetail.getType()) {
                                        case "OwnershipCertificate":
                                            ownershipCertificateView.setVal(fileOutline);
                                            break;
                                        case "LandRegisteredDocument":
                                            cadastreCertificateView.setVal(fileOutline);
                                            break;
                                        case "HouseTaxDocument":
                                            housingTaxFormView.setVal(fileOutline);
                                            break;
                                    }
                                }

                                break;
                            }
                        }

                        dismissLoading();;
                    }

                    @Override
                    protected void onFail(Call call, double errorCode, String errorMessage) {
                        dismissLoading();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textViewNextStep: {
                // Upload each certificate that has a newly picked local file
                showLoading();
                // The counters are reset before counting so that a previous click's callbacks do
                // not change this batch's completion check.
                totalUploads = 0;
                successfulUploads = 0;
                failedUploads = 0;

                boolean uploadOwnershipCertificateFiles = false;
                boolean uploadCadastrialCertificateFiles = false;
                boolean uploadHousingTaxFormFiles = false;

                // Only an outline that carries a local File is counted and uploaded. An outline
                // built from server data here sets only a URL.
                if (ownershipCertificateView.getFileOutline() != null)
                    if (ownershipCertificateView.getFileOutline().getFile() != null) {
                        uploadOwnershipCertificateFiles = true;
                        totalUploads++;
                    }

                if (cadastreCertificateView.getFileOutline() != null)
                    if (cadastreCertificateView.getFileOutline().getFile() != null) {
                        uploadCadastrialCertificateFiles = true;
                        totalUploads++;
                    }

                if (housingTaxFormView.getFileOutline() != null)
                    if (housingTaxFormView.getFileOutline().getFile() != null) {
                        uploadHousingTaxFormFiles = true;
                        totalUploads++;
                    }

                // Every upload is counted before any upload starts, so totalUploads is final when
                // callbacks compare against it. For example, with two picked files totalUploads is
                // 2. After one success, 1+0 is not 2. After a failure that follows, 1+1 equals 2,
                // so the activity finishes.
                if (uploadOwnershipCertificateFiles)
                    uploadFiles(new ArrayList<File>(Arrays.asList(ownershipCertificateView.getFileOutline().getFile())), propertyUuid, "certification", "OwnershipCertificate", "", "");

                if (uploadCadastrialCertificateFiles)
                    uploadFiles(new ArrayList<File>(Arrays.asList(cadastreCertificateView.getFileOutline().getFile())), propertyUuid, "certification", "LandRegisteredDocument", "", "");

                if (uploadHousingTaxFormFiles)
                    uploadFiles(new ArrayList<File>(Arrays.asList(housingTaxFormView.getFileOutline().getFile())), propertyUuid, "certification", "HouseTaxDocument", "", "");

                // With nothing to upload, the loading indicator is removed and the screen stays
                // open. No event is posted.
                if (totalUploads == 0) {
                    dismissLoading();
                }

                break;
            }

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1, 2 and 3 map to the ownership, cadastre and housing tax views. A null
        // outline from chooseFile returns early and leaves the view unchanged.
        if (resultCode == RESULT_OK && requestCode == 1) {
            Uri uri = data.getData();
            FileOutline fileOutline = FileUtil.chooseFile(this, uri, 5);
            if(fileOutline == null) return;
            ownershipCertificateView.setFileOutline(fileOutline);
            ownershipCertificateView.refreshFile();
        }

        if (resultCode == RESULT_OK && requestCode == 2) {
            Uri uri = data.getData();
            FileOutline fileOutline = FileUtil.chooseFile(this, uri, 5);
            if(fileOutline == null) return;
            cadastreCertificateView.setFileOutline(fileOutline);
            cadastreCertificateView.refreshFile();
        }

        if (resultCode == RESULT_OK && requestCode == 3) {
            Uri uri = data.getData();
            FileOutline fileOutline = FileUtil.chooseFile(this, uri, 5);
            if(fileOutline == null) return;
            housingTaxFormView.setFileOutline(fileOutline);
            housingTaxFormView.refreshFile();
        }
    }

    /**
     * Uploads the files for one certification type. Every caller here passes "certification" as
     * category and empty strings for the last two arguments.
     */
    private void uploadFiles(List<File> files, String propertyUuid, String category,
                             String fileType, String CA_BANK_NUMBER, String unit) {

        FileApiAdapter.uploadFilesV2(files, propertyUuid, category, fileType, CA_BANK_NUMBER, unit)
                .enqueue(new MyGoLiveClientApiCallback(this) {
                    @Override
                    protected void onFail(Call call, double errorCode, String errorMessage) {
                        // A failure still counts toward completion. If it is the last callback,
                        // the event is posted and the activity finishes with no dialog.
                        failedUploads++;
                        if(successfulUploads + failedUploads == totalUploads) {
                            EventBus.getDefault().post(new ContactHolders.StringHolder("Document"));
                            finish();
                        }
                    }

                    @Override
                    protected void onSuccess(BaseResponse response) {
                        successfulUploads++;

                        // The dialog opens only when the final callback is a success, even if
                        // earlier uploads failed.
                        if(successfulUploads + failedUploads == totalUploads) {
                            OneButtonDialog dialog = OneButtonDialog.newInstance();
                            OneButtonDialog dialogWithMessage = dialog.setTitle(getString(R.string.profile_contract_s3))
                                    .setMessage(getString(R.string.profile_contract_s1));
                            dialogWithMessage.textColor = getResources().getColor(R.color.grey_6c6965);
                            // The dialog is not cancelable, so posting the event and finishing
                            // happen only through this button.
                            dialogWithMessage.setButton(getString(R.string.profile_contract_s4), view -> {
                                        EventBus.getDefault().post(new ContactHolders.StringHolder("Document"));
                                        finish();
                                    })
                                    .setCancelable(false);
                            // commitAllowingStateLoss lets the dialog be added even if the
                            // activity's state was already saved while the upload was in flight.
                            getFragmentManager().beginTransaction()
                                    .add(dialog, OneButtonDialog.class.getSimpleName())
                                    .commitAllowingStateLoss();
                        }
                    }
                });
    }
}
