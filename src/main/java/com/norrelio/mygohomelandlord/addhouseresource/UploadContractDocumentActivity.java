/*
 * Collects the contract documents for a property listing: a grid of up to ten picked files, three
 * single certificates, an escrow end date and an ID number. State is shared with the rest of the
 * flow through static fields of HouseProfileActivity. onCreate reads previously saved values from
 * them, and only the next-step tap writes the edited values back. Each pick goes through
 * launchFilePicker with a request code that onActivityResult uses to route the result: 0 for a
 * grid slot, whose index is held in pendingIndex, and 1 to 3 for the certificates. Skip and next
 * step both open CollectionAccountActivity with request 17; its OK result closes this activity
 * with OK too.
 */
package com.norrelio.mygohomelandlord.addhouseresource;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.FileUtil;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.api.pojo.model.FileOutline;
import com.norrelio.mygohomeclient.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public class UploadContractDocumentActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView contractRecyclerView;
    private TextView endDateView;
    private EditText idNumberEdit;
    private LinearLayout typeOneLayout;
    private LinearLayout typeTwoLayout;
    private LinearLayout typeThreeLayout;

    private ImageView typeOneImage;
    private ImageView typeTwoImage;
    private ImageView typeThreeImage;

    private ImageView houseCertificateImage;
    private ImageView cadastreCertificateImage;
    private ImageView housingTaxFormImage;

    private LinearLayout houseCertificateLayout;
    private LinearLayout cadastreCertificateLayout;
    private LinearLayout housingTaxFormLayout;

    /**
     * Picked but not yet committed certificates; onCreate seeds them from HouseProfileActivity and
     * the next-step tap copies them back.
     */
    private FileOutline houseCertificate;
    private FileOutline cadastreCertificate;
    private FileOutline housingTaxForm;

    private TextView actionButton;

    /**
     * The grid keeps a trailing empty FileOutline as the add slot while it has fewer than ten
     * items, so getItemCount() > 1 is used as "at least one file picked".
     */
    private OutlineAdapter fileAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarGradient(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contract_document2);
        // A new listing resets the shared document type to 1 on each visit; edit mode keeps the
        // stored type.
        if(!HouseProfileActivity.addressBean.isEditMode()) {
            HouseProfileActivity.documentType = 1;
        }
        TextView titleView = (TextView) findViewById(R.id.textViewTitle);
        titleView.setText(R.string.contract_document);

        contractRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewContract);
        endDateView = (TextView) findViewById(R.id.textViewEscrowContractEndDate);
        idNumberEdit = (EditText) findViewById(R.id.editTextTextIdNumber);
        typeOneLayout = (LinearLayout) findViewById(R.id.linearLayoutType1);
        typeTwoLayout = (LinearLayout) findViewById(R.id.linearLayoutType2);
        typeThreeLayout = (LinearLayout) findViewById(R.id.linearLayoutType3);
        typeOneImage = (ImageView) findViewById(R.id.imageViewType1);
        typeTwoImage = (ImageView) findViewById(R.id.imageViewType2);
        typeThreeImage = (ImageView) findViewById(R.id.imageViewType3);
        houseCertificateImage = (ImageView) findViewById(R.id.imageViewPreviewHouseCertificate);
        cadastreCertificateImage = (ImageView) findViewById(R.id.imageViewPreviewCadastreCertificate);
        housingTaxFormImage = (ImageView) findViewById(R.id.imageViewPreviewHousingTaxForm);
        houseCertificateLayout = (LinearLayout) findViewById(R.id.linearLayoutHouseCertificate);
        cadastreCertificateLayout = (LinearLayout) findViewById(R.id.linearLayoutCadastreCertificate);
        housingTaxFormLayout = (LinearLayout) findViewById(R.id.linearLayoutHousingTaxForm);

        actionButton = (TextView) findViewById(R.id.textViewActionButton);
        actionButton.setText(R.string.skip);

        findViewById(R.id.textViewNextStep).setOnClickListener(this);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        fileAdapter = new OutlineAdapter(this, 10);
        // A tap on any grid slot remembers its index for onActivityResult and opens the picker
        // with request 0.
        fileAdapter.itemClickListener = new OutlineAdapter.ItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                Logger.logWarn();
                pendingIndex = position;
                launchFilePicker(0);
            }
        };
        contractRecyclerView.setLayoutManager(layoutManager);
        contractRecyclerView.setAdapter(fileAdapter);
        contractRecyclerView.setNestedScrollingEnabled(false);

        fileAdapter.showFileName = true;
        // Start with a single empty outline, which serves as the add slot.
        fileAdapter.setOutlines(new ArrayList<>(Arrays.asList(new FileOutline())));

        findViewById(R.id.imageViewBackButton).setOnClickListener(this);
        houseCertificateImage.setOnClickListener(this);
        cadastreCertificateImage.setOnClickListener(this);
        housingTaxFormImage.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        endDateView.setOnClickListener(this);
        // The type choice stays locked in edit mode once appointments exist, because the rows get
        // no click listener.
        if(!HouseProfileActivity.addressBean.isEditMode()||HouseProfileActivity.appointments==null) {
            typeOneLayout.setOnClickListener(this);
            typeTwoLayout.setOnClickListener(this);
            typeThreeLayout.setOnClickListener(this);
        }

        // Restore certificates saved on an earlier visit and show their previews.
        if(HouseProfileActivity.ownershipCertificate!=null){
            houseCertificate = HouseProfileActivity.ownershipCertificate;
            showPreview(houseCertificate, houseCertificateImage, houseCertificateLayout);
        }

        if (HouseProfileActivity.landRegisteredDocument != null) {
            cadastreCertificate = HouseProfileActivity.landRegisteredDocument;
            showPreview(cadastreCertificate, cadastreCertificateImage, cadastreCertificateLayout);
        }

        if (HouseProfileActivity.houseTaxDocument != null) {
            housingTaxForm = HouseProfileActivity.houseTaxDocument;
            showPreview(housingTaxForm, housingTaxFormImage, housingTaxFormLayout);
        }
        // Appointments, end date and ID number are only restored when more than one entry exists.
        // This matches the next-step save, which only stores them when the grid holds more than
        // the add slot.
        if (HouseProfileActivity.appointments != null&& HouseProfileActivity.appointments.size()>1) {
            fileAdapter.setOutlines(HouseProfileActivity.appointments);
            endDateView.setText(HouseProfileActivity.expiryDate);
            idNumberEdit.setText(HouseProfileActivity.licenseId);
        }
    }

    /**
     * Request codes 1 to 3 map to the three certificates. When editing an existing property (edit
     * mode with a property UUID), a certificate that is already set can't be replaced, so the tap
     * does nothing; otherwise the picker opens.
     */
    private void pickFileIfEmpty(int type) {
        boolean isPass = HouseProfileActivity.addressBean.isEditMode()&&HouseProfileActivity.addressBean.getPropertyUuid()!=null;
        if (isPass && type == 1 && houseCertificate != null) {
            return;
        } else if(isPass && type == 2 && cadastreCertificate != null) {
            return;
        } else if(isPass && type == 3 && housingTaxForm != null) {
            return;
        }
        launchFilePicker(type);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The picker opens on today's date with today as the minimum, so the end date can't be
            // earlier than today.
            case R.id.textViewEscrowContractEndDate:
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                        dateSetListener, year, month, day);
                DatePicker datePicker = datePickerDialog.getDatePicker();
                datePicker.setMinDate(calendar.getTimeInMillis());
                datePickerDialog.show();
                break;
            case R.id.imageViewPreviewHouseCertificate:
                pickFileIfEmpty(1);
                break;
            case R.id.imageViewPreviewCadastreCertificate:
                pickFileIfEmpty(2);
                break;
            case R.id.imageViewPreviewHousingTaxForm:
                pickFileIfEmpty(3);
                break;
            // Skip moves on to the collection account step without saving anything from this
            // screen to HouseProfileActivity.
            case R.id.textViewActionButton:
                Intent collectionIntent = new Intent(UploadContractDocumentActivity.this, CollectionAccountActivity.class);
                startActivityForResult(collectionIntent, 17);
                break;
            // Each type row stores its number (1 to 3) in the shared documentType and highlights
            // its zero-based index (0 to 2).
            case R.id.linearLayoutType1:
                HouseProfileActivity.documentType = 1;
                highlightType(0, typeOneImage, typeTwoImage, typeThreeImage);
                break;
            case R.id.linearLayoutType2:
                HouseProfileActivity.documentType = 2;
                highlightType(1, typeOneImage, typeTwoImage, typeThreeImage);
                break;
            case R.id.linearLayoutType3:
                HouseProfileActivity.documentType = 3;
                highlightType(2, typeOneImage, typeTwoImage, typeThreeImage);
                break;
            case R.id.imageViewBackButton:
                this.finish();
                break;
            case R.id.textViewNextStep:
                // A certificate with no local file (getFile() null) is not written back, leaving
                // the shared field as it was.
                if(houseCertificate!=null&&houseCertificate.getFile()!=null) {
                    HouseProfileActivity.ownershipCertificate = houseCertificate;
                }
                if(cadastreCertificate!=null&&cadastreCertificate.getFile()!=null) {
                    HouseProfileActivity.landRegisteredDocument = cadastreCertificate;
                }
                if(housingTaxForm!=null&&housingTaxForm.getFile()!=null) {
                    HouseProfileActivity.houseTaxDocument = housingTaxForm;
                }
                // Grid outlines, end date and ID number are saved only when the grid holds more
                // than the add slot. The adapter's outlines list itself is stored, including a
                // trailing add slot when one is present.
                if(fileAdapter.getItemCount()>1) {
                    HouseProfileActivity.appointments = fileAdapter.outlines;
                    HouseProfileActivity.expiryDate = endDateView.getText().toString();
                    HouseProfileActivity.licenseId = idNumberEdit.getText().toString();
                }
                Intent collectionIntent2 = new Intent(UploadContractDocumentActivity.this, CollectionAccountActivity.class);
                startActivityForResult(collectionIntent2, 17);
            default:
                break;
        }
    }

    /**
     * Sets all three images to the grey circle, then the one at selectedIndex to btn_allow_nor;
     * callers must pass at least three views.
     */
    private static void highlightType(int selectedIndex, ImageView... imageViews) {
        for(int i=0; i<3; i++) {
            imageViews[i].setImageResource(R.drawable.checkbox_background_circle_grey2);
            if(i==selectedIndex) {
                imageViews[i].setImageResource(R.drawable.btn_allow_nor);
            }
        }
    }

    /**
     * The request code comes back in onActivityResult and tells which grid slot or certificate the
     * picked file is for; EXTRA_MIME_TYPES limits the choice to JPEG, PNG and PDF.
     */
    private void launchFilePicker(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/jpeg|image/png|image/jpg|application/pdf");
        String [] mimeTypes = {"image/jpeg", "image/png", "image/jpg", "application/pdf"};
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        startActivityForResult(Intent.createChooser(intent, "Pick a file"),requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When FileUtil.chooseFile gives null, the pending index is cleared and nothing else
        // changes.
        if(resultCode == RESULT_OK && requestCode == 0){
            FileOutline outline = FileUtil.chooseFile(getApplicationContext(), data.getData(), 5);
            if(outline==null){
                pendingIndex = -1;
                return;
            }

            // When editing an existing property, a pick always fills the last slot, whichever slot
            // was tapped, so existing files are only appended to, never replaced.
            if(HouseProfileActivity.addressBean.isEditMode()&&HouseProfileActivity.addressBean.getPropertyUuid()!=null) {
                fileAdapter.updateOutline(outline, fileAdapter.getItemCount()-1);
                if(fileAdapter.getItemCount() < 10) {
                    fileAdapter.addOutline(new FileOutline());
                }
            } else {
                // For a new listing, tapping the add slot fills it and appends a new add slot
                // while the grid has under ten items, and tapping a filled slot replaces that
                // file. E.g. with three items (two files plus the add slot), pendingIndex 2 fills
                // index 2 and the count grows to 4, while pendingIndex 0 replaces the first file.
                // Filling the slot at a count of ten adds no new slot, so the grid stops at ten
                // files.
                if(fileAdapter.getItemCount() - 1 == pendingIndex) {
                    fileAdapter.updateOutline(outline, fileAdapter.getItemCount()-1);
                    if(fileAdapter.getItemCount() < 10){
                        fileAdapter.addOutline(new FileOutline());
                    }
                } else {
                    fileAdapter.updateOutline(outline, pendingIndex);
                }
            }
            pendingIndex = -1;
        }
        // Certificate picks only update this screen's field and preview; they reach
        // HouseProfileActivity on next step.
        if (resultCode == RESULT_OK && requestCode == 1) {
            FileOutline picked = FileUtil.chooseFile(getApplicationContext(), data.getData(), 5);
            if(picked==null) {
                return;
            }
            houseCertificate = picked;
            showPreview(houseCertificate, houseCertificateImage, houseCertificateLayout);
        }
        if (resultCode == RESULT_OK && requestCode == 2) {
            FileOutline picked = FileUtil.chooseFile(getApplicationContext(), data.getData(), 5);
            if(picked==null) {
                return;
            }
            cadastreCertificate = picked;
            showPreview(cadastreCertificate, cadastreCertificateImage, cadastreCertificateLayout);
        }
        if (resultCode == RESULT_OK && requestCode == 3) {
            FileOutline picked = FileUtil.chooseFile(getApplicationContext(), data.getData(), 5);
            if(picked==null) {
                return;
            }
            housingTaxForm = picked;
            showPreview(housingTaxForm, housingTaxFormImage, housingTaxFormLayout);
        }
        // CollectionAccountActivity finishing with OK closes this step as well and passes OK back
        // to the activity that started it.
        if(requestCode==17&&resultCode==RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Hides the hint layout, then shows the document. Images load from the URL when one is set and
     * otherwise from the local file, while a PDF gets a fixed icon.
     */
    private void showPreview(FileOutline fileOutline, ImageView previewImage, LinearLayout messageLayout) {
        messageLayout.setVisibility(View.GONE);
        switch (fileOutline.getFileType()) {
            case IMAGE:
                if(!TextUtils.isEmpty(fileOutline.getUrl())) {
                    ImageLoader2.loadResizedImage( this, previewImage, fileOutline.getUrl());
                } else {
                    ImageLoader2.loadFile(this, previewImage, fileOutline.getFile());
                }
                break;
            case PDF:
                previewImage.setImageResource(R.drawable.ic_picture_as_pdf);
                break;
        }
    }

    /**
     * Index of the grid slot whose pick is in progress, or -1 when none is pending.
     */
    int pendingIndex = -1;

    /**
     * DatePicker months are zero-based like Calendar.MONTH, so month passes through unchanged;
     * e.g. month 2 is formatted as 03 in the yyyy-MM-dd text.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            endDateView.setText(dateFormat.format(calendar.getTime()));
        }
    };
}
