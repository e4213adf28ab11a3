/*
 * Collects a landlord's property documents: three certification files (ownership, cadastre,
 * housing tax) and an appointment contract made of up to ten attached files with a type, an end
 * date and an ID number. Form state is read from and written to static fields of
 * LandlordHousePreviewFragment, and the property id comes from
 * LandlordHousePreviewActivity_3.cachedTitle, so both must be set before the view is built. File
 * picks come back through onActivityResult, keyed by request code. The next-step button sends each
 * filled part as its own upload and posts a "Document" event once every started upload has
 * answered.
 */
package com.norrelio.mygohomelandlord.activity.housepreview.part3;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ContactHolders;
import com.norrelio.mygohomeclient.Utility.FileUtil;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.api.ApiAdapter.FileApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.model.FileOutline;
import com.norrelio.mygohomeclient.api.pojo.request.DeleteDocumentRequest;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomelandlord.activity.housepreview.part3.api.DocumentApi;
import com.norrelio.mygohomelandlord.activity.housepreview.part3.view.ItemHouseCertification;
import com.norrelio.mygohomelandlord.addhouseresource.OutlineAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * Hosted only by LandlordHousePreviewActivity_3, which supplies loading dialogs, screen tracking
 * and the property id used by every request.
 */
@SuppressWarnings("deprecation")
public final class HousePreviewDocumentFragment extends Fragment implements View.OnClickListener {
    private ItemHouseCertification ownershipView;
    private ItemHouseCertification cadastreView;
    private ItemHouseCertification housingTaxView;
    private RecyclerView fileRecyclerView;
    /**
     * Grid of appointment attachments; its last entry is an empty FileOutline acting as the "add
     * file" slot until ten entries exist.
     */
    OutlineAdapter fileAdapter;
    TextView endDateText;
    TextView endDateResponseText;
    ImageView endDateStatusIcon;
    ImageView deleteIcon;
    EditText idNumberInput;
    private LinearLayout typeLayout1;
    private LinearLayout typeLayout2;
    private LinearLayout typeLayout3;
    ImageView typeIcon1;
    ImageView typeIcon2;
    ImageView typeIcon3;
    /**
     * Status labels from R.array.status_list, indexed by appointment status minus one.
     */
    private String[] statusList;
    private String endDate;
    private String idNumber;
    /**
     * Adapter position tapped before the file chooser opened, or -1 when no appointment pick is
     * pending; read when the chooser returns with request code 0.
     */
    int pendingAttachmentIndex = -1;
    /**
     * Number of uploads started by the current next-step click; reset on each click and compared
     * with the two counters below to detect the last reply.
     */
    private int totalUploads = 0;
    private int successCount = 0;
    private int failCount = 0;
    /**
     * Set in onAttach by casting the context, so attaching to any other host throws
     * ClassCastException.
     */
    LandlordHousePreviewActivity_3 activity;

    public static HousePreviewDocumentFragment newInstance() {
        return new HousePreviewDocumentFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (LandlordHousePreviewActivity_3) context;
        activity.trackScreen(getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_contract_document2_1, container, false);
    }

    /**
     * Binds views, builds the attachment grid and fills the form from the shared static state;
     * runs after onAttach, so activity is already set.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        statusList = getResources().getStringArray(R.array.status_list);

        ownershipView = view.findViewById(R.id.houseCertificateView);
        // Each certification view gets the property id, its server subcategory key, this fragment
        // and its upload label; the same keys are used as subcategories when the files are sent in
        // onClick.
        ownershipView.bind(activity, LandlordHousePreviewActivity_3.cachedTitle,
                "OwnershipCertificate", HousePreviewDocumentFragment.this,activity.getString(R.string.text_upload_house_ownership));
        cadastreView = view.findViewById(R.id.cadastreCertificateView);
        cadastreView.bind(activity, LandlordHousePreviewActivity_3.cachedTitle,
                "LandRegisteredDocument", HousePreviewDocumentFragment.this,activity.getString(R.string.text_upload_cadastre_certificate));
        housingTaxView = view.findViewById(R.id.housingTaxFormView);
        housingTaxView.bind(activity, LandlordHousePreviewActivity_3.cachedTitle,
                "HouseTaxDocument", HousePreviewDocumentFragment.this,activity.getString(R.string.text_upload_housing_tax_form));
        fileRecyclerView = view.findViewById(R.id.recyclerViewContract);
        endDateText = view.findViewById(R.id.textViewEscrowContractEndDate);
        idNumberInput = view.findViewById(R.id.editTextTextIdNumber);
        endDateResponseText = view.findViewById(R.id.textViewEscrowContractEndDateResponse);
        endDateStatusIcon = view.findViewById(R.id.imageViewEscrowContractEndDateStatus);
        deleteIcon = view.findViewById(R.id.imageViewEscrowContractDel);
        typeLayout1 = view.findViewById(R.id.linearLayoutType1);
        typeLayout2 = view.findViewById(R.id.linearLayoutType2);
        typeLayout3 = view.findViewById(R.id.linearLayoutType3);
        typeIcon1 = view.findViewById(R.id.imageViewType1);
        typeIcon2 = view.findViewById(R.id.imageViewType2);
        typeIcon3 = view.findViewById(R.id.imageViewType3);
        view.findViewById(R.id.textViewNextStep).setOnClickListener(this);

        // Three columns per row; the adapter starts with one empty outline so the grid shows a
        // single add slot.
        GridLayoutManager manager = new GridLayoutManager(activity, 3);
        fileAdapter = new OutlineAdapter(activity, 10);
        fileAdapter.itemClickListener = new OutlineAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Remembered so onActivityResult knows whether to fill the add slot or replace an
                // existing file.
                pendingAttachmentIndex = position;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/jpeg|image/png|image/jpg|application/pdf");
                String[] mimeTypess = {"image/jpeg", "image/png", "image/jpg", "application/pdf"};
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypess);
                // Request code 0 routes the result to the appointment branch of onActivityResult;
                // codes 1 to 3 are used for the certification views.
                startActivityForResult(Intent.createChooser(intent, "Pick a file"), 0);
            }
        };
        fileRecyclerView.setLayoutManager(manager);
        fileRecyclerView.setAdapter(fileAdapter);
        fileRecyclerView.setNestedScrollingEnabled(false);
        fileAdapter.showFileName = true;
        // A fresh list is needed because refreshForm may replace it with the stored appointments.
        fileAdapter.setOutlines(new ArrayList<>(Arrays.asList(new FileOutline())));

        refreshForm();
    }

    /**
     * Shows saved certifications and, when a stored appointment exists, locks the appointment
     * fields and shows its status; it is called again after a delete to reapply listeners.
     */
    void refreshForm() {
        ownershipView.setVal(LandlordHousePreviewFragment.ownershipCertificate);
        cadastreView.setVal(LandlordHousePreviewFragment.landRegisteredDocument);
        housingTaxView.setVal(LandlordHousePreviewFragment.houseTaxDocument);

        idNumberInput.setEnabled(true);
        endDateText.setEnabled(true);

        // More than one entry means the stored appointment list holds at least one file besides a
        // single placeholder; otherwise the fields stay editable and empty.
        if (LandlordHousePreviewFragment.appointments != null && LandlordHousePreviewFragment.appointments.size() > 1) {
            fileAdapter.setOutlines(LandlordHousePreviewFragment.appointments);
            deleteIcon.setVisibility(View.VISIBLE);
            endDateText.setEnabled(false);
            idNumberInput.setText(LandlordHousePreviewFragment.licenseId);
            idNumberInput.setEnabled(false);
            endDateStatusIcon.setVisibility(View.VISIBLE);
            endDateResponseText.setText(
                    endDateResponseText.getText().toString() + LandlordHousePreviewFragment.expiryDate);
            int status = LandlordHousePreviewFragment.appointmentStatus;
            if (status > 0) {
                // Status is one-based here, e.g. status 7 shows statusList[6]; a status of 0 is
                // handled below by clearing the text instead.
                endDateText.setText(statusList[status - 1]);
            }
            // Status icon and colour: rejected (5, 11, 12), pending (6), approved (7)
            if (status != 0) {
                switch (status) {
                    case 5:
                    case 11:
                    case 12:
                        endDateStatusIcon.setImageResource(R.drawable.icn_wrong_nor);
                        endDateText.setTextColor(UiUtil.getColorCompat(activity, R.color.red_db4437));
                        break;
                    case 6:
                        endDateStatusIcon.setImageResource(R.drawable.icn_triangle_nor);
                        endDateText.setTextColor(UiUtil.getColorCompat(activity, R.color.grey_6c6565));
                        break;
                    case 7:
                        endDateStatusIcon.setImageResource(R.drawable.icn_circle_nor);
                        endDateText.setTextColor(UiUtil.getColorCompat(activity, R.color.grey_6c6565));
                        break;
                    default:
                        break;
                }
            } else {
                endDateStatusIcon.setImageResource(R.color.transparent);
                endDateText.setText("");
            }
            // documentType 1 to 3 maps to icon index 0 to 2, e.g. type 2 checks the second icon.
            updateTypeSelection(LandlordHousePreviewFragment.documentType - 1, typeIcon1, typeIcon2, typeIcon3);
        }
        endDateText.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        // Type choices get listeners only while no stored appointment is shown, so its type cannot
        // be changed until it is deleted.
        if (deleteIcon.getVisibility() == View.GONE) {
            typeLayout1.setOnClickListener(this);
            typeLayout2.setOnClickListener(this);
            typeLayout3.setOnClickListener(this);
        }
    }

    /**
     * Resets the first three icons to unchecked and checks the one at the selected index; any
     * index outside 0 to 2, such as -2, leaves all three unchecked.
     */
    private static void updateTypeSelection(int selected, ImageView... imageViews) {
        for (int i=0; i<3; i++) {
            imageViews[i].setImageResource(R.drawable.checkbox_background_circle_grey2);
            if (i == selected) {
                imageViews[i].setImageResource(R.drawable.btn_allow_nor);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Deletes the stored appointment on the server; the subcategory follows documentType:
            // 1 is Agency, 2 is AgencyEscrow, and anything else, including -1, is CharterEscrow.
            case R.id.imageViewEscrowContractDel: {
                activity.showLoading();
                final String category;
                if (LandlordHousePreviewFragment.documentType == 1) {
                    category = "Agency";
                } else if (LandlordHousePreviewFragment.documentType == 2) {
                    category = "AgencyEscrow";
                } else {
                    category = "CharterEscrow";
                }
                final DeleteDocumentRequest deleteDocumentRequest = new DeleteDocumentRequest();
                deleteDocumentRequest.setCategory("appointment");
                deleteDocumentRequest.setPropertyUuid(LandlordHousePreviewActivity_3.cachedTitle);
                deleteDocumentRequest.setUserUuid(UserPrefs.getUuid());
                deleteDocumentRequest.setSubCategory(category);
                DocumentApi.deleteDocument(activity, deleteDocumentRequest, new DocumentApi.DeleteCallback() {
                    @Override
                    public void onConfirmed(boolean success) {
                        // On failure the form is left as it was.
                        if (!success) {
                            return;
                        }
                        // Clears the shared appointment state so refreshForm skips the locked
                        // branch, then hides the delete icon so refreshForm reattaches the type
                        // listeners.
                        fileAdapter.setOutlines(new ArrayList<>(Arrays.asList(new FileOutline())));
                        LandlordHousePreviewFragment.appointments = null;
                        LandlordHousePreviewFragment.documentType = -1;
                        updateTypeSelection(-2, typeIcon1, typeIcon2, typeIcon3);
                        deleteIcon.setVisibility(View.GONE);
                        idNumberInput.setText("");
                        idNumberInput.setVisibility(View.VISIBLE);
                        endDateStatusIcon.setVisibility(View.GONE);
                        endDateResponseText.setText(R.string.real_name_choose_role_2_title);
                        endDateText.setText(R.string.real_name_choose_role_2_hint);
                        endDateText.setTextColor(UiUtil.getColorCompat(activity, R.color.gray_b4aead));
                        refreshForm();
                    }
                });
                break;
            }
            // Selecting a type writes it straight to the shared static field that both delete and
            // upload read for the subcategory.
            case R.id.linearLayoutType1:
                LandlordHousePreviewFragment.documentType = 1;

                updateTypeSelection(0, typeIcon1, typeIcon2, typeIcon3);
                break;
            case R.id.linearLayoutType2:
                LandlordHousePreviewFragment.documentType = 2;
                updateTypeSelection(1, typeIcon1, typeIcon2, typeIcon3);
                break;
            case R.id.linearLayoutType3:
                LandlordHousePreviewFragment.documentType = 3;
                updateTypeSelection(2, typeIcon1, typeIcon2, typeIcon3);
                break;
            case R.id.textViewEscrowContractEndDate:
                Calendar c = Calendar.getInstance();
                DatePickerDialog datePickerDialog =
                        new DatePickerDialog(activity, dateSetListener, c.get(Calendar.YEAR),
                                c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                // The minimum date is the current moment, so dates before today cannot be picked.
                datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
                datePickerDialog.show();
                break;
            case R.id.textViewNextStep: {
                // Counters are reset first so replies from an earlier round are not counted toward
                // this one.
                activity.showLoading();
                totalUploads = 0;
                successCount = 0;
                failCount = 0;
                boolean hasHandedDocumentCertification = false;
                // A certification counts only when its view holds an outline with a real file,
                // e.g. a freshly picked one; each counted file adds one upload.
                if (ownershipView.getFileOutline() != null && ownershipView.getFileOutline().getFile() != null) {
                    hasHandedDocumentCertification = true;
                    totalUploads++;
                }
                boolean hasCadastreCertification = false;
                if (cadastreView.getFileOutline() != null && cadastreView.getFileOutline().getFile() != null) {
                    hasCadastreCertification = true;
                    totalUploads++;
                }
                boolean hasHousingTaxCertification = false;
                if (housingTaxView.getFileOutline() != null && housingTaxView.getFileOutline().getFile() != null) {
                    hasHousingTaxCertification = true;
                    totalUploads++;
                }
                List<File> files = new ArrayList<>();
                // With only the add slot present there are no attachments, so end date and ID
                // number are not read and no appointment upload starts.
                if (fileAdapter.getItemCount() > 1) {

                    // A locked form sends the stored end date and licence id; an editable one
                    // sends what the user typed or picked.
                    if (deleteIcon.getVisibility() == View.VISIBLE) {
                        endDate = LandlordHousePreviewFragment.expiryDate;
                        idNumber = LandlordHousePreviewFragment.licenseId;
                    } else {
                        endDate = endDateText.getText().toString();
                        idNumber = idNumberInput.getText().toString();
                    }
                    files.clear();
                    // Entries without a file, such as the trailing add slot, are skipped.
                    for (int i=0; i<fileAdapter.outlines.size(); i++) {
                        if (fileAdapter.outlines.get(i).getFile() != null) {
                            files.add(fileAdapter.outlines.get(i).getFile());
                        }
                    }
                }
                final String category;
                if (LandlordHousePreviewFragment.documentType == 1) {
                    category = "Agency";
                } else if (LandlordHousePreviewFragment.documentType == 2) {
                    category = "AgencyEscrow";
                } else {
                    category = "CharterEscrow";
                }
                // All appointment files go in one request, counted as a single upload regardless
                // of how many files it carries.
                if (files.size() > 0) {
                    totalUploads++;
                    uploadFiles(files, LandlordHousePreviewActivity_3.cachedTitle, "appointment", category, endDate, idNumber);
                }
                if (hasHandedDocumentCertification) {
                    // Certifications are sent under type "certification" with empty end date and
                    // owner id, one file per request.
                    uploadFiles(new ArrayList<>(Arrays.asList(ownershipView.getFileOutline().getFile())),
                            LandlordHousePreviewActivity_3.cachedTitle,
                            "certification",
                            "OwnershipCertificate", "", "");
                }
                if (hasCadastreCertification) {
                    uploadFiles(new ArrayList<>(Arrays.asList(cadastreView.getFileOutline().getFile())),
                            LandlordHousePreviewActivity_3.cachedTitle,
                            "certification",
                            "LandRegisteredDocument", "", "");
                }
                if (hasHousingTaxCertification) {
                    uploadFiles(new ArrayList<>(Arrays.asList(housingTaxView.getFileOutline().getFile())),
                            LandlordHousePreviewActivity_3.cachedTitle,
                            "certification",
                            "HouseTaxDocument", "", "");
                }
                // With nothing to send no callback would ever dismiss the loading dialog, so it is
                // dismissed here.
                if (totalUploads == 0) {
                    activity.dismissLoading();
                }
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is an appointment attachment; codes 1, 2 and 3 fill the ownership,
        // cadastre and housing tax views.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            FileOutline contract = FileUtil.chooseFile(activity, data.getData(),5);
            // When no outline can be built from the chosen URI the pending index is cleared and
            // the grid is unchanged.
            if (contract == null) {
                pendingAttachmentIndex = -1;
                return;
            }
            // While a stored appointment is shown, a new file always fills the last slot, whatever
            // was tapped, and a new add slot follows while fewer than ten entries exist.
            if (deleteIcon.getVisibility() == View.VISIBLE) {
                fileAdapter.updateOutline(contract, fileAdapter.getItemCount() - 1);
                if (fileAdapter.getItemCount() < 10) {
                    fileAdapter.addOutline(new FileOutline());
                }
            } else {
                // Attaching a file without a chosen type defaults the type to 1 so the upload has
                // a subcategory.
                if (LandlordHousePreviewFragment.documentType < 0) {
                    LandlordHousePreviewFragment.documentType = 1;
                }
                updateTypeSelection(LandlordHousePreviewFragment.documentType - 1, typeIcon1, typeIcon2, typeIcon3);
                // Tapping the add slot fills it and appends a new one, e.g. three entries and tap
                // at 2 gives four entries; tapping an earlier entry such as 0 replaces that file
                // in place.
                if (fileAdapter.getItemCount() - 1 == pendingAttachmentIndex) {
                    fileAdapter.updateOutline(contract, fileAdapter.getItemCount() - 1);
                    if (fileAdapter.getItemCount() < 10) {
                        fileAdapter.addOutline(new FileOutline());
                    }
                } else {
                    fileAdapter.updateOutline(contract, pendingAttachmentIndex);
                }
            }
            // Cleared so a later result cannot reuse an old position.
            pendingAttachmentIndex = -1;
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // The picked file is stored on the certification view and shown at once; it is
            // uploaded only on the next-step click.
            FileOutline ownership = FileUtil.chooseFile(activity, data.getData(),5);
            if (ownership == null) {
                return;
            }
            ownershipView.setFileOutline(ownership);
            ownershipView.refreshFile();
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            FileOutline cadastre = FileUtil.chooseFile(activity, data.getData(),5);
            if (cadastre == null) {
                return;
            }
            cadastreView.setFileOutline(cadastre);
            cadastreView.refreshFile();
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 3) {
            FileOutline housingTax = FileUtil.chooseFile(activity, data.getData(),5);
            if (housingTax == null) {
                return;
            }
            housingTaxView.setFileOutline(housingTax);
            housingTaxView.refreshFile();
        }
    }

    /**
     * Writes the picked date as yyyy-MM-dd into the end date field, which the next-step click
     * reads back as text; monthOfYear is zero-based, matching Calendar.MONTH.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // A fixed English locale keeps the digits and format the same whatever the device
            // language.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            endDateText.setText(sdf.format(calendar.getTime()));
        }
    };

    /**
     * Starts one asynchronous upload; both callbacks bump a counter and post the "Document" event
     * only when success plus failure counts reach totalUploads, e.g. two uploads with one success
     * and one failure post once, on the second reply.
     */
    private void uploadFiles(List<File> files, String pid, String type, String subCategory, String endDate, String ownerId) {
        FileApiAdapter.uploadFilesV2(files, pid, type, subCategory, endDate, ownerId).enqueue(new MyGoLiveClientApiCallback(activity) {
            @Override
            protected void onFail(Call call, double errorCode, String errorMessage) {
                failCount++;
                if (successCount + failCount == totalUploads) {
                    EventBus.getDefault().post(new ContactHolders.StringHolder("Document"));
                }
                // Dismissed on every reply, failed or not, so the first reply hides the loading
                // dialog even while other uploads are still running.
                activity.dismissLoading();
            }

            @Override
            protected void onSuccess(BaseResponse response) {
                successCount++;
                if (successCount + failCount == totalUploads) {
                    EventBus.getDefault().post(new ContactHolders.StringHolder("Document"));
                }
                activity.dismissLoading();
            }
        });
    }
}
