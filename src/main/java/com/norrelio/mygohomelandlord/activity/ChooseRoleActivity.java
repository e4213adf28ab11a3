/*
 * Lets the user pick, fill in and submit real-name certification roles, and delete roles already
 * on record. onCreate builds one form row per role in two sections, then fills the rows either
 * from a map passed in the intent or from the server via loadRealNameRoles, and only after that
 * wires up the save, clear and agreement clicks. Saving either hands the filled map back to the
 * caller and finishes, or uploads each role's new photos and then creates or edits that role's
 * record, counting finished requests in savedCount to know when all are done. Delete mode swaps
 * the bottom bar, lets rows be checked, and removes the checked roles one request each, counting
 * down deleteCheckedCount. Every pass reads from and writes to the rows held in roleItems.
 */
package com.norrelio.mygohomelandlord.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.PhotoUtil;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.activity.PolicyActivity;
import com.norrelio.mygohomeclient.api.ApiAdapter.FileApiAdapter;
import com.norrelio.mygohomeclient.api.ApiAdapter.UserApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.model.FileOutline;
import com.norrelio.mygohomeclient.api.pojo.request.DeleteRealNameRequest;
import com.norrelio.mygohomeclient.api.pojo.request.RealNameCertificationRequest;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.RealNameRoleResponse;
import com.norrelio.mygohomeclient.api.pojo.response.UploadFileResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.RealNameRoleNames;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.ConfirmDialog;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;
import com.norrelio.mygohomelandlord.model.realname.PhotoGroup;
import com.norrelio.mygohomelandlord.view.BaseFormView;
import com.norrelio.mygohomelandlord.view.RealNameRoleTypeView;
import com.norrelio.mygohomelandlord.view.RoleSimpleItemView;
import com.norrelio.mygohomelandlord.view.RoleTypeItemView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

/**
 * Acts as its own click listener for the back button, the agreement box and its text, save, clear
 * and the delete confirm bar; onClick dispatches on view id.
 */
public class ChooseRoleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Screen-level mode: NEW is the normal save layout and EDIT is delete mode, set by
     * enterDeleteMode and reset by exitDeleteMode. It is separate from the BaseFormView.Mode that
     * each row carries.
     */
    private enum Mode {
        NEW, EDIT
    }

    /**
     * Read from the intent extra of the same name. When true, Save returns the collected roles to
     * the caller instead of sending them, the clear button is hidden, the other save-bar layout is
     * inflated, and onDestroy leaves the row data alone.
     */
    private boolean keepDataBack;
    private Mode mode = Mode.NEW;
    private LinearLayout linearLayoutPropertyManagement; // 物管業界
    private LinearLayout linearLayoutExpert; // 專業認證
    private LinearLayout linearLayoutAgree;
    private LinearLayout linearLayoutAgentRentAgree; // 「我已事先與出租人約定，並同意由我代為租賃」的方塊
    private LinearLayout linearLayoutDeleteAccept; // 確定按鈕
    private LinearLayout linearLayoutSave; // 儲存
    TextView textViewSave; // 儲存
    private TextView textViewClear; // 清除
    private TextView textViewDeleteAccept; // 確定
    private ImageView imageViewAgentRentAgree; // 打勾
    /**
     * Toggled by the agreement image or its text; Save refuses to go on while it is false. It
     * starts false on every launch.
     */
    private boolean agreed; // 選勾
    /**
     * All rows in display order; matching by type, saving, deleting and forwarding activity
     * results all walk this list.
     */
    List<BaseFormView> roleItems = new ArrayList<>();
    /**
     * Rebuilt on each Save from enabled rows whose state is neither EMPTY nor INCOMPLETE. Its size
     * is the number of completions savedCount must reach.
     */
    ArrayList<PhotoGroup> selectedRoles = new ArrayList<>();
    /**
     * Rebuilt on each Save from rows in INCOMPLETE state; these are not sent, and are listed by
     * name after the batch finishes.
     */
    ArrayList<PhotoGroup> uncompleteRoles = new ArrayList<>();
    /**
     * Finished save chains in the current batch: an upload failure, a submit failure or a submit
     * success each add one. Compared with selectedRoles.size() to detect the end of the batch.
     */
    int savedCount = 0;
    /**
     * Number of rows currently checked for deletion, kept by the shared check listener and counted
     * down as delete requests finish; zero greys out the confirm text.
     */
    int deleteCheckedCount = 0;

    /**
     * Builds the layout and rows, then applies the initial data. Click handlers other than the
     * back button are bound only after data is applied, so when no map is passed they stay unbound
     * until the server load succeeds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarGradient(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_role);

        keepDataBack = getIntent().getBooleanExtra("keepDataBack", false);
        // Unchecked cast to a map from type id to PhotoGroup; this is the same "roleData" shape
        // the keepDataBack branch of Save puts into its result, so a map returned from here can be
        // passed back in.
        HashMap<Integer, PhotoGroup> intentHashMap = (HashMap<Integer, PhotoGroup>) getIntent().getSerializableExtra("roleData");

        findViewById(R.id.imageViewBackButton).setOnClickListener(this);
        linearLayoutPropertyManagement = (LinearLayout) findViewById(R.id.linearLayoutPropertyManagement);
        linearLayoutExpert = (LinearLayout) findViewById(R.id.linearLayoutExpert);
        linearLayoutDeleteAccept = (LinearLayout) findViewById(R.id.linearLayoutDeleteAccept);
        linearLayoutAgree = (LinearLayout) findViewById(R.id.linearLayoutAgree);
        linearLayoutSave = (LinearLayout) findViewById(R.id.linearLayoutSave);
        // Picks one of two save-bar layouts by keepDataBack and inflates it into linearLayoutSave.
        // The lookups of textViewSave and textViewClear come after this inflate, so they also find
        // views that belong to the inflated layout.
        getLayoutInflater().inflate(keepDataBack ? R.layout.layout_choose_role_save1 : R.layout.layout_choose_role_save2,
                linearLayoutSave);
        textViewSave = (TextView) findViewById(R.id.textViewSave);
        textViewClear = (TextView) findViewById(R.id.textViewClear);
        if (keepDataBack) {
            textViewClear.setVisibility(View.GONE);
        } else {
            textViewClear.setVisibility(View.VISIBLE);
        }
        linearLayoutAgentRentAgree = (LinearLayout) findViewById(R.id.linearLayoutAgentRentAgree);
        imageViewAgentRentAgree = (ImageView) findViewById(R.id.imageViewAgentRentAgree);
        textViewDeleteAccept = (TextView) findViewById(R.id.textViewDeleteAccept);

        TextView textViewAgentiRentAgree = (TextView) findViewById(R.id.textViewAgentRentAgree);
        // LinkMovementMethod is what routes taps to the ClickableSpan set below; without it the
        // span is drawn but never receives clicks.
        textViewAgentiRentAgree.setMovementMethod(LinkMovementMethod.getInstance());
        String prefix = getString(R.string.real_name_choose_role_31);
        String suffix = getString(R.string.real_name_choose_role_32);
        String text = prefix + suffix;
        SpannableString ss = new SpannableString(prefix + suffix);
        // Only the suffix is clickable: the span runs from the prefix length to the full length,
        // so a 10-character prefix with a 4-character suffix gives the range 10 to 14. Tapping it
        // opens PolicyActivity with PROVIDER_POLICY set to true.
        ss.setSpan(new ClickSpan(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("PROVIDER_POLICY", true);
                intent.setClass(ChooseRoleActivity.this, PolicyActivity.class);
                startActivity(intent);
            }
        }), text.length() - suffix.length(), text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textViewAgentiRentAgree.setText(ss);

        // One listener is shared by every row: each check adds one and each uncheck subtracts one,
        // then the confirm text colour is refreshed.
        BaseFormView.Listener deleteCheckListener = new BaseFormView.Listener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                deleteCheckedCount += (checked ? 1 : -1);
                updateDeleteTextColor();
            }
        };

        // Property-management section: RoleTypeItemView rows for type ids 3 and 4, then a
        // RoleSimpleItemView and a RealNameRoleTypeView, whose type ids come from their own
        // classes.
        RoleTypeItemView roleTypeItemView3 = new RoleTypeItemView(this, getString(R.string.real_name_choose_role_19), 3, deleteCheckListener);
        linearLayoutPropertyManagement.addView(roleTypeItemView3);
        roleItems.add(roleTypeItemView3);

        RoleTypeItemView roleTypeItemView4 = new RoleTypeItemView(this, getString(R.string.real_name_choose_role_20), 4, deleteCheckListener);
        linearLayoutPropertyManagement.addView(roleTypeItemView4);
        roleItems.add(roleTypeItemView4);

        RoleSimpleItemView roleSimpleItemView = new RoleSimpleItemView(this, getString(R.string.real_name_choose_role_21), deleteCheckListener);
        linearLayoutPropertyManagement.addView(roleSimpleItemView);
        roleItems.add(roleSimpleItemView);

        RealNameRoleTypeView ownRoleTypeItemView = new RealNameRoleTypeView(this, getString(R.string.real_name_choose_role_22), deleteCheckListener);
        linearLayoutPropertyManagement.addView(ownRoleTypeItemView);
        roleItems.add(ownRoleTypeItemView);

        // Expert section: RoleTypeItemView rows for type ids 7 through 12, appended to roleItems
        // after the property rows.
        RoleTypeItemView roleTypeItemView7 = new RoleTypeItemView(this, getString(R.string.real_name_choose_role_25), 7, deleteCheckListener);
        linearLayoutExpert.addView(roleTypeItemView7);
        roleItems.add(roleTypeItemView7);

        RoleTypeItemView roleTypeItemView8 = new RoleTypeItemView(this, getString(R.string.real_name_choose_role_26), 8, deleteCheckListener);
        linearLayoutExpert.addView(roleTypeItemView8);
        roleItems.add(roleTypeItemView8);

        RoleTypeItemView roleTypeItemView9 = new RoleTypeItemView(this, getString(R.string.real_name_choose_role_27), 9, deleteCheckListener);
        linearLayoutExpert.addView(roleTypeItemView9);
        roleItems.add(roleTypeItemView9);

        RoleTypeItemView roleTypeItemView10 = new RoleTypeItemView(this, getString(R.string.real_name_choose_role_28), 10, deleteCheckListener);
        linearLayoutExpert.addView(roleTypeItemView10);
        roleItems.add(roleTypeItemView10);

        RoleTypeItemView roleTypeItemView11 = new RoleTypeItemView(this, getString(R.string.real_name_choose_role_29), 11, deleteCheckListener);
        linearLayoutExpert.addView(roleTypeItemView11);
        roleItems.add(roleTypeItemView11);

        RoleTypeItemView roleTypeItemView12 = new RoleTypeItemView(this, getString(R.string.real_name_choose_role_30), 12, deleteCheckListener);
        linearLayoutExpert.addView(roleTypeItemView12);
        roleItems.add(roleTypeItemView12);

        // For each row, the first map key equal to the row's type is applied and the search stops;
        // rows with no matching key keep their empty state.
        if (intentHashMap != null) {
            for (BaseFormView baseFormView : roleItems) {
                for (Integer intent : intentHashMap.keySet()) {
                    if (baseFormView.getType() == intent) {
                        applyRoleData(baseFormView, intentHashMap.get(intent));
                        break;
                    }
                }
            }
            bindClickListeners();
        } else {
            loadRealNameRoles();
        }
    }

    /**
     * Called once initial data is applied; loadRealNameRoles also calls it after every later
     * refresh, which simply sets the same listener again.
     */
    private void bindClickListeners() {
        linearLayoutAgentRentAgree.setOnClickListener(this);
        textViewSave.setOnClickListener(this);
        textViewClear.setOnClickListener(this);
        imageViewAgentRentAgree.setOnClickListener(this);
        findViewById(R.id.textViewAgentRentAgree).setOnClickListener(this);
        linearLayoutDeleteAccept.setOnClickListener(this);
    }

    /**
     * Fetches the user's stored roles and turns each result into a PhotoGroup for the row with the
     * same type. Called from onCreate when no map was passed, and again after a save batch
     * finishes, so the rows show server state.
     */
    final void loadRealNameRoles() {
        UserApiAdapter.getRealNameRoleData().enqueue(new MyGoLiveClientApiCallback<RealNameRoleResponse>(this) {

            @Override
            protected void onSuccess(RealNameRoleResponse response) {
                List<RealNameRoleResponse.Result> data = response.getResult();

                // A null result list skips all filling, but the click listeners are still bound
                // after it.
                if (data != null) {
                    for (BaseFormView baseFormView : roleItems) {
                        for (RealNameRoleResponse.Result result : data) {
                            if (baseFormView.getType() == result.getRealItemType()) {

                                PhotoGroup photoGroup = new PhotoGroup();

                                // Image entries are added only when their URL is present, so files
                                // can hold zero, one or two entries; if only image2 is present it
                                // ends up at index 0.
                                if (result.getRealItemInfo().getImage1() != null) {
                                    List<FileOutline> files = photoGroup.files;
                                    FileOutline fileOutline1 = new FileOutline();
                                    fileOutline1.setUrl(result.getRealItemInfo().getImage1());
                                    fileOutline1.setFileType(FileOutline.FileType.IMAGE);
                                    fileOutline1.setHint(result.getRealItemInfo().getImage1Description());
                                    files.add(fileOutline1);
                                }

                                if (result.getRealItemInfo().getImage2() != null) {
                                    List<FileOutline> files = photoGroup.files;
                                    FileOutline fileOutline2 = new FileOutline();
                                    fileOutline2.setUrl(result.getRealItemInfo().getImage2());
                                    fileOutline2.setFileType(FileOutline.FileType.IMAGE);
                                    fileOutline2.setHint(result.getRealItemInfo().getImage2Description());
                                    files.add(fileOutline2);
                                }

                                // Text fields and status are copied as they arrive, nulls
                                // included; the status decides in applyRoleData whether the row
                                // stays editable.
                                photoGroup.idNumber = result.getRealItemInfo().getIdNumber();
                                photoGroup.idExpire = result.getRealItemInfo().getIdExpire();
                                photoGroup.idNumber2 = result.getRealItemInfo().getIdNumber2();
                                photoGroup.idExpire2 = result.getRealItemInfo().getIdExpire2();
                                photoGroup.companyName = result.getRealItemInfo().getCompanyName();
                                photoGroup.companyPhone = result.getRealItemInfo().getCompanyPhone();
                                photoGroup.companyAddress = result.getRealItemInfo().getCompanyAddress();
                                photoGroup.companyNumber = result.getRealItemInfo().getCompanyNumber();
                                photoGroup.status = result.getRealItemStatus();
                                applyRoleData(baseFormView, photoGroup);
                                break;
                            }
                        }
                    }
                }

                bindClickListeners();
            }
        });
    }

    /**
     * Marks the row as holding existing data, locks editing when status is 7 or 6, then loads the
     * group; the lock is applied before setData. Any other status leaves editability as it was, so
     * a row locked earlier is not unlocked here.
     */
    public static void applyRoleData(BaseFormView roleFormView, PhotoGroup photoGroup) {
        roleFormView.mode = BaseFormView.Mode.EDIT;
        if (photoGroup.status == 7 || photoGroup.status == 6) {
            roleFormView.setEditable(false);
        }
        roleFormView.setData(photoGroup);
    }

    /**
     * Single dispatcher for every view this activity listens to, switching on the view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageViewBackButton:
                finish();
                break;
            case R.id.imageViewAgentRentAgree:
            case R.id.textViewAgentRentAgree: {
                // Flips the agreement flag and swaps the checkbox image between its two drawables
                // to match.
                agreed = !agreed;
                imageViewAgentRentAgree.setImageResource(agreed ? R.drawable.btn_allow_nor : R.drawable.btn_allow_pre);
                break;
            }
            // Save needs the agreement first, then sorts the enabled rows into complete and
            // incomplete, and either returns the map to the caller or sends each complete role.
            case R.id.textViewSave: {
                if (!agreed) {
                    showConfirmDialog
                            (R.string.role_not_confirm_title, R.string.role_not_confirm_text, null);
                    break;
                }
                selectedRoles.clear();
                uncompleteRoles.clear();
                HashMap<Integer, PhotoGroup> roles = new HashMap<>();
                // Rows with getEnable false are skipped; EMPTY rows are ignored, and INCOMPLETE
                // rows are recorded but kept out of both the map and selectedRoles.
                for (BaseFormView baseFormView : roleItems) {
                    if (baseFormView.getEnable()) {
                        int state = baseFormView.getState();
                        if (state != BaseFormView.State.EMPTY) {
                            if (state == BaseFormView.State.INCOMPLETE) {
                                uncompleteRoles.add(baseFormView.getData());
                                continue;
                            }
                            // Keyed by type, so the returned map has the same format onCreate
                            // reads back from "roleData".
                            roles.put(baseFormView.getType(), baseFormView.getData());
                            selectedRoles.add(baseFormView.getData());
                        }
                    }
                }
                // In keepDataBack mode nothing is uploaded; incomplete rows are left out of the
                // result, and even an empty map is returned with RESULT_OK.
                if (keepDataBack) {
                    Intent intent = new Intent();
                    intent.putExtra("roleData", roles);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                }
                // 檢查
                if (selectedRoles.size() == 0) {
                    // Reached when no enabled row was complete; incomplete rows alone do not
                    // count, so the user is asked for at least one role.
                    showConfirmDialog
                            (R.string.data_uncomplete, R.string.real_name_at_least_one_role, null);
                    break;
                }
                // Resets the counter and disables Save so a second tap cannot start another batch
                // while requests are in flight; both are restored when the counter reaches the
                // batch size.
                savedCount = 0;
                showLoading();
                textViewSave.setEnabled(false);
                for (PhotoGroup roleData : selectedRoles) {
                    // Builds three lists for each role. photoList has one slot per file, preset to
                    // null; each local file goes into fileList with its slot index in indexList,
                    // and a remote file puts its URL straight into its slot. A file with both a
                    // local copy and a URL counts as local. Example: files [local A, url U, local
                    // B] give photoList [null, U, null], fileList [A, B] and indexList [0, 2].
                    List<String> photoList = new ArrayList<>(Arrays.asList(new String[roleData.files.size()]));
                    List<File> fileList = new ArrayList<>();
                    List<Integer> indexList = new ArrayList<>();
                    for (int i = 0; i < roleData.files.size(); i++) {
                        FileOutline fo = roleData.files.get(i);
                        if (fo.getFile() != null) {
                            fileList.add(fo.getFile());
                            indexList.add(i);
                        } else if (fo.getUrl() != null) {
                            photoList.set(i, fo.getUrl());
                        }
                    }
                    // The role's local photos go up in one upload request, and the certification
                    // request is built only after that upload succeeds.
                    Call<UploadFileResponse> uploadFiles = FileApiAdapter.uploadFiles(PhotoUtil.normalizeImageFiles
                            (fileList), "1.0", "RealCertification");
                    uploadFiles.enqueue(new MyGoLiveClientApiCallback<UploadFileResponse>(this) {
                        @Override
                        protected void onSuccess(UploadFileResponse response) {
                            // The i-th returned file fills slot indexList.get(i) as
                            // "pathMd5/fileUuid", so this relies on the server returning files in
                            // the order they were sent. Continuing the example, the first result
                            // fills slot 0 and the second fills slot 2, giving [A's path, U, B's
                            // path].
                            for (int i = 0; i < response.getResults().getSuccess().getAddFiles().size(); i++) {
                                UploadFileResponse.MyFile file = (UploadFileResponse.MyFile) response.getResults().getSuccess()
                                        .getAddFiles().get(i);
                                photoList.set(indexList.get(i), file.getPathMd5() + "/" + file.getFileUuid());
                            }

                            // buildCertificationRequest reads slot 0 of this list, and slot 1 as
                            // well for type 6.
                            RealNameCertificationRequest realNameCertificationRequest = buildCertificationRequest(roleData, photoList);
                            MyGoLiveClientApiCallback<BaseResponse> callback = new MyGoLiveClientApiCallback<BaseResponse>(ChooseRoleActivity.this) {

                                @Override
                                protected void onSuccess(BaseResponse response) {
                                    // A success counts toward the batch. Only the request that
                                    // finishes last does the wrap-up, so the summary dialog
                                    // appears once per batch, and only when that last request
                                    // succeeded.
                                    savedCount++;
                                    if (savedCount == selectedRoles.size()) {
                                        dismissLoading();
                                        // Reloads the rows from the server so they show the newly
                                        // saved status, which can lock rows through applyRoleData.
                                        loadRealNameRoles();
                                        textViewSave.setEnabled(true);
                                        // 顯示不完整清單
                                        if (uncompleteRoles.size() > 0) {
                                            // Joins the incomplete role labels one per line, each
                                            // wrapped in 「」, so two roles give 「A」, a newline,
                                            // then 「B」; each label is looked up by typeId in
                                            // RealNameRoleNames.
                                            StringBuilder stringBuilder = new StringBuilder();
                                            for (PhotoGroup roleData2 : uncompleteRoles) {
                                                if (!TextUtils.isEmpty(stringBuilder)) {
                                                    stringBuilder.append("\n");
                                                }
                                                stringBuilder.append("「");
                                                stringBuilder.append(RealNameRoleNames.realNameRoleLabels.get(roleData2.typeId));
                                                stringBuilder.append("」");
                                            }
                                            OneButtonDialog oneButtonDialog = OneButtonDialog.newInstance();
                                            OneButtonDialog messageDialog = oneButtonDialog
                                                    .setTitle(getString(R.string.data_uncomplete))
                                                    .setMessage(getString(R.string.data_uncomplete_text, stringBuilder));
                                            messageDialog.textColor = UiUtil.getColorCompat(ChooseRoleActivity.this, R.color.red_2f0c0e);
                                            messageDialog.setButton(getString(R.string.confirm), null)
                                                    .setCancelable(false);
                                            // Committed allowing state loss because this runs in a
                                            // network callback, which can arrive after the
                                            // activity has saved its state.
                                            getFragmentManager().beginTransaction().add(oneButtonDialog, OneButtonDialog.class.getSimpleName()).commitAllowingStateLoss();
                                        } else {
                                            // With no incomplete roles, a plain "has been sent"
                                            // confirmation is shown instead.
                                            showConfirmDialog(R.string.real_name_has_sent_title,
                                                    R.string.real_name_has_sent_content2, new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                        }
                                                    });
                                        }
                                    }
                                }

                                // A failed submit still counts toward the batch, so Save is
                                // re-enabled and loading dismissed once every chain has finished;
                                // no summary dialog comes from this path.
                                @Override
                                protected void onFail(Call<BaseResponse> call, double statusCode, String message) {
                                    super.onFail(call, statusCode, message);
                                    savedCount++;
                                    if (savedCount == selectedRoles.size()) {
                                        textViewSave.setEnabled(true);
                                        dismissLoading();
                                    }
                                }
                            };

                            // The PhotoGroup's own mode picks the endpoint: NEW creates a record
                            // and EDIT updates the existing one.
                            switch (roleData.mode) {
                                case NEW:
                                    UserApiAdapter.sendRealNameData(realNameCertificationRequest).enqueue(callback);
                                    break;
                                case EDIT:
                                    UserApiAdapter.editRealNameData(realNameCertificationRequest).enqueue(callback);
                                    break;
                            }
                        }

                        // An upload failure ends that role's chain without any submit and counts
                        // as its completion.
                        @Override
                        protected void onFail(Call call, double statusCode, String message) {
                            super.onFail(call, statusCode, message);
                            savedCount++;
                            if (savedCount == selectedRoles.size()) {
                                textViewSave.setEnabled(true);
                                dismissLoading();
                            }
                        }
                    });
                }
                break;
            }
            // Clear toggles delete mode from the screen mode: NEW enters it and EDIT leaves it,
            // and the button text switches between cancel and delete to match.
            case R.id.textViewClear: {
                if (mode == Mode.NEW) {
                    enterDeleteMode();
                } else if (mode == Mode.EDIT) {
                    exitDeleteMode();
                }
                break;
            }
            // The delete confirm acts only when at least one row is checked; accepting the dialog
            // sends one delete request for each checked row.
            case R.id.linearLayoutDeleteAccept: {
                // show dialog
                if (deleteCheckedCount != 0) {
                    ConfirmDialog confirmDialog = ConfirmDialog.newInstance();
                    ConfirmDialog messageDialog = confirmDialog.setTitleRes(R.string.delete).setMessageRes(R.string.role_delete_content);
                    messageDialog.messageColorRes = R.color.grey_6c6965;
                    messageDialog.setAcceptText(R.string.confirm, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showLoading();
                                    // Requests are sent in parallel. deleteCheckedCount, kept by
                                    // the check listener as the number of checked rows, is counted
                                    // down by each completion, and reaching zero leaves delete
                                    // mode and hides the loading view.
                                    for (final BaseFormView roleFormView : roleItems) {
                                        if (roleFormView.getDeleteCheck()) {
                                            DeleteRealNameRequest deleteRealNameRequest = new DeleteRealNameRequest();
                                            // The type comes from the row's data, and both the
                                            // user id and the reviewer id are set to the current
                                            // user's id.
                                            deleteRealNameRequest.setTypeID(roleFormView.getData().typeId);
                                            deleteRealNameRequest.setUserID(UserPrefs.getUserId());
                                            deleteRealNameRequest.setReviewerID(UserPrefs.getUserId());
                                            Call<BaseResponse> baseResponseCall = UserApiAdapter.deleteRealName(deleteRealNameRequest);
                                            baseResponseCall.enqueue(new MyGoLiveClientApiCallback<BaseResponse>(ChooseRoleActivity.this) {
                                                @Override
                                                protected void onSuccess(BaseResponse response) {
                                                    deleteCheckedCount--;
                                                    // Only a successful delete clears the row; a failed
                                                    // one keeps its data but still counts down.
                                                    roleFormView.reset();
                                                    if (deleteCheckedCount == 0) {
                                                        exitDeleteMode();
                                                        dismissLoading();
                                                    }
                                                }

                                                @Override
                                                protected void onFail(Call call, double statusCode, String message) {
                                                    super.onFail(call, statusCode, message);
                                                    deleteCheckedCount--;
                                                    if (deleteCheckedCount == 0) {
                                                        exitDeleteMode();
                                                        dismissLoading();
                                                    }
                                                }

                                            });
                                        }
                                    }
                                }
                            }).cancelListener = new View.OnClickListener() {
                        // Cancel is given an empty listener.
                        @Override
                        public void onClick(View v) {
                        }
                    };

                    getFragmentManager().beginTransaction().add(confirmDialog, ConfirmDialog.class.getSimpleName()).commitAllowingStateLoss();
                }
                break;
            }
        }
    }

    /**
     * Passes every result unchanged to all rows; this activity does not check the request or
     * result code itself.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        for (BaseFormView baseFormView : roleItems) {
            baseFormView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Clears row data when the screen was opened in normal mode; in keepDataBack mode the rows are
     * left as they are.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!keepDataBack) {
            for (BaseFormView baseFormView : roleItems) {
                baseFormView.clearData();
            }
        }
    }

    /**
     * Maps a role to the request fields its type id needs. Ids 3, 4 and 7 to 12 send one image
     * with an id number and expiry; 5 adds company name and number; 6 adds a second image, company
     * phone and address, and a second id pair. Any other id returns a request with no fields set.
     * photoList and files are read by index, so the caller must keep them in the same order.
     */
    public static RealNameCertificationRequest buildCertificationRequest(PhotoGroup roleData, List<String> photoList) {
        RealNameCertificationRequest realNameCertificationRequest = new RealNameCertificationRequest();
        switch (roleData.typeId) {
            case 3:
            case 4:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                realNameCertificationRequest.setTypeID(roleData.typeId);
                realNameCertificationRequest.setUserID(UserPrefs.getUserId());
                realNameCertificationRequest.setImage1(photoList.get(0));
                realNameCertificationRequest.setImage1Description(roleData.files.get(0).getHint());
                realNameCertificationRequest.setIdNumber(roleData.idNumber);
                realNameCertificationRequest.setIdExpire(roleData.idExpire);
                break;
            case 5:
                realNameCertificationRequest.setTypeID(roleData.typeId);
                realNameCertificationRequest.setUserID(UserPrefs.getUserId());
                realNameCertificationRequest.setImage1(photoList.get(0));
                realNameCertificationRequest.setImage1Description(roleData.files.get(0).getHint());
                realNameCertificationRequest.setIdNumber(roleData.idNumber);
                realNameCertificationRequest.setIdExpire(roleData.idExpire);
                realNameCertificationRequest.setCompanyName(roleData.companyName);
                realNameCertificationRequest.setCompanyNumber(roleData.companyNumber);
                break;
            case 6:
                realNameCertificationRequest.setTypeID(roleData.typeId);
                realNameCertificationRequest.setUserID(UserPrefs.getUserId());
                realNameCertificationRequest.setImage1(photoList.get(0));
                realNameCertificationRequest.setImage1Description(roleData.files.get(0).getHint());
                realNameCertificationRequest.setIdNumber(roleData.idNumber);
                realNameCertificationRequest.setIdExpire(roleData.idExpire);
                // Type 6 is the only case that reads index 1, so its group needs at least two
                // files and a photoList with two slots.
                realNameCertificationRequest.setImage2(photoList.get(1));
                realNameCertificationRequest.setImage2Description(roleData.files.get(1).getHint());
                realNameCertificationRequest.setCompanyName(roleData.companyName);
                realNameCertificationRequest.setCompanyNumber(roleData.companyNumber);
                realNameCertificationRequest.setCompanyPhone(roleData.companyPhone);
                realNameCertificationRequest.setCompanyAddress(roleData.companyAddress);
                realNameCertificationRequest.setIdNumber2(roleData.idNumber2);
                realNameCertificationRequest.setIdExpire2(roleData.idExpire2);
                break;
        }
        return realNameCertificationRequest;
    }

    /**
     * Shows a one-button dialog with red text, marked not cancelable, with the given listener,
     * which may be null, on its confirm button. It is committed allowing state loss so that
     * network callbacks can call it.
     */
    final void showConfirmDialog(int title, int message, View.OnClickListener acceptClickListener) {
        OneButtonDialog oneButtonDialog = OneButtonDialog.newInstance();
        OneButtonDialog messageDialog = oneButtonDialog
                .setTitle(getString(title))
                .setMessage(getString(message));
        messageDialog.textColor = UiUtil.getColorCompat(this, R.color.red_2f0c0e);
        messageDialog.setButton(getString(R.string.confirm), acceptClickListener)
                .setCancelable(false);
        getFragmentManager().beginTransaction().add(oneButtonDialog, OneButtonDialog.class.getSimpleName()).commitAllowingStateLoss();
    }

    /**
     * Zeroes the checked count and greys the confirm text, hides the agreement and save bars,
     * shows the delete bar, relabels Clear as cancel, and puts every row into delete mode.
     */
    private void enterDeleteMode() {
        deleteCheckedCount = 0;
        updateDeleteTextColor();
        linearLayoutAgree.setVisibility(View.GONE);
        linearLayoutSave.setVisibility(View.GONE);
        linearLayoutDeleteAccept.setVisibility(View.VISIBLE);

        textViewClear.setText(R.string.cancel);

        mode = Mode.EDIT;

        for (BaseFormView baseFormView : roleItems) {
            baseFormView.enterDeleteMode();
        }
    }

    /**
     * Reverses enterDeleteMode and also zeroes deleteCheckedCount, so checks made before
     * cancelling are forgotten. The confirm colour is not refreshed here; enterDeleteMode does
     * that on the next entry.
     */
    final void exitDeleteMode() {
        deleteCheckedCount = 0;
        linearLayoutAgree.setVisibility(View.VISIBLE);
        linearLayoutSave.setVisibility(View.VISIBLE);
        linearLayoutDeleteAccept.setVisibility(View.GONE);

        textViewClear.setText(R.string.delete);

        mode = Mode.NEW;

        for (BaseFormView baseFormView : roleItems) {
            baseFormView.exitDeleteMode();
        }
    }

    /**
     * Grey when nothing is checked and red otherwise, showing whether the delete confirm will do
     * anything.
     */
    final void updateDeleteTextColor() {
        textViewDeleteAccept.setTextColor(getResources().getColor
                (deleteCheckedCount == 0 ? R.color.grey_dddddd : R.color.red_2f240c));
    }


    /**
     * ClickableSpan that forwards taps to a listener and draws in orange with no underline; the
     * super call first applies the default link style, and the two lines after it override that
     * style.
     */
    private final class ClickSpan extends ClickableSpan {

        private final View.OnClickListener listener;

        public ClickSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public final void onClick(View widget) {
            listener.onClick(widget);
        }

        @Override
        public final void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.orange_f88008));
            ds.setUnderlineText(false);
        }

    }

}
