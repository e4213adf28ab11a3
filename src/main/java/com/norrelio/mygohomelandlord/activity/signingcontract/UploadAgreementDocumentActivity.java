/*
 * Shows the written-contract files for a rental order in a three-column grid, lets the landlord
 * add, replace, reorder and remove them, and submits or downloads them. onCreate reads the order
 * identifiers and a status code from the intent and sets the header, buttons and progress step by
 * status (38, 37 or 35). It then loads the contract content, which carries the agreement date, and
 * for any status other than 35 it also loads the files already uploaded. ContractFileAdapter holds
 * FileOutline entries, and an entry with neither a local file nor a URL is drawn as an empty "add"
 * tile. Tapping a filled tile opens the preview activity and tapping an empty tile opens the
 * system file picker, and onActivityResult writes either result back into the adapter through the
 * shared selectedIndex and deletedFiles fields. The next-step button builds a JSON request from
 * the grid, uploads the new files and then confirms the written contract.
 */
package com.norrelio.mygohomelandlord.activity.signingcontract;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.FileUtil;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.PhotoUtil;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.api.ApiAdapter.FileApiAdapter;
import com.norrelio.mygohomeclient.api.ApiAdapter.LongRentApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.model.ContractContent;
import com.norrelio.mygohomeclient.api.pojo.model.FileOutline;
import com.norrelio.mygohomeclient.api.pojo.request.LongRentContract;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.LongRentContractResponse;
import com.norrelio.mygohomeclient.api.pojo.response.WrittenContractResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.view.BookingLandlordLongProgressView;
import com.norrelio.mygohomelandlord.activity.signingcontract.request.ContractFile;
import com.norrelio.mygohomelandlord.activity.signingcontract.request.SignContractRequest;
import com.norrelio.mygohomelandlord.addhouseresource.callback.ItemTouchAdapter;
import com.norrelio.mygohomelandlord.addhouseresource.callback.ItemTouchCallback;
import com.norrelio.mygohomelandlord.dialog.AlertDialogFragment;

import java.io.File;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadAgreementDocumentActivity extends BaseActivity {
    /**
     * Grid adapter, shared by the click handlers, onActivityResult and the network callbacks,
     * which all read or replace its files list.
     */
    ContractFileAdapter contractAdapter;
    /**
     * Counters for the download handler, despite their names. Every download callback, success or
     * failure, increments completedUploads, and the loading indicator closes once it equals
     * totalUploads.
     */
    int completedUploads;
    int totalUploads;
    /**
     * Grid position of the last tapped tile. The adapter's click listener sets it, the file-picker
     * branch of onActivityResult reads it to decide which entry to fill, and it is reset to -1
     * after each pick.
     */
    int selectedIndex = -1;
    /**
     * Request code for the preview activity. The file picker uses 0, so onActivityResult tells the
     * two results apart by this value.
     */
    int previewRequestCode = 225;

    TextView titleView;
    private TextView actionButton;
    private TextView rentDateView;
    TextView agreementDateView;
    private TextView agreementDateTitleView;
    LinearLayout nextStepLayout;
    LinearLayout downloadLayout;
    /**
     * Entries removed in the preview activity. The "DEL" result replaces this list as a whole, and
     * on submit their URLs become filesToDelete.
     */
    List<FileOutline> deletedFiles = new ArrayList<>();
    /**
     * Stays null until rentContract_3 succeeds, and the next-step handler does nothing while it is
     * null.
     */
    ContractContent contractContent;
    String orderUuid;
    int productId;
    /**
     * Starts false, and only the action button sets it to true. The agreement-date picker opens
     * only while it is true.
     */
    boolean editMode;
    private int tenantId;
    String buyerUuid;
    String propertyUuid;
    int status;
    /**
     * Agreement date shown in the date label. It is filled from the server's contract content or
     * from the date picker (year already minus 1911, month 1-based), and on submit it is written
     * back into contractContent.
     */
    int year, month, day;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarGradient(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_agreement_document);

        // Missing int extras fall back to -1. Status -1, or any value other than 38, 37 or 35,
        // leaves the layout's default visibilities.
        orderUuid = getIntent().getStringExtra("orderUUID");
        productId = getIntent().getIntExtra("productID", -1);
        tenantId = getIntent().getIntExtra("tenantID", -1);
        buyerUuid = getIntent().getStringExtra("bayerUuid");
        propertyUuid = getIntent().getStringExtra("propertyUuid");
        status = getIntent().getIntExtra("Status", -1);
        agreementDateTitleView = (TextView) findViewById(R.id.textViewAgreementDateTitle);
        agreementDateView = (TextView) findViewById(R.id.textViewAgreementDate);
        rentDateView = (TextView) findViewById(R.id.textViewRentDate);
        titleView = (TextView) findViewById(R.id.textViewTitle);
        actionButton = (TextView) findViewById(R.id.textViewActionButton);
        nextStepLayout = (LinearLayout) findViewById(R.id.linearLayoutNextStep);
        downloadLayout = (LinearLayout) findViewById(R.id.linearLayoutDownload);

        // The picker opens on today's date and writes through dateSetListener. Outside edit mode,
        // a tap does nothing.
        agreementDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    Calendar calendar = Calendar.getInstance();
                    DatePickerDialog datePickerDialog = new DatePickerDialog(
                            UploadAgreementDocumentActivity.this,
                            dateSetListener,
                            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH));
                    // Caps the picker at the current moment, so a date after today cannot be
                    // chosen.
                    datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
                    datePickerDialog.show();
                }
            }
        });

        // The default step is 5, and status 38 moves it to step 6 below.
        BookingLandlordLongProgressView progressView = (BookingLandlordLongProgressView)findViewById(R.id.bookingLandlordLongProgressView);
        progressView.setStep(BookingLandlordLongProgressView.ProgressStep.STEP_5);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerViewContract);
        contractAdapter = new ContractFileAdapter(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(contractAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        // Makes image tiles show their file name as well. PDF tiles always show theirs.
        contractAdapter.showFileName = true;

        // Status 38 is read-only with the checked label and no edit button. Status 37 is read-only
        // but offers the edit action button. Status 35 opens straight into the upload form. The
        // two read-only states show the download row and dim the date rows.
        if (status == 38) {
            progressView.setStep(BookingLandlordLongProgressView.ProgressStep.STEP_6);
            findViewById(R.id.textViewChecked).setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.GONE);
            nextStepLayout.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.VISIBLE);
            setHeaderAlpha(0.5f);
            titleView.setText("查閱合約書");
        } else if (status == 37){
            actionButton.setVisibility(View.VISIBLE);
            nextStepLayout.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.VISIBLE);
            setHeaderAlpha(0.5f);
            titleView.setText("查閱合約書");
            actionButton.setText("編輯");
        } else if (status == 35) {
            findViewById(R.id.textViewUpdateTime).setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
            nextStepLayout.setVisibility(View.VISIBLE);
            downloadLayout.setVisibility(View.GONE);
            // Status 35 skips getWrittenContract, so this single empty tile is the whole grid and
            // the first thing to tap.
            contractAdapter.addFile(new FileOutline());
            titleView.setText("上傳書面合約");
        }

        // Dragging to reorder is handled by the adapter's onItemMove, which keeps the empty slot in
        // place.
        ItemTouchCallback itemTouchCallback = new ItemTouchCallback(contractAdapter);
        ItemTouchHelper itemTouchHelper=new ItemTouchHelper(itemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Switches to edit mode only once, so later taps do nothing. It appends an empty tile
        // unless the grid already holds 30 entries, the same limit as the adapter's maxFiles.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editMode) {
                    editMode = true;
                    setHeaderAlpha(1.0f);
                    nextStepLayout.setVisibility(View.VISIBLE);
                    downloadLayout.setVisibility(View.GONE);
                    titleView.setText("上傳書面合約");
                    if (contractAdapter.files.size() < 30) {
                        contractAdapter.addFile(new FileOutline());
                    }
                }
            }
        });

        findViewById(R.id.textViewNextStep).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds three lists from the grid: the hints of new local files (filesToAdd), the
                // new File objects to upload, and an id and position for every kept entry
                // (fileOrders).
                List<FileOutline> files = contractAdapter.files;
                // Submitting does nothing unless the first grid entry has a non-empty hint and the
                // contract content has been loaded.
                if (!TextUtils.isEmpty(files.get(0).getHint()) && contractContent != null) {
                    ArrayList<ContractFile> fileisDeleteds = new ArrayList<>();
                    ArrayList<String> files1 = new ArrayList<>();
                    ArrayList<File> filesToUpload = new ArrayList<>();
                    // An entry with a null hint is skipped. A local file is identified by its hint
                    // and a server file by its URL. An entry with neither gets no id and is left
                    // out. Example: [server A, local B, empty] gives fileOrders {A's URL, 0} and
                    // {B's hint, 1}, filesToAdd [B's hint] and one file to upload.
                    for (int i = 0; i < contractAdapter.files.size(); i++) {
                        if (contractAdapter.files.get(i).getHint() != null) {
                            ContractFile contractFile = new ContractFile();
                            if (contractAdapter.files.get(i).getFile() != null) {
                                contractFile.fileUuid = contractAdapter.files.get(i).getHint();
                                files1.add(contractAdapter.files.get(i).getHint());
                                filesToUpload.add(contractAdapter.files.get(i).getFile());
                            } else if (contractAdapter.files.get(i).getUrl() != null) {
                                contractFile.fileUuid = contractAdapter.files.get(i).getUrl();

                            }
                            if (contractFile.fileUuid != null) {
                                // The order is the grid position, so drags made through onItemMove
                                // decide the stored order.
                                contractFile.order = i;
                                fileisDeleteds.add(contractFile);
                            }
                        }
                    }

                    // Server entries are identified by URL here too, matching how
                    // getWrittenContract built them.
                    ArrayList<String> deleteFiles = new ArrayList<>();
                    if (deletedFiles.size() > 0) {
                        for (int i = 0; i < deletedFiles.size(); i++) {
                            deleteFiles.add(deletedFiles.get(i).getUrl());
                        }
                    }

                    SignContractRequest signContractRequest = new SignContractRequest();
                    signContractRequest.filesToAdd = files1;
                    signContractRequest.fileOrders = fileisDeleteds;
                    signContractRequest.filesToDelete = deleteFiles;
                    // The whole request travels as one JSON string next to the uploaded files.
                    Gson gson = new Gson();
                    String json = gson.toJson(signContractRequest);


                    Logger.logWarn();
                    showLoading();
                    // Confirming the written contract only starts after the upload call returns a
                    // successful response. Result 17 is set before
                    // finishing so the caller can tell that the contract was submitted.
                    FileApiAdapter.uploadFilesAgreement(filesToUpload, orderUuid, userProfile.getResults().getUser().getUserUuid(), propertyUuid, buyerUuid, json)
                            .enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    // On an unsuccessful HTTP status, the loading indicator closes
                                    // and the screen stays open without confirming.
                                    if (!response.isSuccessful()) {
                                        dismissLoading();
                                        return;
                                    }
                                    LongRentApiAdapter.confirmWrittenContract(orderUuid, "landlord").enqueue(
                                            new MyGoLiveClientApiCallback(UploadAgreementDocumentActivity.this) {
                                                @Override
                                                protected void onSuccess(BaseResponse response) {
                                                    // The result is set before finish() so that it is
                                                    // delivered to the caller.
                                                    UploadAgreementDocumentActivity.this.setResult(17);
                                                    UploadAgreementDocumentActivity.this.finish();
                                                    dismissLoading();

                                                }

                                                @Override
                                                protected void onFail(Call call, double code, String message) {
                                                    dismissLoading();

                                                }
                                            }
                                    );


                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    dismissLoading();
                                }
                            });

                    // This contract update is enqueued right after the upload call, without
                    // waiting for its result, and both of its callbacks ignore the outcome.
                    LongRentContract longRentContract = new LongRentContract();
                    longRentContract.setProductID(productId);
                    longRentContract.setType("tenantContract");
                    longRentContract.setTenantUUID(buyerUuid);
                    longRentContract.setOrderUUID(orderUuid);

                    // Writes the date chosen in the picker, or the one loaded from the server if
                    // none was picked, into the shared contractContent object sent with this
                    // request.
                    contractContent.setNowYear(year);
                    contractContent.setNowMonth(month);
                    contractContent.setNowDay(day);
                    longRentContract.setContractContent(contractContent);

                    LongRentApiAdapter.rentContract_31(longRentContract).enqueue(
                            new MyGoLiveClientApiCallback(UploadAgreementDocumentActivity.this) {
                                @Override
                                protected void onSuccess(BaseResponse response) {

                                }

                                @Override
                                protected void onFail(Call call, double code, String message) {

                                }
                            }
                    );

                }
            }
        });

        // Fetches every grid entry in parallel, saving each successful response under the entry's
        // hint as the file name.
        findViewById(R.id.linearLayoutDownload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contractAdapter.files.size() > 0) {
                    completedUploads = 0;
                    // Counts every entry, so the dialog appears only after a callback has arrived
                    // for each request.
                    totalUploads = contractAdapter.getItemCount();
                    showLoading();
                    for (FileOutline outline : contractAdapter.files) {
                        String url = outline.getUrl();
                        if (outline.getFileType() == FileOutline.FileType.IMAGE) {
                            // Image entries are requested with "/2" appended to their URL, and PDF
                            // entries with the bare URL.
                            url += "/2";
                        }
                        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                completedUploads++;
                                if (response.isSuccessful()) {
                                    String fileName = outline.getHint();
                                    // Only successful responses are written to disk. Failures
                                    // still count toward completion.
                                    new FileUtil.DownloadTask(response.body(), fileName).execute();
                                }
                                // The success dialog appears once all callbacks have arrived, even
                                // if some requests failed.
                                if (completedUploads == totalUploads) {
                                    dismissLoading();
                                    showDownloadSuccess();
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                completedUploads++;
                                if (completedUploads == totalUploads) {
                                    dismissLoading();
                                    showDownloadSuccess();
                                }
                            }
                        };
                        FileApiAdapter.downloadFile(url).enqueue(callback);
                    }
                }
            }
        });

        // Turns the dashes of both intent dates into slashes and joins them with "~" into the
        // rental period label.
        rentDateView.setText(String.format("%s~%s", getIntent().getStringExtra("startDate").replace("-", "/"), getIntent().getStringExtra("endDate").replace("-", "/")));

        // Loads the contract content and agreement date. Its year, month and day are stored and
        // shown exactly as the server returns them.
        showLoading();
        LongRentApiAdapter.rentContract_3(orderUuid).enqueue(
                new MyGoLiveClientApiCallback(this) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        LongRentContractResponse longRentContractResponse = (LongRentContractResponse) response;
                        contractContent = longRentContractResponse.getContractContent();
                        year = longRentContractResponse.getContractContent().getNowYear();
                        month = longRentContractResponse.getContractContent().getNowMonth();
                        day = longRentContractResponse.getContractContent().getNowDay();
                        agreementDateView.setText(String.format("中華民國%d年%d月%d日", year, month, day));
                        dismissLoading();

                    }

                    @Override
                    protected void onFail(Call call, double code, String message) {
                        dismissLoading();

                    }
                }
        );

        // Both requests dismiss the same loading indicator, so it closes when the first of them
        // finishes.
        if (status != 35) {
            LongRentApiAdapter.getWrittenContract(orderUuid).enqueue(
                    new MyGoLiveClientApiCallback(this) {
                        @Override
                        protected void onSuccess(BaseResponse response) {
                            WrittenContractResponse longRentContractResponse = (WrittenContractResponse) response;

                            dismissLoading();


                            List<FileOutline> outlines = new ArrayList<>();

                            if (longRentContractResponse.getResult()!=null && longRentContractResponse.getResult().getFiles().size()>0) {

                                for (int i = 0; i < longRentContractResponse.getResult().getFiles().size(); i++) {

                                    FileOutline fileOutline = new FileOutline();
                                    fileOutline.setHint(longRentContractResponse.getResult().getFiles().get(i).getOriginalName());
                                    // Server entries are addressed as pathMd5 + "/" + fileUuid.
                                    // That string is used as the thumbnail URL, the download path
                                    // and the fileUuid in the submit request.
                                    fileOutline.setUrl(longRentContractResponse.getResult().getFiles().get(i).getPathMd5() + "/" + longRentContractResponse.getResult().getFiles().get(i).getFileUuid());
                                    // Only an extension named exactly "PNG" gives an image tile.
                                    // Every other extension is shown as a PDF tile.
                                    if (longRentContractResponse.getResult().getFiles().get(i).getExt().getName().equals("PNG")) {
                                        fileOutline.setFileType(FileOutline.FileType.IMAGE);
                                    } else {
                                        fileOutline.setFileType(FileOutline.FileType.PDF);
                                    }
                                    outlines.add(fileOutline);
                                }
                                ((TextView)findViewById(R.id.textViewUpdateTime)).setText("最後更新時間  " + formatDateTime(longRentContractResponse.getResult().getLastFileDate()));

                            }
                            // Replaces the grid, even with an empty list. No empty tile is added
                            // here, and the edit button appends one later.
                            contractAdapter.setFiles(outlines);

                        }

                        @Override
                        protected void onFail(Call call, double code, String message) {
                            super.onFail(call, code, message);
                            dismissLoading();

                        }
                    }
            );
        }
    }

    /**
     * Read-only states dim the agreement-date title and value to 0.5, and edit mode restores them
     * to 1.0.
     */
    private void setHeaderAlpha(float alpha) {
        agreementDateTitleView.setAlpha(alpha);
        agreementDateView.setAlpha(alpha);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // File-picker result. chooseFile returns null when the chosen content is not accepted, and
        // then nothing changes except resetting selectedIndex.
        if (resultCode == RESULT_OK && requestCode == 0) {
            FileOutline outline = FileUtil.chooseFile(getApplicationContext(), data.getData(), 5);
            if (outline == null) {
                selectedIndex = -1;
                return;
            }
            // A tap on the last tile fills it and, while the count is below maxFiles, appends a
            // new empty tile. Example: 3 tiles, tap index 2, so index 2 is filled and, since 3 <
            // 30, an empty tile becomes index 3. With 30 tiles, filling index 29 adds no tile. A
            // tap on any other tile replaces that entry.
            if (contractAdapter.getItemCount() - 1 == selectedIndex) {
                contractAdapter.setFile(outline, contractAdapter.getItemCount() - 1);
                if (contractAdapter.getItemCount() < contractAdapter.maxFiles) {
                    contractAdapter.addFile(new FileOutline());
                }
            } else {
                contractAdapter.setFile(outline, selectedIndex);
            }
            selectedIndex = -1;

        }

        // Preview result. The returned list replaces the grid, plus an empty tile when below
        // maxFiles, so the preview activity decides both order and removals.
        if (resultCode == RESULT_OK && requestCode == previewRequestCode) {

            String pictureJson = data.getStringExtra("PictureFile");
            if (pictureJson != null && !pictureJson.isEmpty()) {
                Gson gson = new Gson();

                Type type = new TypeToken<List<FileOutline>>() {
                }.getType();
                List<FileOutline> files = gson.fromJson(pictureJson, type);

                if (files.size() < contractAdapter.maxFiles) {
                    files.add(new FileOutline());
                }
                contractAdapter.setFiles(files);
            }

            // The "DEL" list replaces deletedFiles instead of merging with it. The preview
            // activity received the current list as its own "DEL" extra.
            String picturesDeleteJson = data.getStringExtra("DEL");
            if (picturesDeleteJson != null && !picturesDeleteJson.isEmpty()) {
                Gson gson = new Gson();

                Type type = new TypeToken<List<FileOutline>>() {
                }.getType();
                List<FileOutline> filesDel = gson.fromJson(picturesDeleteJson, type);
                deletedFiles = filesDel;
                new StringBuilder("*** listDel ").append(deletedFiles.size());
                Logger.logWarn();
            }else {
                Logger.logWarn();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the document cache kept by PhotoUtil when the screen is destroyed.
        PhotoUtil.clearDocumentsCache(this);
    }

    /**
     * Parses a UTC timestamp with milliseconds and formats it in the device's default time zone as
     * "yyyy/MM/dd HH:mm". Example: a UTC time of 12:30:00.000 shows as 20:30 on a device set to
     * UTC+8. Input that does not parse is returned unchanged.
     */
    private static String formatDateTime(String dateAsString) {
        SimpleDateFormat parseome = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
        parseome.setTimeZone(TimeZone.getTimeZone("UTC"));

        SimpleDateFormat isoSomething = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH);


        try {

            return isoSomething.format(parseome.parse(dateAsString));

        } catch (ParseException e) {
            return dateAsString;
        }
    }

    /**
     * Adds a non-cancelable message dialog with a done icon. Its confirm listener does nothing of
     * its own.
     */
    public void showDownloadSuccess() {
        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance();
        AlertDialogFragment messageDialog = alertDialogFragment.setMessage(getString(R.string.download_successful));
        messageDialog.iconResId = R.drawable.icn_done_nor;

        messageDialog.setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Do nothing
            }

        }).setCancelable(false);
        // commitAllowingStateLoss lets the dialog be added even when the download callbacks finish
        // after the activity's state was saved.
        getFragmentManager().beginTransaction()
                .add(alertDialogFragment, AlertDialogFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    /**
     * Converts the picked date for display and storage. The year becomes year - 1911, and the
     * 0-based monthOfYear gains 1, so 11 becomes 12.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Republic of China (Minguo) calendar year
            UploadAgreementDocumentActivity.this.year = year - 1911;
            UploadAgreementDocumentActivity.this.month = monthOfYear + 1;
            UploadAgreementDocumentActivity.this.day = dayOfMonth;
            agreementDateView.setText(String.format("中華民國%d年%d月%d日", UploadAgreementDocumentActivity.this.year, UploadAgreementDocumentActivity.this.month, UploadAgreementDocumentActivity.this.day));
        }

    };

    /**
     * An inner class, so its click listener reads and writes the activity's selectedIndex,
     * deletedFiles and status fields and starts activities for the activity's results. maxFiles
     * caps the grid at 30 entries.
     */
    public final class ContractFileAdapter extends RecyclerView.Adapter<ContractFileAdapter.FileViewHolder>
            implements ItemTouchAdapter {

        List<FileOutline> files = new ArrayList<>();
        int maxFiles;
        boolean showFileName;
        boolean hideCounter;
        Activity activity;

        public ContractFileAdapter(Activity activity) {
            maxFiles = 30;
            this.activity = activity;
        }


        /**
         * Keeps the given list itself rather than a copy, so onActivityResult's later additions to
         * that list are the grid's contents.
         */
        public final void setFiles(List<FileOutline> files) {
            this.files = files;
            notifyDataSetChanged();
        }

        /**
         * Appends at the end, where the empty add tile is expected to sit.
         */
        public final void addFile(FileOutline file) {
            files.add(file);
            notifyItemInserted(getItemCount() - 1);
        }

        public final void setFile(FileOutline file, int index) {
            files.set(index, file);
            notifyItemChanged(index);
        }

        /**
         * Removes the entry and notifies the grid of the removal. Entries after it move up one
         * position.
         */
        @Override
        public void onItemDismiss(int index) {
            files.remove(index);
            notifyItemRemoved(index);
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // Refuses any move to or from an empty tile, leaving the list unchanged. Example: in
            // [A, B, empty], dragging B onto index 2 returns false, so the empty tile stays last.
            if (files.get(toPosition).getFile() == null && files.get(toPosition).getUrl() == null) {
                return false;
            }
            if (files.get(fromPosition).getFile() == null && files.get(fromPosition).getUrl() == null) {
                return false;
            }
            // Remove-then-insert shifts the entries in between by one. Example: moving index 0 to
            // index 2 in [A, B, C, empty] gives [B, C, A, empty].
            FileOutline fileOutline = files.get(fromPosition);
            files.remove(fromPosition);
            files.add(toPosition, fileOutline);
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public final int getItemCount() {
            return files.size();
        }

        @Override
        public final ContractFileAdapter.FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_choose_file, parent, false);
            return new ContractFileAdapter.FileViewHolder(itemView);
        }

        @Override
        public final void onBindViewHolder(final ContractFileAdapter.FileViewHolder holder, int position) {
            // The listener captures this outline but reads the holder's current adapter position,
            // so selectedIndex follows the tile's position after moves.
            final FileOutline outline = files.get(position);
            if (hideCounter) {
                holder.fileCountText.setVisibility(View.INVISIBLE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedIndex = holder.getAdapterPosition();
                    // A filled tile opens the preview with the whole grid, the current deletions
                    // and the tapped index, all as JSON or int extras.
                    if (outline.getFile() != null || outline.getUrl() != null) {
                        Gson gson = new Gson();
                        Intent intent = new Intent(UploadAgreementDocumentActivity.this, UploadPhotoPreviewActivity2.class);
                        intent.putExtra("PictureFile", gson.toJson(files));
                        intent.putExtra("DEL", gson.toJson(deletedFiles));
                        intent.putExtra("CURRENT_ITEM", selectedIndex);
                        startActivityForResult(intent, previewRequestCode);
                    } else {
                        // An empty tile opens the picker unless the status is 38.
                        if (status != 38) {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

                            // The combined type string is paired with EXTRA_MIME_TYPES, which
                            // lists the four accepted types separately, and EXTRA_LOCAL_ONLY
                            // restricts the picker to content already on the device.
                            intent.setType("image/jpeg|image/png|image/jpg|application/pdf");


                            String[] mimeTypes = {"image/jpeg", "image/png", "image/jpg", "application/pdf"};
                            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);


                            startActivityForResult(Intent.createChooser(intent, "Pick a file"), 0);
                        }
                    }
                }
            });
            if (outline.getFile() != null || outline.getUrl() != null) {
                // Hides the empty-tile background for filled entries.
                holder.backgroundLayout.setVisibility(View.GONE);
                switch (outline.getFileType()) {
                    case IMAGE:
                        // A server URL takes precedence over a local file when both are present. A
                        // local file's name comes from the File, and a server entry's name comes
                        // from its hint.
                        if (!TextUtils.isEmpty(outline.getUrl())) {
                            ImageLoader2.loadResizedImage(activity, holder.previewImage, outline.getUrl());
                        } else {
                            ImageLoader2.loadFile((Context) activity, holder.previewImage, outline.getFile());
                        }
                        if (showFileName) {
                            holder.fileNameText.setVisibility(View.VISIBLE);
                            if (outline.getFile() != null) {
                                holder.fileNameText.setText(outline.getFile().getName());
                            } else {
                                holder.fileNameText.setText(outline.getHint());
                            }
                        } else {
                            holder.fileNameText.setVisibility(View.GONE);
                        }
                        break;
                    case PDF:
                        // PDF tiles show a fixed icon and always show the name, whatever
                        // showFileName says.
                        holder.previewImage.setImageResource(R.drawable.ic_picture_as_pdf);
                        holder.fileNameText.setVisibility(View.VISIBLE);
                        if (outline.getFile() != null) {
                            holder.fileNameText.setText(outline.getFile().getName());
                        } else {
                            holder.fileNameText.setText(outline.getHint());
                        }
                        break;
                }
            } else {

                // An empty tile shows its 1-based position out of maxFiles, for example "4/30" for
                // the fourth tile.
                String str1 = holder.getAdapterPosition() + 1 + "" +
                        "/" + this.maxFiles+"";
                holder.fileCountText.setText(str1);
                if (!android.text.TextUtils.isEmpty(outline.getHint())) {
                    holder.fileNameText.setVisibility(View.VISIBLE);
                    holder.fileNameText.setText(outline.getHint());
                } else {
                    holder.fileNameText.setVisibility(View.GONE);
                }
                holder.backgroundLayout.setVisibility(View.VISIBLE);
                // Clears any pending or earlier image load on this recycled view before making the
                // preview transparent.
                Glide.with(activity).clear(holder.previewImage);
                holder.previewImage.setImageResource(android.R.color.transparent);
            }
        }

        @Override
        public final long getItemId(int position) {
            // Ids equal positions, so an entry's id changes when it is moved.
            return position;
        }

        /**
         * Caches the tile's child views so that binding does not repeat the lookups.
         */
        public final class FileViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            LinearLayout backgroundLayout;
            ImageView previewImage;
            TextView fileCountText, fileNameText;

            FileViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                backgroundLayout = (LinearLayout) itemView.findViewById(R.id.linearLayoutBackground);
                previewImage = (ImageView) itemView.findViewById(R.id.imageViewPreview);
                fileCountText = (TextView) itemView.findViewById(R.id.textViewFileCount);
                fileNameText = (TextView) itemView.findViewById(R.id.textViewFileName);
            }
        }
    }
}
