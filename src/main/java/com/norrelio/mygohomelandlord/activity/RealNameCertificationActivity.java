/*
 * The screen works in three phases. loadRealName fetches the records on file and keeps every type
 * in recordTypes; for the ID card record it fills the form and sets the progress step and
 * editability. Picker answers arrive through onActivityResult (camera, role screen) and onEvent
 * (issue place, type). Sending checks every field, then chains callbacks: upload the ID photos,
 * send or edit the ID card record, then upload and send each role, counting down rolesLeft until
 * sent() shows the final state.
 */
package com.norrelio.mygohomelandlord.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ItemInfo;
import com.norrelio.mygohomeclient.Utility.PhotoUtil;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.activity.DocumentCameraActivity;
import com.norrelio.mygohomeclient.activity.entrance.register.ChooseIssuePlaceActivity;
import com.norrelio.mygohomeclient.activity.entrance.register.ChooseIssueTypeActivity;
import com.norrelio.mygohomeclient.api.ApiAdapter.FileApiAdapter;
import com.norrelio.mygohomeclient.api.ApiAdapter.UserApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.model.FileOutline;
import com.norrelio.mygohomeclient.api.pojo.request.RealNameCertificationRequest;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.RealNameDataResponse;
import com.norrelio.mygohomeclient.api.pojo.response.UploadFileResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.AppPaths;
import com.norrelio.mygohomeclient.data.RealNameRoleNames;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;
import com.norrelio.mygohomelandlord.model.realname.PhotoGroup;
import com.norrelio.mygohomelandlord.view.RealNameCertificationProgressView;
import com.norrelio.mygohomelandlord.view.RealNameComboBoxView;
import com.norrelio.mygohomelandlord.view.RealNameEditTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import retrofit2.Call;

/**
 * The landlord's real-name certification: name, birth date and ID card (number, issue date, place
 * and type, both sides photographed), plus the roles chosen on the role screen. Sending uploads
 * the photos, sends the ID card record (type 1) and then each role. The progress view shows the
 * record's review state: writing, under review, passed or failed (a failed record can be sent
 * again). Started from the Profile tab (canSkip false) and for a first listing (isFirstTimeUpload),
 * where skipping or sending returns RESULT_OK so the listing goes on.
 */
public class RealNameCertificationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for onActivityResult. The two camera requests share one photoPath, so only one
     * photo can be in progress at a time.
     */
    private static final int REQUEST_ID_FRONT = 1;
    private static final int REQUEST_ID_BACK = 2;
    private static final int REQUEST_ROLE = 3;
    /** The ID card record's certification type; the roles are types 3 to 12. */
    private static final int TYPE_ID_CARD = 1;

    /**
     * Read once from the intent; sent() uses it to decide whether closing the final dialog also
     * closes the screen.
     */
    private boolean isFirstTimeUpload;
    private RealNameCertificationProgressView progressView;
    private RealNameEditTextView lastNameView, firstNameView, idNumberView;
    private RealNameComboBoxView birthView, issueDateView, issuePlaceView, issueTypeView, idFrontView, idBackView, roleView;
    private TextView sendView;
    /** The two ID card sides: a photo taken here (file) or the one on record (url). */
    private final FileOutline idFront = new FileOutline(), idBack = new FileOutline();
    /**
     * Maps each role type to its filled role data, as the role screen hands it back. It starts
     * empty and is replaced whole, not merged, on each return from that screen, and its size sets
     * how many role sends sendRoles waits for.
     */
    private HashMap<Integer, PhotoGroup> roleData = new HashMap<>();
    /** The certification types on record (the ID card and roles): sending one edits it. */
    private final Set<Integer> recordTypes = new HashSet<>();
    /**
     * Counts the role sends still pending. sendRoles resets it before any upload starts, and each
     * role callback, success or failure, takes one off; sent() runs when it reaches 0.
     */
    private int rolesLeft;
    /** Where the camera puts the side being photographed. */
    private String photoPath;
    /**
     * Formats a picked day as zero-padded yyyy-MM-dd text. The English locale keeps the digits
     * ASCII whatever the device language is.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarGradient(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_certification);
        // The camera can run while this activity is destroyed and recreated; restoring photoPath
        // lets onActivityResult still find the file the camera was told to write.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
        }

        isFirstTimeUpload = getIntent().getBooleanExtra("isFirstTimeUpload", false);
        ((TextView) findViewById(R.id.textViewTitle)).setText(R.string.real_name_title);
        findViewById(R.id.imageViewBackButton).setOnClickListener(this);
        TextView skipView = (TextView) findViewById(R.id.textViewActionButton);
        skipView.setText(R.string.real_name_skip);
        // canSkip defaults to true, so the skip button shows unless the caller passes false.
        skipView.setVisibility(getIntent().getBooleanExtra("canSkip", true) ? View.VISIBLE : View.GONE);
        skipView.setOnClickListener(this);

        progressView = (RealNameCertificationProgressView) findViewById(R.id.realNameCertificationProgress);
        lastNameView = (RealNameEditTextView) findViewById(R.id.realNameEditTextViewLastName);
        firstNameView = (RealNameEditTextView) findViewById(R.id.realNameEditTextViewFirstName);
        idNumberView = (RealNameEditTextView) findViewById(R.id.realNameEditTextViewIdNumber);
        birthView = (RealNameComboBoxView) findViewById(R.id.realNameComboBoxViewBirth);
        issueDateView = (RealNameComboBoxView) findViewById(R.id.realNameComboBoxViewIssueDate);
        issuePlaceView = (RealNameComboBoxView) findViewById(R.id.realNameComboBoxViewIssuePlace);
        issueTypeView = (RealNameComboBoxView) findViewById(R.id.realNameComboBoxViewIssueType);
        idFrontView = (RealNameComboBoxView) findViewById(R.id.realNameComboBoxViewIdFront);
        idBackView = (RealNameComboBoxView) findViewById(R.id.realNameComboBoxViewIdBack);
        roleView = (RealNameComboBoxView) findViewById(R.id.realNameComboBoxViewRole);
        sendView = (TextView) findViewById(R.id.textViewSend);
        for (View view : new View[]{birthView, issueDateView, issuePlaceView, issueTypeView, idFrontView, idBackView, roleView, sendView}) {
            view.setOnClickListener(this);
        }
        idFront.setHint(getString(R.string.real_name_id_front));
        idBack.setHint(getString(R.string.real_name_id_back));
        // Starts at the writing step; showRecord may move it once the record arrives.
        progressView.setStep(RealNameCertificationProgressView.Step.STEP_1);

        // the issue place and type pickers answer over EventBus
        EventBus.getDefault().register(this);
        // Runs after the views are bound and the subscriber is registered, because its callback
        // fills those views.
        loadRealName();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered after super.onDestroy, so picker events posted after this are not
        // delivered.
        EventBus.getDefault().unregister(this);
    }

    private void loadRealName() {
        UserApiAdapter.getRealNameData().enqueue(new MyGoLiveClientApiCallback<RealNameDataResponse>(this) {
            @Override
            protected void onSuccess(RealNameDataResponse response) {
                // With no records, the form stays empty and editable at the writing step.
                if (response.getResult() == null || response.getResult().getRealItem() == null) {
                    return;
                }
                for (RealNameDataResponse.RealItem item : response.getResult().getRealItem()) {
                    // Every type is kept, roles included, so a later send of that type edits the
                    // existing record instead of creating one.
                    recordTypes.add(item.getRealItemType());
                    if (item.getRealItemType() == TYPE_ID_CARD) {
                        showRecord(item);
                    }
                }
            }
        });
    }

    /** Fills the form from the record on file; only a failed record (5) can be edited and sent again. */
    private void showRecord(RealNameDataResponse.RealItem item) {
        RealNameDataResponse.RealItemInfo info = item.getRealItemInfo();
        lastNameView.setText(info.getLastName());
        firstNameView.setText(info.getFirstName());
        idNumberView.setText(info.getIdNumber());
        birthView.setText(info.getBirth());
        idFront.setUrl(info.getImage1());
        idBack.setUrl(info.getImage2());
        // The photo fields show the taken text when the record has an image path. The paths go
        // into idFront and idBack, so a side that is not photographed again is sent with its path
        // on record instead of being uploaded.
        idFrontView.setText(info.getImage1() != null ? getString(R.string.real_name_photo_taken) : null);
        idBackView.setText(info.getImage2() != null ? getString(R.string.real_name_photo_taken) : null);
        switch (item.getRealItemStatus()) {
            // 7 shows success and locks the form; any status other than 7 and 5 falls to the
            // under-review step and locks it too.
            case 7:
                progressView.setStep(RealNameCertificationProgressView.Step.STEP_SUCCESS);
                setEditable(false);
                break;
            case 5:
                progressView.setStep(RealNameCertificationProgressView.Step.STEP_FAIL);
                break;
            default:
                progressView.setStep(RealNameCertificationProgressView.Step.STEP_2);
                setEditable(false);
                break;
        }
    }

    private void setEditable(boolean editable) {
        // Locks or unlocks every input view and hides the send button when locked, so a locked
        // form cannot be sent.
        for (RealNameEditTextView view : new RealNameEditTextView[]{lastNameView, firstNameView, idNumberView}) {
            view.onStateChanged(editable);
        }
        for (RealNameComboBoxView view : new RealNameComboBoxView[]{birthView, issueDateView, issuePlaceView, issueTypeView, idFrontView, idBackView, roleView}) {
            view.onStateChanged(editable);
        }
        sendView.setVisibility(editable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageViewBackButton:
                finish();
                break;
            case R.id.textViewActionButton:
                // skipping lets a first listing go on without certification
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.realNameComboBoxViewBirth:
            case R.id.realNameComboBoxViewIssueDate:
                pickDate((RealNameComboBoxView) v);
                break;
            case R.id.realNameComboBoxViewIssuePlace:
                startActivity(new Intent(this, ChooseIssuePlaceActivity.class));
                break;
            case R.id.realNameComboBoxViewIssueType:
                startActivity(new Intent(this, ChooseIssueTypeActivity.class));
                break;
            case R.id.realNameComboBoxViewIdFront:
                takePhoto(REQUEST_ID_FRONT, R.string.real_name_id_front);
                break;
            case R.id.realNameComboBoxViewIdBack:
                takePhoto(REQUEST_ID_BACK, R.string.real_name_id_back);
                break;
            case R.id.realNameComboBoxViewRole: {
                // the role screen hands the chosen roles back; they are sent with this record
                Intent intent = new Intent(this, ChooseRoleActivity.class);
                // The current roleData goes to the role screen; whatever comes back replaces it in
                // onActivityResult.
                intent.putExtra("keepDataBack", true);
                intent.putExtra("roleData", roleData);
                startActivityForResult(intent, REQUEST_ROLE);
                break;
            }
            case R.id.textViewSend:
                send();
                break;
        }
    }

    private void pickDate(final RealNameComboBoxView field) {
        // The picker opens on today's date, not on the field's current value.
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int day) {
                Calendar picked = Calendar.getInstance();
                // picked keeps the current time of day, but only the date part reaches the text
                // through dateFormat. month is zero-based as DatePicker gives it, which is also
                // what Calendar.set expects.
                picked.set(year, month, day);
                field.setText(dateFormat.format(picked.getTime()));
                field.hideWarning();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void takePhoto(int requestCode, int side) {
        // Every photo gets a new file name, but only the latest is kept, so the file from the most
        // recent camera start is the one read back.
        photoPath = PhotoUtil.createJpgFileName(AppPaths.documentDir);
        Intent intent = new Intent(this, DocumentCameraActivity.class);
        intent.putExtra("KEY_TOOL_BAR_TITLE", getString(R.string.real_name_title));
        intent.putExtra("KEY_CAMERA_TITLE", getString(side));
        intent.putExtra("KEY_CAMERA_CONTENT", getString(R.string.real_name_camera_content));
        intent.putExtra("KEY_FILE_PATH", photoPath);
        startActivityForResult(intent, requestCode);
    }

    /** The issue place picker sends the place alone, the issue type picker its name and key. */
    @Subscribe
    public void onEvent(ItemInfo itemInfo) {
        // Type 1 comes from the place picker and type 2 from the type picker; other types are
        // ignored. The field shows itemInfo.value, and send() puts that same text into the
        // request.
        RealNameComboBoxView field = itemInfo.type == 1 ? issuePlaceView : itemInfo.type == 2 ? issueTypeView : null;
        if (field != null) {
            field.setText(itemInfo.value);
            field.hideWarning();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or role screen changes nothing, and the fields keep their earlier
        // values.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_ID_FRONT || requestCode == REQUEST_ID_BACK) {
            (requestCode == REQUEST_ID_FRONT ? idFront : idBack).setFile(new File(photoPath));
            RealNameComboBoxView field = requestCode == REQUEST_ID_FRONT ? idFrontView : idBackView;
            field.setText(getString(R.string.real_name_photo_taken));
            field.hideWarning();
        } else if (requestCode == REQUEST_ROLE) {
            roleData = (HashMap<Integer, PhotoGroup>) data.getSerializableExtra("roleData");
            StringBuilder labels = new StringBuilder();
            // A HashMap has no fixed order, so the labels can appear in any order.
            for (Integer type : roleData.keySet()) {
                if (labels.length() > 0) {
                    labels.append(", ");
                }
                labels.append(RealNameRoleNames.realNameRoleLabels.get(type));
            }
            roleView.setText(labels.toString());
        }
    }

    /** Every field is needed; the empty ones are marked and nothing is sent. */
    private void send() {
        // Checks every field instead of stopping at the first empty one, so all missing fields are
        // marked at once. The role field is not checked, because roles are optional.
        boolean complete = true;
        for (RealNameEditTextView view : new RealNameEditTextView[]{lastNameView, firstNameView, idNumberView}) {
            if (TextUtils.isEmpty(view.getText())) {
                view.showWarning();
                complete = false;
            }
        }
        for (RealNameComboBoxView view : new RealNameComboBoxView[]{birthView, issueDateView, issuePlaceView, issueTypeView, idFrontView, idBackView}) {
            if (TextUtils.isEmpty(view.getText())) {
                view.showWarning();
                complete = false;
            }
        }
        if (!complete) {
            // false: closing this dialog leaves the screen open so the form can be completed.
            showDialog(R.string.data_uncomplete, getString(R.string.real_name_uncomplete_text), false);
            return;
        }
        showLoading();
        // Disabled for the whole chain. sendFailed enables it again, while sent() hides it through
        // setEditable(false).
        sendView.setEnabled(false);
        // Front then back: upload returns the paths in this order, so paths.get(0) is the front
        // and get(1) the back.
        upload(Arrays.asList(idFront, idBack), new Uploaded() {
            @Override
            public void onUploaded(List<String> paths) {
                RealNameCertificationRequest request = new RealNameCertificationRequest();
                request.setTypeID(TYPE_ID_CARD);
                request.setUserID(UserPrefs.getUserId());
                request.setLastName(lastNameView.getText());
                request.setFirstName(firstNameView.getText());
                request.setBirth(birthView.getText());
                request.setIdNumber(idNumberView.getText());
                request.setIdIssueDate(issueDateView.getText());
                request.setIdIssuePlace(issuePlaceView.getText());
                request.setIdIssueType(issueTypeView.getText());
                request.setImage1(paths.get(0));
                request.setImage1Description(idFront.getHint());
                request.setImage2(paths.get(1));
                request.setImage2Description(idBack.getHint());
                // Edits when an ID card record exists, whether loaded or sent earlier on this
                // screen, and creates one otherwise. A success adds the type, so a later send
                // edits.
                Call<BaseResponse> call = recordTypes.contains(TYPE_ID_CARD)
                        ? UserApiAdapter.editRealNameData(request) : UserApiAdapter.sendRealNameData(request);
                call.enqueue(new MyGoLiveClientApiCallback<BaseResponse>(RealNameCertificationActivity.this) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        recordTypes.add(TYPE_ID_CARD);
                        // Roles follow only a successful ID card send.
                        sendRoles();
                    }

                    @Override
                    protected void onFail(Call<BaseResponse> call, double code, String message) {
                        super.onFail(call, code, message);
                        // A failed ID card send ends the chain with no roles sent and lets the
                        // user press send again.
                        sendFailed();
                    }
                });
            }
        });
    }

    /** Each chosen role is uploaded and sent as the role screen sends it. */
    private void sendRoles() {
        // With no roles chosen the chain ends at once. Otherwise all role uploads start together
        // and can finish in any order.
        rolesLeft = roleData.size();
        if (rolesLeft == 0) {
            sent();
            return;
        }
        for (final PhotoGroup role : roleData.values()) {
            upload(role.files, new Uploaded() {
                @Override
                public void onUploaded(List<String> paths) {
                    RealNameCertificationRequest request = ChooseRoleActivity.buildCertificationRequest(role, paths);
                    // Each role is edited or created by its own type, as the ID card is.
                    Call<BaseResponse> call = recordTypes.contains(role.typeId)
                            ? UserApiAdapter.editRealNameData(request) : UserApiAdapter.sendRealNameData(request);
                    call.enqueue(new MyGoLiveClientApiCallback<BaseResponse>(RealNameCertificationActivity.this) {
                        @Override
                        protected void onSuccess(BaseResponse response) {
                            recordTypes.add(role.typeId);
                            roleSent();
                        }

                        @Override
                        protected void onFail(Call<BaseResponse> call, double code, String message) {
                            super.onFail(call, code, message);
                            // A failed role still counts down, so one bad role does not hold back
                            // sent(). With three roles of which one fails, rolesLeft goes 3, 2, 1,
                            // 0 and sent() still runs.
                            roleSent();
                        }
                    });
                }
            });
        }
    }

    private void roleSent() {
        // Retrofit delivers these callbacks on the main thread, so the plain decrement is not
        // raced. With 2 roles, sent() runs on the second call.
        rolesLeft--;
        if (rolesLeft == 0) {
            sent();
        }
    }

    /** Under review from now on; a first listing goes on once the dialog is closed. */
    private void sent() {
        dismissLoading();
        // Marks the record as under review and locks the form. RESULT_OK is set before the dialog,
        // so the caller sees success however the screen is then closed.
        progressView.setStep(RealNameCertificationProgressView.Step.STEP_2);
        setEditable(false);
        setResult(RESULT_OK);
        showDialog(R.string.real_name_has_sent_title, getString(R.string.real_name_has_sent_content), isFirstTimeUpload);
    }

    private void sendFailed() {
        // Undoes only the sending state. The fields and recordTypes keep what was already sent, so
        // a retry edits the records that succeeded.
        dismissLoading();
        sendView.setEnabled(true);
    }

    private interface Uploaded {
        void onUploaded(List<String> paths);
    }

    /**
     * Uploads the files taken here and hands on one path per file, in the files' order: the
     * upload's path for a new file, the path on record otherwise.
     */
    private void upload(List<FileOutline> files, final Uploaded next) {
        // One slot per input file, all null at first. Old files take their path on record now; new
        // files leave their slot to be filled from the upload result.
        final List<String> paths = new ArrayList<>(Arrays.asList(new String[files.size()]));
        List<File> fileList = new ArrayList<>();
        final List<Integer> indexList = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).getFile() != null) {
                fileList.add(files.get(i).getFile());
                // indexList holds the slot of each uploaded file. With the front on record and a
                // new back, fileList holds the back, indexList holds 1, and paths starts as the
                // front's path followed by null.
                indexList.add(i);
            } else {
                paths.set(i, files.get(i).getUrl());
            }
        }
        // The upload call is made even when no new file was taken.
        FileApiAdapter.uploadFiles(PhotoUtil.normalizeImageFiles(fileList), "1.0", "RealCertification")
                .enqueue(new MyGoLiveClientApiCallback<UploadFileResponse>(this) {
                    @Override
                    protected void onSuccess(UploadFileResponse response) {
                        // The i-th added file is matched by position with the i-th new file's
                        // slot, and its path is stored as pathMd5, a slash, then fileUuid.
                        for (int i = 0; i < response.getResults().getSuccess().getAddFiles().size(); i++) {
                            UploadFileResponse.MyFile file = (UploadFileResponse.MyFile) response.getResults().getSuccess().getAddFiles().get(i);
                            paths.set(indexList.get(i), file.getPathMd5() + "/" + file.getFileUuid());
                        }
                        // next runs only after the upload succeeds. A failed upload ends in
                        // sendFailed, whether it belonged to the ID card or to a role.
                        next.onUploaded(paths);
                    }

                    @Override
                    protected void onFail(Call<UploadFileResponse> call, double code, String message) {
                        super.onFail(call, code, message);
                        sendFailed();
                    }
                });
    }

    private void showDialog(int title, String message, final boolean finishAfter) {
        OneButtonDialog dialog = OneButtonDialog.newInstance();
        OneButtonDialog messageDialog = dialog.setTitle(getString(title)).setMessage(message);
        // The dialog is set up through chained setters on one instance; textColor is a public
        // field set directly.
        messageDialog.textColor = UiUtil.getColorCompat(this, R.color.red_2f0c0e);
        messageDialog.setButton(getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finishAfter) {
                    finish();
                }
            }
        }).setCancelable(false);
        // Added with commitAllowingStateLoss, so the dialog is shown even when a callback lands
        // after the activity's state was saved.
        getFragmentManager().beginTransaction().add(dialog, OneButtonDialog.class.getSimpleName()).commitAllowingStateLoss();
    }
}
