/*
 * Shows, adds to and deletes the appointment contract documents of one property, whose UUID
 * arrives in the launching intent. onCreate fetches the user's contracts, and loadContracts turns
 * the matching property's appointments into slots in files. refreshUi then locks the date and ID
 * fields when saved documents exist. Tapping a slot opens the file picker, and onActivityResult
 * fills a slot and adds an empty one, up to ten. The next-step button uploads new local files
 * under the subcategory picked by selectedType, and the delete icon removes the whole subcategory
 * before resetUpload returns the screen to its empty state.
 */
package com.norrelio.mygohomelandlord.activity.profileContract;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ContactHolders;
import com.norrelio.mygohomeclient.Utility.FileUtil;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.api.ApiAdapter.FileApiAdapter;
import com.norrelio.mygohomeclient.api.ApiAdapter.UserApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.model.FileOutline;
import com.norrelio.mygohomeclient.api.pojo.request.DeleteDocumentRequest;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.UserContractResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.ConfirmDialog;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;
import com.norrelio.mygohomelandlord.activity.housepreview.part3.api.DocumentApi;
import com.norrelio.mygohomelandlord.addhouseresource.OutlineAdapter;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;

public class ContractDocumentAppointmentDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ContractDocumentAppointmentDetailActivity.class.getName();

    private RecyclerView recyclerView;
    /**
     * Slots built from the server's appointments, plus a trailing empty slot while there are fewer
     * than ten; refreshUi hands this list to the adapter.
     */
    public List<FileOutline> files = new ArrayList<>();
    String propertyUuid;
    OutlineAdapter adapter;
    /**
     * Adapter position of the slot the user tapped before the picker opened; -1 when no pick is
     * pending.
     */
    int pendingPhotoIndex = -1;
    public int selectedType = -1; // 1 = Agency, 2 = AgencyEscrow, 3 = CharterEscrow, -1 = none
    /**
     * A tap on next step sends at most one upload request, so this is 0 or 1 and the completion
     * checks fire on the first callback.
     */
    int pendingUploads = 0;
    int uploadedCount = 0;
    int failedCount = 0;
    TextView endDateText, endDateResponseText;
    List<UserContractResponse.ContractDetail> appointments;
    EditText licenseIdInput;
    ImageView endDateStatusIcon, deleteIcon;
    private LinearLayout typeLayout1, typeLayout2, typeLayout3;
    ImageView typeIcon1, typeIcon2, typeIcon3;
    String expiryDate, licenseId, note;
    /**
     * Server status code of the saved appointment; codes from 1 up index statusNames shifted by
     * one.
     */
    int status;
    private String[] statusNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarGradient(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_document_appointment_detail);
        propertyUuid = getIntent().getStringExtra("propertyUuid");
        statusNames = getResources().getStringArray(R.array.status_list);
        findViewById(R.id.imageViewBackButton).setOnClickListener(view -> finish());
        ((TextView) findViewById(R.id.textViewTitle)).setText(getString(R.string.contract_document_activity_s4));
        findViewById(R.id.textViewNextStep).setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerViewContract);
        endDateText = findViewById(R.id.textViewEscrowContractEndDate);
        licenseIdInput = findViewById(R.id.editTextTextIdNumber);
        endDateResponseText = findViewById(R.id.textViewEscrowContractEndDateResponse);
        endDateStatusIcon = findViewById(R.id.imageViewEscrowContractEndDateStatus);
        deleteIcon = findViewById(R.id.imageViewEscrowContractDel);
        typeLayout1 = findViewById(R.id.linearLayoutType1);
        typeLayout2 = findViewById(R.id.linearLayoutType2);
        typeLayout3 = findViewById(R.id.linearLayoutType3);
        typeIcon1 = findViewById(R.id.imageViewType1);
        typeIcon2 = findViewById(R.id.imageViewType2);
        typeIcon3 = findViewById(R.id.imageViewType3);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        adapter = new OutlineAdapter(this, 10);
        adapter.itemClickListener = (position) -> {
            // Once ten slots exist and the last one holds a file or URL, every slot is full, so a
            // tap on any slot is ignored and the picker does not open.
            if (adapter.outlines.size() == 10) {
                FileOutline fileOutline = adapter.outlines.get(9);
                if (fileOutline.getFile() != null || fileOutline.getUrl() != null) return;
            }
            pendingPhotoIndex = position;
            openFilePicker();
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

        adapter.showFileName = true;
        // A single empty slot serves as the add button until contracts load or a file is picked.
        adapter.setOutlines(new ArrayList<>(Arrays.asList(new FileOutline())));
        showLoading();
        UserApiAdapter.getContract().enqueue(new MyGoLiveClientApiCallback(this) {
            @Override
            protected void onSuccess(BaseResponse response) {
                List<UserContractResponse.Result> results = ((UserContractResponse) response).getResult();
                // Only the first result whose property UUID matches is used; with no match,
                // appointments stays null and the screen keeps its single empty slot.
                for (UserContractResponse.Result result : results) {
                    if (result.getPropertyUuid().equals(propertyUuid)) {
                        appointments = result.getContract().getAppointment();
                        loadContracts();
                        break;
                    }
                }
                // Runs after the loop whether or not a matching property was found.
                dismissLoading();
            }

            @Override
            protected void onFail(Call call, double code, String message) {
                dismissLoading();
            }
        });
    }

    /**
     * Starts from editable fields and switches to the saved state only when files holds more than
     * the lone empty slot, that is, at least one document loaded from the server.
     */
    void refreshUi() {
        licenseIdInput.setEnabled(true);
        endDateText.setEnabled(true);
        if (files != null && files.size() > 1) {
            adapter.setOutlines(files);
            deleteIcon.setVisibility(View.VISIBLE);
            endDateText.setEnabled(false);
            licenseIdInput.setText(licenseId);
            licenseIdInput.setEnabled(false);
            endDateStatusIcon.setVisibility(View.VISIBLE);
            // Appends the expiry date to whatever text the label already holds, so the label's own
            // text acts as the prefix.
            endDateResponseText.setText(endDateResponseText.getText().toString() + expiryDate);
            // For example, status 3 shows statusNames[2]; status 0 is skipped here so the array is
            // never read at -1.
            if (status > 0) endDateText.setText(statusNames[status - 1]);
            // Statuses not listed keep the icon and text color they already had.
            switch (status) {
                case 0: {
                    endDateStatusIcon.setImageResource(R.color.transparent);
                    endDateText.setText("");
                    break;
                }

                case 7: {
                    endDateStatusIcon.setImageResource(R.drawable.icn_circle_nor);
                    endDateText.setTextColor(UiUtil.getColorCompat(this, R.color.grey_6c6565));
                    break;
                }

                case 6: {
                    endDateStatusIcon.setImageResource(R.drawable.icn_triangle_nor);
                    endDateText.setTextColor(UiUtil.getColorCompat(this, R.color.grey_6c6565));
                    break;
                }

                case 5:
                case 11:
                case 12: {
                    endDateStatusIcon.setImageResource(R.drawable.icn_wrong_nor);
                    endDateText.setTextColor(UiUtil.getColorCompat(this, R.color.red_db4437));
                    break;
                }
            }
            // selectedType is one-based and highlightType takes a zero-based index: type 2 lights
            // typeIcon2.
            highlightType(selectedType - 1, typeIcon1, typeIcon2, typeIcon3);
        }
        endDateText.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        // The type choices only get click listeners while the delete icon is hidden, so the type
        // of a saved appointment cannot be changed from this screen.
        if (deleteIcon.getVisibility() == View.GONE) {
            typeLayout1.setOnClickListener(this);
            typeLayout2.setOnClickListener(this);
            typeLayout3.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageViewEscrowContractDel: {
                ConfirmDialog dialog = ConfirmDialog.newInstance();
                ConfirmDialog titledDialog = dialog.setTitleRes(R.string.delete)
                        .setMessageRes(R.string.profile_contract_s2);
                titledDialog.messageColorRes = R.color.grey_6c6965;
                // Accepting runs deleteDocument; the cancel listener does nothing, so cancelling
                // only closes the dialog.
                titledDialog.setAcceptText(R.string.confirm, v -> deleteDocument()).cancelListener = v -> {
                };
                // commitAllowingStateLoss lets the dialog be added even after the activity's state
                // was saved, at the cost of the dialog being lost on restore.
                getFragmentManager().beginTransaction().add(dialog, ConfirmDialog.class.getSimpleName()).commitAllowingStateLoss();
                break;
            }
            case R.id.linearLayoutType1: {
                selectedType = 1;
                highlightType(0, typeIcon1, typeIcon2, typeIcon3);
                break;
            }
            case R.id.linearLayoutType2: {
                selectedType = 2;
                highlightType(1, typeIcon1, typeIcon2, typeIcon3);
                break;
            }
            case R.id.linearLayoutType3: {
                selectedType = 3;
                highlightType(2, typeIcon1, typeIcon2, typeIcon3);
                break;
            }
            case R.id.textViewEscrowContractEndDate: {
                Calendar c = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(ContractDocumentAppointmentDetailActivity.this,
                        dateSetListener,
                        c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH));
                // The picker opens on today and cannot go earlier, so an expiry date in the past
                // cannot be chosen.
                dialog.getDatePicker().setMinDate(c.getTimeInMillis());
                dialog.show();
                break;
            }
            case R.id.textViewNextStep: {
                showLoading();
                pendingUploads = 0;
                uploadedCount = 0;
                failedCount = 0;
                List<File> files = new ArrayList<>();
                // More than one slot means at least one document, saved or newly picked, is
                // present.
                if (adapter.getItemCount() > 1) {
                    // A saved appointment keeps its stored date and ID: its date field then shows
                    // the status label.
                    if (deleteIcon.getVisibility() != View.VISIBLE) {
                        expiryDate = endDateText.getText().toString();
                        licenseId = licenseIdInput.getText().toString();
                    }
                    files.clear();
                    // Only slots holding a local File are sent; slots that only hold a server URL
                    // are already saved, so pressing next with nothing new picked sends no
                    // request.
                    for (int i = 0; i < adapter.outlines.size(); i++) {
                        if (adapter.outlines.get(i).getFile() != null) {
                            files.add(adapter.outlines.get(i).getFile());
                        }
                    }
                }
                // Type 1 maps to Agency, 2 to AgencyEscrow, and 3 or the unset -1 to
                // CharterEscrow; deleteDocument uses the same mapping.
                String subCategory = "CharterEscrow";
                    if (selectedType == 1)
                        subCategory = "Agency";
                    else if (selectedType == 2)
                        subCategory = "AgencyEscrow";
                if (files.size() > 0) {
                    pendingUploads++;
                    // In the saved state expiryDate and licenseId keep the values loaded by
                    // loadContracts, since the date field then shows a status label.
                    FileApiAdapter.uploadFilesV2(files, propertyUuid, "appointment",
                            subCategory, expiryDate, licenseId).enqueue(new MyGoLiveClientApiCallback(this) {
                        @Override
                        protected void onSuccess(BaseResponse response) {
                            uploadedCount++;
                            // Counts the finished calls against the requests sent; with one
                            // request, the first success completes the batch.
                            if ((uploadedCount + failedCount) == pendingUploads) {
                                showUploadDone();
                            }
                        }

                        @Override
                        protected void onFail(Call call, double code, String message) {
                            // A failure skips the success dialog but still posts the same event
                            // and closes the screen.
                            failedCount++;
                            if ((uploadedCount + failedCount) == pendingUploads) {
                                EventBus.getDefault().post(new ContactHolders.StringHolder("Document"));
                                finish();
                            }
                        }
                    });
                }
                // Nothing was queued, so the loading indicator is hidden at once and the screen
                // stays open.
                if (pendingUploads == 0) dismissLoading();
                break;
            }
        }
    }

    /**
     * The picker's month is zero-based, like Calendar.MONTH, so it is set without adjustment
     * before formatting as yyyy-MM-dd.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = (datePicker, year, month, day) -> {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, day);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String date = dateFormat.format(c.getTime());
        endDateText.setText(date);
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one openFilePicker uses.
        if (resultCode == RESULT_OK && requestCode == 0) {
            FileOutline fileOutline = FileUtil.chooseFile(this, data.getData(), 5);
            // A pick that FileUtil.chooseFile rejects clears the pending index and leaves every
            // slot unchanged.
            if (fileOutline == null) {
                pendingPhotoIndex = -1;
                return;
            }
            // With saved documents shown, the new file always goes into the last slot, whichever
            // slot was tapped, and a fresh empty slot is added while there are fewer than ten.
            if (deleteIcon.getVisibility() == View.VISIBLE) {
                adapter.updateOutline(fileOutline, adapter.getItemCount() - 1);
                if (adapter.getItemCount() < 10) adapter.addOutline(new FileOutline());

            } else {
                // Picking the first file without choosing a type selects type 1, Agency.
                if (selectedType < 0) selectedType = 1;
                highlightType(selectedType - 1, typeIcon1, typeIcon2, typeIcon3);
                // Tapping the trailing empty slot fills it and grows the grid; tapping a filled
                // slot replaces that file in place.
                if (adapter.getItemCount() - 1 == pendingPhotoIndex) {
                    adapter.updateOutline(fileOutline, adapter.getItemCount() - 1);
                    if (adapter.getItemCount() < 10) adapter.addOutline(new FileOutline());
                } else {
                    adapter.updateOutline(fileOutline, pendingPhotoIndex);
                }
            }
            pendingPhotoIndex = -1;

        }
    }

    /**
     * Resets all three icons to grey, then marks the one at index; an index outside 0 to 2, such
     * as the -2 from an unset type, leaves all three grey.
     */
    private static void highlightType(int index, ImageView... items) {
        for (int i = 0; i < 3; i++) {
            items[i].setImageResource(R.drawable.checkbox_background_circle_grey2);
            if (i == index) items[i].setImageResource(R.drawable.btn_allow_nor);
        }
    }

    /**
     * The EXTRA_MIME_TYPES list narrows the chooser to JPEG, PNG and PDF, and EXTRA_LOCAL_ONLY
     * asks for files present on the device.
     */
    private void openFilePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/jpeg|image/png|image/jpg|application/pdf");
        String[] mimeTypes = {"image/jpeg", "image/png", "image/jpg", "application/pdf"};
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        startActivityForResult(Intent.createChooser(intent, "Pick a file"), 0);
    }

    /**
     * Runs after a confirmed delete: with files emptied and the delete icon hidden, refreshUi
     * skips the saved state and attaches the type listeners again.
     */
    private void resetUpload() {
        adapter.setOutlines(new ArrayList<>(Arrays.asList(new FileOutline())));
        files.clear();
        selectedType = -1;
        // selectedType is -1 here, so index -2 clears every type icon.
        highlightType(selectedType - 1, typeIcon1, typeIcon2, typeIcon3);
        deleteIcon.setVisibility(View.GONE);
        licenseIdInput.setText("");
        licenseIdInput.setVisibility(View.VISIBLE);
        endDateStatusIcon.setVisibility(View.GONE);
        endDateResponseText.setText(R.string.real_name_choose_role_2_title);
        endDateText.setText(R.string.real_name_choose_role_2_hint);
        endDateText.setTextColor(UiUtil.getColorCompat(this, R.color.gray_b4aead));
        refreshUi();
    }

    /**
     * The dialog cannot be cancelled, so its single button is the only way out; it posts the
     * Document event and closes the screen.
     */
    private void showUploadDone() {
        OneButtonDialog dialog = OneButtonDialog.newInstance();
        OneButtonDialog titledDialog = dialog.setTitle(getString(R.string.profile_contract_s3))
                .setMessage(getString(R.string.profile_contract_s1));
        titledDialog.textColor = getResources().getColor(R.color.grey_6c6965);
        titledDialog.setButton(getString(R.string.profile_contract_s4), v -> {
                    EventBus.getDefault().post(new ContactHolders.StringHolder("Document"));
                    finish();
                }).setCancelable(false);
        getFragmentManager().beginTransaction().add(dialog, OneButtonDialog.class.getSimpleName()).commitAllowingStateLoss();
    }

    /**
     * Fills the contract fields from the first appointment whose type is Agency, AgencyEscrow or
     * CharterEscrow, and adds a slot for every appointment.
     */
    private void loadContracts() {
        for (UserContractResponse.ContractDetail contractDetail : appointments) {
            // While the type is still unset, each appointment overwrites the fields; an
            // appointment with an unrecognized type leaves selectedType at -1, so the next one
            // overwrites them again.
            if (selectedType == -1) {
                switch (contractDetail.getType()) {
                    case "Agency":
                        selectedType = 1;
                        break;
                    case "AgencyEscrow":
                        selectedType = 2;
                        break;
                    case "CharterEscrow":
                        selectedType = 3;
                        break;
                }
                expiryDate = contractDetail.getExpirtyDate();
                licenseId = contractDetail.getLicenseID();
                status = contractDetail.getStatus();
                note = contractDetail.getNote();
            }
            FileOutline file = new FileOutline();
            // Only pdf and png set a file type; any other extension leaves the FileOutline
            // default.
            switch (contractDetail.getExt()) {
                case "pdf":
                    file.setFileType(FileOutline.FileType.PDF);
                    break;
                case "png":
                    file.setFileType(FileOutline.FileType.IMAGE);
                    break;
            }
            file.setUrl(contractDetail.getPath());
            // The hint combines name and extension, for example name "lease" with ext "pdf" gives
            // "lease.pdf".
            file.setHint(contractDetail.getName() + "." + contractDetail.getExt());
            files.add(file);
        }
        // A tenth appointment leaves no empty slot, so the grid holds exactly ten items and taps
        // are then ignored.
        if (files.size() < 10) files.add(new FileOutline());
        refreshUi();
    }

    /**
     * Deletes every appointment document of this property under the current subcategory, then
     * clears the screen.
     */
    private void deleteDocument() {
        showLoading();
        String subCategory = "CharterEscrow";
        if (selectedType == 1)
            subCategory = "Agency";
        else if (selectedType == 2)
            subCategory = "AgencyEscrow";

        DeleteDocumentRequest request = new DeleteDocumentRequest();
        request.setCategory("appointment");
        request.setPropertyUuid(propertyUuid);
        request.setUserUuid(UserPrefs.getUuid());
        request.setSubCategory(subCategory);
        DocumentApi.deleteDocument(this, request, del -> {
            // A false result leaves the screen and its documents as they were.
            if (del) {
                resetUpload();
            }
        });
    }
}
